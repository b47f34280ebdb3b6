// Stand-in: emoji2's metadata-loader callback that relays to another (library internal).
package app.emoji;

import app.internal.EmojiLoadCallback;

import java.util.concurrent.ThreadPoolExecutor;

public class CallbackRelay {
    public CallbackRelay(EmojiLoadCallback callback, ThreadPoolExecutor executor) {
    }
}
