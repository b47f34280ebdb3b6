// Stand-in: emoji2's DefaultEmojiCompatConfig.create (library internal).
package app.internal;

import android.content.Context;

import app.emoji.EmojiConfig;

public class FontProviderLookup {
    /**
     * Always null in this stub, which emoji2 gives only when no font provider is found.
     */
    public static EmojiConfig find(Context context) {
        return null;
    }
}
