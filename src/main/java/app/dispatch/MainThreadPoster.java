/*
 * Implements SessionListener by re-posting each success, error or not-implemented call to the main
 * looper instead of handling it on the calling thread. The kind field picks which task classes
 * carry each call: kind 0 uses ActionTask mode 0 for errors, which then calls callback.error on
 * the main thread, while other kinds use ChannelTask, DispatchTask and DeferredTask.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.x_2;

import app.channel.ChannelTask;

import java.util.Objects;

import app.assemble.DeferredTask;

import app.media.MediaTask;

import app.result.ResultCallback;

import app.session.SessionListener;

import app.rtsp.DispatchTask;

public final class MainThreadPoster implements SessionListener {
    public final ResultCallback callback;
    public final int kind;
    public final Handler handler;

    /**
     * Both branches do the same work: store the callback and bind a handler to the main looper.
     */
    public MainThreadPoster(ResultCallback resultCallback, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.handler = new Handler(Looper.getMainLooper());
                this.callback = resultCallback;
                return;
            default:
                this.callback = resultCallback;
                this.handler = new Handler(Looper.getMainLooper());
                return;
        }
    }

    @Override
    public final void notImplemented() {
        switch (this.kind) {
            case 0:
                this.handler.post(new x_2(2, this));
                return;
            default:
                ResultCallback resultCallback = this.callback;
                // Checking here makes a null callback fail on the calling thread rather than later
                // inside the posted task.
                Objects.requireNonNull(resultCallback);
                this.handler.post(new DeferredTask(13, resultCallback));
                return;
        }
    }

    @Override
    public final void error(String code, String message, Object details) {
        switch (this.kind) {
            case 0:
                this.handler.post(new ActionTask(this, code, message, details));
                return;
            default:
                this.handler.post(new ChannelTask(this, code, message, details, 7));
                return;
        }
    }

    @Override
    public final void success(Object result) {
        switch (this.kind) {
            case 0:
                this.handler.post(new MediaTask(this, result, 1, false));
                return;
            default:
                this.handler.post(new DispatchTask(8, this, result));
                return;
        }
    }
}
