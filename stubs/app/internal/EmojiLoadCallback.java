// Stand-in: emoji2's MetadataRepoLoaderCallback (library internal).
package app.internal;

public interface EmojiLoadCallback {
    void onFailed(Throwable throwable);
}
