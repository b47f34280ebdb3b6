/*
 * Bundles many single-method callback interfaces into one final class, so one instance can serve
 * as any of them. Each method switches on kind and falls back to a default branch for any kind it
 * does not list. A kind therefore only works with the target type its branches cast to, and a
 * mismatch fails with ClassCastException. Flutter method calls arrive in onMethodCall: kind 22
 * drives the overlay island manager, kind 23 the projector bridge and its background service, and
 * any other kind handles WebView release. Replies from Flutter channels come back through h.
 */
package app.channel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldetor.dmao_app.ProjectorConnectionService;

import app.codec.SessionStateParser;
import app.codec.ProjectorSessions;

import app.assemble.AssembleIslandManager;
import app.assemble.AssembleIslandState;
import app.assemble.OverlayTask;
import app.assemble.ProjectorSocket;
import app.assemble.WebViewDetachListener;

import app.projector.ProjectorBridge;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback implementation; {@code kind} selects the behaviour and {@code target} holds the captured object.
 */
public final class MethodDispatcher implements w9.c_2, ka.b_2, h2.j_2, n6.b_2, j0.f1_2, j3.h, i2.u_2, MethodChannel.MethodCallHandler, o0.a_2, l.a_2 {

    /**
     * Set only by the constructors and final, so an instance keeps one behaviour for its whole
     * life.
     */
    public final int kind;

    /**
     * For kind 15 this is the b3.a0_2 load data; for kind 16 it is whatever object the time-based
     * constructor received.
     */
    public final Object target;

    /**
     * Fixes kind 15 and keeps only loadData; source, loadInfo, error and canceled are not stored,
     * so a later call to a only copies loadData.X into the tracker.
     */
    public MethodDispatcher(m2.a_2 source, b3.v_2 loadInfo, b3.a0_2 loadData, IOException error, boolean canceled) {
        this.kind = 15;
        this.target = loadData;
    }

    @Override
    public void a(Object listener) {
        // Kinds 3 to 8 forward the target to a method on an e2.m0_2 listener, while kinds 13 to 15
        // write fields of an m2.h tracker.
        switch (this.kind) {
            case 3:
                e2.d0_2 update = (e2.d0_2) this.target;
                ((e2.m0_2) listener).u(update);
                return;
            case 4:
                e2.e_2 change = (e2.e_2) this.target;
                ((e2.m0_2) listener).t(change);
                return;
            case 5:
                g2.c_2 group = (g2.c_2) this.target;
                ((e2.m0_2) listener).E(group);
                return;
            case 6:
                l2.x_2 owner = (l2.x_2) this.target;
                ((e2.m0_2) listener).u(owner.a.R);
                return;
            case 7:
                e2.f0_2 info = (e2.f0_2) this.target;
                ((e2.m0_2) listener).B(info);
                return;
            case 8:
                List items = (List) this.target;
                ((e2.m0_2) listener).k(items);
                return;
            case 13:
                e2.j0_2 state = (e2.j0_2) this.target;
                ((m2.h) listener).o = state;
                return;
            case 14:
                // Kind 14 adds to running totals rather than replacing them, so two calls with g =
                // 5 and e = 2 raise y by 10 and z by 4.
                l2.c_2 counters = (l2.c_2) this.target;
                m2.h tracker = (m2.h) listener;
                tracker.y += counters.g;
                tracker.z += counters.e;
                return;
            case 15:
                b3.a0_2 loadData = (b3.a0_2) this.target;
                m2.h loadTracker = (m2.h) listener;
                // getClass only forces a NullPointerException for a null listener before the field
                // write.
                loadTracker.getClass();
                loadTracker.w = loadData.X;
                return;
            // Any other kind, including 16, only null-checks the listener and changes nothing.
            default:
                ((m2.h) listener).getClass();
                return;
        }
    }

    @Override
    public v7.b_2 apply(Object input) {
        // The kind is not consulted; the target's a result is cast to v7.b_2.
        return (v7.b_2) ((a0.e0_2) this.target).a(input);
    }

    @Override
    public void b(long time, h2.s_2 data) {
        // Kind 20 hands the sample to j3.b_2.f and every other kind to j3.b_2.g, both with the
        // target's c value.
        switch (this.kind) {
            case 20:
                j3.b_2.f(time, data, ((q4.b0_2) this.target).c);
                return;
            default:
                j3.b_2.g(time, data, ((q4.b0_2) this.target).c);
                return;
        }
    }

