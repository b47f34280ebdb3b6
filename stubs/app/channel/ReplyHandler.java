// Stand-in: webview_flutter's pigeon reply decoder for WebViewClient calls (library internal).
package app.channel;

import app.replies.ResultCallback;

import io.flutter.plugin.common.BasicMessageChannel;

public class ReplyHandler implements BasicMessageChannel.Reply<Object> {
    public ReplyHandler(int kind, ResultCallback callback) {
    }

    /**
     * The reply is ignored and the callback never runs, unlike pigeon's reply handlers, which
     * decode the reply and complete the callback.
     */
    @Override
    public void reply(Object reply) {
    }
}
