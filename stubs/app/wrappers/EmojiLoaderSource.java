// Stand-in: emoji2's DefaultEmojiCompatConfig loader holder (library internal).
package app.wrappers;

import android.content.Context;

public class EmojiLoaderSource {
    public Context context;
}