    @Override
    public boolean c(View view) {
        // Returns true as soon as any class in the target array accepts the view; an empty array
        // yields false.
        Class[] classes = (Class[]) this.target;
        for (Class type : classes) {
            if (type.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object d() {
        switch (this.kind) {
            case 10:
                // Kind 10 clears the dropped-event table and records the current upload time
                // together, inside one transaction.
                m6.g_2 store = (m6.g_2) ((l6.j_2) this.target).e;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.Y.e())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    // endTransaction runs in finally, so if either statement throws,
                    // setTransactionSuccessful is never reached and both changes are rolled back.
                    database.endTransaction();
                }
                return null;
            default:
                // The default branch calls K with 1 and false for each transport context that the
                // store's f query returns for an m2.b_2(21) argument.
                b3.a1_2 initializer = (b3.a1_2) this.target;
                for (f6.j_2 transportContext : (Iterable<f6.j_2>) ((m6.g_2) initializer.Z).f(new m2.b_2(21))) {
                    ((l6.c_2) initializer.h0).K(transportContext, 1, false);
                }
                return null;
        }
    }

    @Override
    public long e(long time) {
        // Scales time by metadata.e over one million and passes it to h2.h0_2.k together with the
        // bounds 0 and j - 1. For example, time 2,000,000 with e = 44,100 gives 88,200 before that
        // call.
        j3.t_2 metadata = (j3.t_2) this.target;
        return h2.h0_2.k((time * metadata.e) / 1000000L, 0L, metadata.j - 1L);
    }

    @Override
    public void f(j0.g1_2 reader) {
        // Anything thrown, checked or not, is rethrown unchanged through sneakyThrow without being
        // wrapped.
        try {
            o.r0_2 owner = (o.r0_2) this.target;
            try {
                // A null image means none is ready, and the method just returns.
                d0.f1_2 image = reader.acquireLatestImage();
                if (image != null) {
                    l6.c_2 queue = owner.c;
                    queue.getClass();
                    d0.z0_2 info = image.j();
                    Object evicted = null;
                    j0.v_2 captureResult;
                    // Only p0.b_2 metadata carries a capture result; any other metadata leaves it
                    // null, which the check below treats as unsettled.
                    if (info instanceof p0.b_2) {
                        captureResult = ((p0.b_2) info).a;
                    } else {
                        captureResult = null;
                    }
                    // Only keep images whose capture has settled focus, exposure and white balance.
                    if (captureResult == null || (captureResult.f() != j0.s_2.LOCKED_FOCUSED && captureResult.f() != j0.s_2.PASSIVE_FOCUSED
                            || (captureResult.d() != j0.r_2.CONVERGED || captureResult.e() != j0.t_2.CONVERGED))) {
                        ((n2.y_2) queue.h0).getClass();
                        // Rejected images are closed here and never stored.
                        image.close();
                        return;
                    }
                    // The queue lock guards the deque. Once it holds three or more images,
                    // queue.w() is called and its result is kept as evicted before the new image
                    // goes in at the front.
                    synchronized (queue.Z) {
                        if (((ArrayDeque) queue.Y).size() >= 3) {
                            evicted = queue.w();
                        }
                        ((ArrayDeque) queue.Y).addFirst(image);
                    }
                    // The evicted image is closed only when queue.h0 is set.
                    if ((n2.y_2) queue.h0 != null && evicted != null) {
                        ((d0.f1_2) evicted).close();
                        return;
                    }
                }
            } catch (IllegalStateException unused) {
                // An IllegalStateException from acquiring the image is swallowed, and it is logged
                // only when h7.b1_2.f() is true.
                if (h7.b1_2.f()) {
                    Log.e("CXCP", "Failed to acquire latest image");
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void h(Object reply) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 turn a Pigeon reply into a result for the callback. A list of more
                // than one element becomes an error built from code, message and details, a
                // shorter list means success with ma.m_2.a, and anything else means the channel
                // could not be reached.
                ja.g_2 callback = (ja.g_2) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        Object codeValue = list.get(0);
                        // getClass makes a null code or message fail with NullPointerException
                        // before the cast.
                        codeValue.getClass();
                        String code = (String) codeValue;
                        Object messageValue = list.get(1);
                        messageValue.getClass();
                        String message = (String) messageValue;
                        String details = (String) list.get(2);
                        ja.a_2 error = new ja.a_2(code, message, details);
                        callback.a(new ma.h(new ma.g_2(error)));
                    } else {
                        callback.a(new ma.h(ma.m_2.a));
                    }
                } else {
                    // A reply that is not a list, including null, becomes a channel-error that
                    // names the WebViewPoint creation channel.
                    ja.a_2 error = new ja.a_2("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                            "");
                    callback.a(new ma.h(new ma.g_2(error)));
                }
                return;
            case 1:
                // Same handling as kind 0, but the channel-error names the X509Certificate
                // creation channel.
                ja.g_2 certificateCallback = (ja.g_2) this.target;
                if (reply instanceof List) {
                    List certificateList = (List) reply;
                    if (certificateList.size() > 1) {
                        Object certificateCodeValue = certificateList.get(0);
                        certificateCodeValue.getClass();
                        String certificateCode = (String) certificateCodeValue;
                        Object certificateMessageValue = certificateList.get(1);
                        certificateMessageValue.getClass();
                        String certificateMessage = (String) certificateMessageValue;
                        String certificateDetails = (String) certificateList.get(2);
                        ja.a_2 certificateError = new ja.a_2(certificateCode, certificateMessage, certificateDetails);
                        certificateCallback.a(new ma.h(new ma.g_2(certificateError)));
                    } else {
                        certificateCallback.a(new ma.h(ma.m_2.a));
                    }
                } else {
                    ja.a_2 certificateError = new ja.a_2("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
                            "");
                    certificateCallback.a(new ma.h(new ma.g_2(certificateError)));
                }
                return;
            default:
                // Any other kind treats the reply as a key event answer: target is a parent
                // dispatcher whose own target receives the handled flag.
                MethodDispatcher parent = (MethodDispatcher) this.target;
                boolean handled = false;
                // A null reply, or a JSON object without a readable boolean handled, leaves
                // handled false, so the event counts as not handled.
                if (reply != null) {
                    try {
                        handled = ((JSONObject) reply).getBoolean("handled");
                    } catch (JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }
                ((c2.g_2) parent.target).e(handled);
                return;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (this.kind) {
            case 22: {
                // Kind 22 serves the overlay island channel; the manager fields read here are
                // shared with its status and dismiss methods.
                AssembleIslandManager manager = (AssembleIslandManager) this.target;
                OverlayTask actionTimeout = manager.actionTimeout;
                Handler handler = manager.handler;
                Context context = manager.context;
                app.request.PendingRequest pendingRequest = manager.pendingRequest;
                Object arguments = call.arguments;
                switch (call.method) {
                    case "requestPermission":
                        Object outcome;
                        try {
                            // The activity is held weakly; if it is gone, the answer is false and
                            // no settings screen opens.
                            Activity activity = (Activity) manager.activityRef.get();
                            boolean started;
                            if (activity == null) {
                                started = false;
                            } else {
                                activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                        Uri.parse("package:" + context.getPackageName())));
                                started = true;
                            }
                            outcome = started;
                        } catch (Throwable th) {
                            outcome = new ma.g_2(th);
                        }
                        // A throwable while opening settings is wrapped in ma.g_2 and reported as
                        // false, so the caller always receives a Boolean.
                        result.success(outcome instanceof ma.g_2 ? Boolean.FALSE : outcome);
                        return;
                    case "enable":
                        Map options = arguments instanceof Map ? (Map) arguments : null;
                        // Only a Boolean TRUE under enabled counts; a missing map, a missing key
                        // or any other value means disable.
                        boolean enabled = options != null ? Intrinsics.areEqual(options.get("enabled"), Boolean.TRUE) : false;
                        // Enabling is saved only when overlay permission is granted and the
                        // current state has its ready flag set. Otherwise nothing changes, but the
                        // status map is still returned.
                        if (enabled) {
                            if (Settings.canDrawOverlays(context)) {
                                AssembleIslandState current = manager.state;
                                if (current != null && current.getFlag("ready")) {
                                    manager.prefs.edit().putBoolean("enabled", enabled).apply();
                                    manager.hidden = false;
                                    manager.postStatusUpdate();
                                }
                            }
                        } else {
                            // Disabling needs no permission: it always saves false and clears
                            // hidden.
                            manager.prefs.edit().putBoolean("enabled", enabled).apply();
                            manager.hidden = false;
                            manager.postStatusUpdate();
                        }
                        result.success(manager.buildStatusMap());
                        return;
                    case "status":
                        result.success(manager.buildStatusMap());
                        return;
                    case "update":
                        // An argument that does not parse leaves the state untouched and still
                        // answers null.
                        AssembleIslandState parsed = SessionStateParser.parseSessionState(arguments);
                        if (parsed != null) {
                            String sessionId = parsed.getString("sessionId");
                            AssembleIslandState previous = manager.state;
                            // A different session id drops the pending action, any scheduled
                            // overlay task and the hidden and notified flags, so nothing
                            // carries over from the previous session.
                            if (!sessionId.equals(previous != null ? previous.getString("sessionId") : null)) {
                                pendingRequest.pending = null;
                                manager.needsApp = false;
                                manager.lastEvent = null;
                                handler.removeCallbacks(actionTimeout);
                                manager.hidden = false;
                                manager.notified = false;
                            }
                            // The new state is stamped with uptimeMillis, a clock unaffected by
                            // wall clock changes.
                            manager.state = new AssembleIslandState(parsed.values, SystemClock.uptimeMillis());
                            // With no pending action, lastEvent is cleared so the status update
                            // shows no message left from before.
                            if (pendingRequest.pending == null) {
                                manager.lastEvent = null;
                            }
                            manager.postStatusUpdate();
                        }
                        result.success(null);
                        return;
                    case "clear":
                        Map map = arguments instanceof Map ? (Map) arguments : null;
                        Object clearedSession = map != null ? map.get("sessionId") : null;
                        // The clear applies only when the given sessionId equals the current
                        // state's. A missing id or another session's id is ignored and still
                        // answered with null.
                        if (clearedSession != null) {
                            AssembleIslandState existing = manager.state;
                            if (clearedSession.equals(existing != null ? existing.getString("sessionId") : null)) {
                                manager.state = null;
                                pendingRequest.pending = null;
                                manager.needsApp = false;
                                manager.lastEvent = null;
                                handler.removeCallbacks(actionTimeout);
                                manager.dismissIsland();
                            }
                        }
                        result.success(null);
                        return;
                    case "restore":
                        // restore only unhides the island and republishes the status; the enabled
                        // preference is not touched.
                        manager.hidden = false;
                        manager.postStatusUpdate();
                        result.success(manager.buildStatusMap());
                        return;
                    default:
                        result.notImplemented();
                        return;
                }
            }
            case 23: {
                // Kind 23 serves the projector channel; the bridge's activeSession gates every
                // socket call and every update call.
                ProjectorBridge bridge = (ProjectorBridge) this.target;
                Activity activity = bridge.activity;
                String session = call.argument("session");
                String method = call.method;
                switch (method) {
                    case "openSocket":
                    case "closeSocket":
                    case "sendSocket":
                        String connection = call.argument("connection");
                        // The three socket calls need the session to be the active one and a
                        // connection id; otherwise they fall through to the SESSION error below.
                        if (session != null && session.equals(bridge.activeSession) && connection != null) {
                            try {
                                switch (method) {
                                    case "openSocket":
                                        String url = call.argument("url");
                                        if (url != null) {
                                            result.success(ProjectorSessions.openSocket(session, connection, url));
                                            return;
                                        }
                                        // A missing URL is thrown so that the catch below answers
                                        // with the PROJECTOR_SOCKET error.
                                        throw new IllegalArgumentException("Missing URL");
                                    case "closeSocket":
                                        ProjectorSessions.closeSocket(session, connection);
                                        result.success(null);
                                        return;
                                    default:
                                        // A missing text is sent as an empty string.
                                        String text = call.argument("text");
                                        if (text == null) {
                                            text = "";
                                        }
                                        ProjectorConnectionService activeService = ProjectorConnectionService.instance;
                                        boolean sent;
                                        // The text is sent only if four checks pass: the running
                                        // service belongs to this session, its transport has the
                                        // same connection id, the text is at most 1,500,000
                                        // characters, and the socket accepts it. Any failed check
                                        // answers false rather than an error.
                                        if (activeService != null) {
                                            if (!Intrinsics.areEqual(activeService.sessionId, session)) {
                                                activeService = null;
                                            }
                                            if (activeService != null) {
                                                ProjectorSocket transport = activeService.transport;
                                                if (transport == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("transport");
                                                    throw null;
                                                }
                                                if (Intrinsics.areEqual(transport.connectionId, connection) && text.length() <= 1500000) {
                                                    okhttp3.WebSocket webSocket = transport.webSocket;
                                                    if (webSocket != null && webSocket.send(text)) {
                                                        try {
                                                            // Once the socket has taken the text, a failure
                                                            // while applying it to the local state is ignored,
                                                            // so the answer stays true.
                                                            transport.state.applyMessage(text);
                                                        } catch (Throwable ignored) {
                                                        }
                                                        sent = true;
                                                    } else {
                                                        sent = false;
                                                    }
                                                } else {
                                                    sent = false;
                                                }
                                            } else {
                                                sent = false;
                                            }
                                        } else {
                                            sent = false;
                                        }
                                        result.success(sent);
                                        return;
                                }
                            } catch (Exception unused) {
                                result.error("PROJECTOR_SOCKET", "投影连接操作失败", null);
                                return;
                            }
                        }
                        result.error("SESSION", "投影会话已结束", null);
                        return;
                    case "socketVersion":
                        // Answers with the fixed socket version 5.
                        result.success(5);
                        return;
                    case "backgroundSettings":
                        // battery set to TRUE opens the battery optimization settings; any other
                        // value opens this app's details page.
                        Intent intent = Intrinsics.areEqual(call.argument("battery"), Boolean.TRUE)
                                ? new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")
                                : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + activity.getPackageName()));
                        Boolean opened;
                        try {
                            activity.startActivity(intent);
                            opened = Boolean.TRUE;
                        } catch (Exception unused2) {
                            opened = Boolean.FALSE;
                        }
                        result.success(opened);
                        return;
                    case "start":
                        // A null or blank session is refused before any state
                        // changes.
                        if (session == null || StringsKt.isBlank(session)) {
                            result.error("SESSION", "Missing projector session", null);
                            return;
                        }
                        try {
                            // The session becomes active before the service starts; if starting
                            // throws, the catch below stops the session and clears activeSession
                            // again.
                            bridge.activeSession = session;
                            ProjectorConnectionService.disconnectListener = bridge.eventHandler;
                            Intent serviceIntent = new Intent(activity, ProjectorConnectionService.class).putExtra("session", session);
                            int sdkVersion = Build.VERSION.SDK_INT;
                            // From API 26 the service is started through startForegroundService.
                            // Older versions use startService directly.
                            if (sdkVersion >= Build.VERSION_CODES.O) {
                                ContextCompat.startForegroundService(activity, serviceIntent);
                            } else {
                                activity.startService(serviceIntent);
                            }
                            // The notification permission is requested at most once per bridge,
                            // and only on API 33 or later when it is not yet granted.
                            if (!bridge.permissionRequested && sdkVersion >= Build.VERSION_CODES.TIRAMISU
                                    && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                bridge.permissionRequested = true;
                                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 53412);
                            }
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            ProjectorSessions.stopSession(activity, session);
                            bridge.activeSession = null;
                            result.error("BACKGROUND_SESSION", e.getMessage(), null);
                            return;
                        }
                    case "stop":
                        // Only the active session can be stopped; any other id is answered with
                        // null and changes nothing. A null session matches when no session is
                        // active.
                        if (Intrinsics.areEqual(session, bridge.activeSession)) {
                            ProjectorSessions.stopSession(activity, session);
                            bridge.activeSession = null;
                        }
                        result.success(null);
                        return;
                    case "update":
                        // Updates reach the notification only for the active session whose service
                        // is running; a missing status or board falls back to a fixed default
                        // text.
                        if (Intrinsics.areEqual(session, bridge.activeSession)) {
                            String status = call.argument("status");
                            if (status == null) {
                                status = "已连接";
                            }
                            String board = call.argument("board");
                            if (board == null) {
                                board = "当前豆板";
                            }
                            ProjectorConnectionService service = ProjectorConnectionService.instance;
                            if (service != null) {
                                if (!Intrinsics.areEqual(service.sessionId, session)) {
                                    service = null;
                                }
                                if (service != null) {
                                    service.statusText = status;
                                    service.boardName = board;
                                    // The notification is rebuilt from the new texts and posted
                                    // with id 53412.
                                    service.getSystemService(NotificationManager.class).notify(53412, service.buildNotification());
                                }
                            }
                        }
                        result.success(null);
                        return;
                    case "backgroundPolicy":
                        // The policy map holds three entries: the lowercased manufacturer, whether
                        // the app is exempt from battery optimization, and whether the system
                        // restricts its background work.
                        String manufacturer = Build.MANUFACTURER;
                        manufacturer.getClass();
                        // Locale.ROOT keeps the lowercasing independent of the device language.
                        String lowerCase = manufacturer.toLowerCase(Locale.ROOT);
                        lowerCase.getClass();
                        ma.f_2 manufacturerEntry = new ma.f_2("manufacturer", lowerCase);
                        Object powerService = activity.getSystemService("power");
                        powerService.getClass();
                        Boolean batteryExempt = ((PowerManager) powerService).isIgnoringBatteryOptimizations(activity.getPackageName());
                        ma.f_2 exemptEntry = new ma.f_2("batteryExempt", batteryExempt);
                        boolean restricted;
                        // isBackgroundRestricted exists only from API 28, so earlier versions
                        // report not restricted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Object activityService = activity.getSystemService("activity");
                            activityService.getClass();
                            if (((ActivityManager) activityService).isBackgroundRestricted()) {
                                restricted = true;
                            } else {
                                restricted = false;
                            }
                        } else {
                            restricted = false;
                        }
                        ma.f_2 restrictedEntry = new ma.f_2("restricted", restricted);
                        result.success(na.u_2.c(new ma.f_2[]{manufacturerEntry, exemptEntry, restrictedEntry}));
                        return;
                    default:
                        result.notImplemented();
                        return;
                }
            }
            default: {
                // Every other kind, with an l2.u_2 holder as target, supports only
                // releaseWhenDetached.
                l2.u_2 holder = (l2.u_2) this.target;
                String method = call.method;
                if (method.equals("releaseWhenDetached")) {
                    Number number = call.argument("webViewId");
                    // webViewId may arrive as any Number, so it is widened to long. A missing id
                    // skips the lookup and still answers null.
                    Long webViewId = number != null ? Long.valueOf(number.longValue()) : null;
                    if (webViewId != null) {
                        long id = webViewId.longValue();
                        // The WebView is found through the plugin's instance registry. A missing
                        // plugin, a missing registry or an instance that is not a WebView leaves
                        // nothing to release.
                        ja.e1_2 plugin = (ja.e1_2) ((HashMap) ((m9.c_2) holder.Y).d.c).get(ja.e1_2.class);
                        ja.c_2 instances;
                        Object instance;
                        WebView webView;
                        if (plugin != null && (instances = (ja.c_2) plugin.Y.h0) != null
                                && (instance = instances.e(id)) instanceof WebView) {
                            webView = (WebView) instance;
                        } else {
                            webView = null;
                        }
                        if (webView != null) {
                            // An attached WebView gets a listener so the release happens on
                            // detach; a detached one runs the dispose script at once.
                            if (webView.isAttachedToWindow()) {
                                webView.addOnAttachStateChangeListener(new WebViewDetachListener(webView));
                            } else {
                                try {
                                    // A RuntimeException from evaluateJavascript is ignored, so
                                    // the call still answers null.
                                    webView.evaluateJavascript("window.PingdouPick?.dispose()", null);
                                } catch (RuntimeException unused3) {
                                }
                            }
                        }
                    }
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            }
        }
    }

    /**
     * The kind and target passed in must match, since each branch casts target to the type its
     * kind expects.
     */
    public MethodDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * source is not stored; only target and kind are kept.
     */
    public MethodDispatcher(m2.a_2 source, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply_2(Object input) {
        // Delegates to the target's a method; because of the Void cast, only a null result passes
        // without a ClassCastException.
        return (Void) ((o.x_2) this.target).a(input);
    }

    /**
     * Fixes kind 16 and ignores source and time; with kind 16, a falls to its default branch.
     */
    public MethodDispatcher(m2.a_2 source, Object target, long time) {
        this.kind = 16;
        this.target = target;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
