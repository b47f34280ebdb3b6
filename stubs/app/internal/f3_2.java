// Stand-in: emoji2 EmojiCompat.MetadataRepoLoaderCallback (b = onLoaded, a = onFailed).
package app.internal;

public interface f3_2 {
    void b(x1.o_2 metadata);

    void a(Throwable error);
}
