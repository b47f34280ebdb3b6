// Stand-in: emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (library internal).
package app.emoji;

import java.util.concurrent.ThreadPoolExecutor;

public class FontLoader {
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;

    /**
     * Does nothing in this stub; emoji2 starts loading the font metadata and reports to the
     * callback.
     */
    public void load(CallbackRelay callback) {
    }
}
