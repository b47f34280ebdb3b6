// Stand-in: emoji2's EmojiCompat.Config (library internal).
package app.emoji;

public class EmojiConfig {
    public FontLoader loader;
}
