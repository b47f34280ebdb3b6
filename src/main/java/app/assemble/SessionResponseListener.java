package app.assemble;

import android.os.SystemClock;

import app.codec.SessionStateParser;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles the reply to one request of one session. A result counts only while the manager is
 * alive, still shows the same session, and pendingRequest.pending still holds this exact session
 * and request pair. Otherwise it is dropped.
 */
public final class SessionResponseListener implements MethodChannel.Result {
    public final AssembleIslandManager manager;
    public final AssembleIslandState sessionData;
    public final String requestId;

    public SessionResponseListener(AssembleIslandManager manager, AssembleIslandState sessionData, String requestId) {
        this.manager = manager;
        this.sessionData = sessionData;
        this.requestId = requestId;
    }

    /**
     * notImplemented and error are both handled as a timeout.
     */
    @Override
    public final void notImplemented() {
        this.onTimeout();
    }

    @Override
    public final void error(String code, String message, Object details) {
        this.onTimeout();
    }

    @Override
    public final void success(Object response) {
        String message;

        if (!this.manager.destroyed) {
            AssembleIslandState sessionState1 = this.manager.state;
            if (sessionState1 != null) message = sessionState1.getString("sessionId");
            else message = null;

            if (Intrinsics.areEqual(message, this.sessionData.getString("sessionId"))) {
                String sessionId = this.sessionData.getString("sessionId");
                // only the response to the pending request of this session counts
                if (!Intrinsics.areEqual(this.manager.pendingRequest.pending, new ma.f_2(sessionId, this.requestId))) return;
                // Clearing the pending pair makes any later reply or timeout for this request be
                // ignored.
                this.manager.pendingRequest.pending = null;
                this.manager.handler.removeCallbacks(this.manager.actionTimeout);
                // A reply sets needsApp false, while onTimeout sets it true.
                this.manager.needsApp = false;
                Map data = response instanceof Map ? (Map) response : null;
                AssembleIslandState parsedState = SessionStateParser.parseSessionState(data != null ? data.get("state") : null);
                AssembleIslandState nextState = parsedState;
                boolean sessionEquals = Intrinsics.areEqual(
                        nextState != null ? nextState.getString("sessionId") : null,
                        this.sessionData.getString("sessionId"));
                // The state is replaced only when the reply's state belongs to the same session,
                // stamped with the current uptime.
                if (sessionEquals) {
                    Long updatedAt = Long.valueOf(SystemClock.uptimeMillis());
                    Map copiedValues = nextState.values;
                    this.manager.state = new AssembleIslandState(copiedValues, updatedAt);
                }

                // A missing reply, or any ok value other than Boolean.TRUE, counts as failure.
                boolean failed = data != null ? !Intrinsics.areEqual(data.get("ok"), Boolean.TRUE) : true;
                if (failed) {
                    Object messageObj = data != null ? data.get("message") : null;
                    message = messageObj instanceof String ? (String) messageObj : null;
                    if (message != null) {
                        message = StringsKt.take(message, 200);
                    } else {
                        message = "请返回豆猫检查";
                    }
                } else {
                    message = null;
                }
                // On success lastEvent becomes null, which clears an earlier error.
                this.manager.lastEvent = message;
                this.manager.postStatusUpdate();
            }
        }
    }

    /**
     * Uses the same matching rules as success. A timeout leaves the session state untouched and shows a
     * prompt instead.
     */
    public final void onTimeout() {
        String currentSessionId;
        if (!this.manager.destroyed) {
            AssembleIslandState currentState = this.manager.state;
            if (currentState != null) {
                currentSessionId = currentState.getString("sessionId");
            } else {
                currentSessionId = null;
            }

            if (Intrinsics.areEqual(currentSessionId, this.sessionData.getString("sessionId")) && Intrinsics.areEqual(this.manager.pendingRequest.pending, new ma.f_2(this.sessionData.getString("sessionId"), this.requestId))) {
                this.manager.pendingRequest.pending = null;
                this.manager.handler.removeCallbacks(this.manager.actionTimeout);
                this.manager.needsApp = true;
                this.manager.lastEvent = "会话未响应，请返回豆猫恢复";
                this.manager.postStatusUpdate();
            }
        }
    }
}
