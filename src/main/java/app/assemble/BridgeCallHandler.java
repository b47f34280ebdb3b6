/*
 * Routes Flutter method-channel calls from MainActivity to Android services, chosen first by the
 * handler's fixed kind and then by the call's method name. Most branches read arguments from the
 * MethodCall, act on the activity and reply through MethodChannel.Result directly. The patch,
 * hashing and window-security branches instead hand result to a Runnable that replies later,
 * either on a new thread or on the UI thread. Live-update calls share state with MainActivity
 * through its pendingState field and its assembleLiveUpdateManager, whose "state" and
 * "pending_actions" preferences this code reads and clears under AssembleNotifier.LOCK.
 */
package app.assemble;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldetor.dmao_app.AssembleBleSessionService;
import com.weldetor.dmao_app.MainActivity;

import app.codec.kd;

import app.channel.ApkPatchTask;

import app.bluetooth.TaskRunnable;

import app.session.BleSessionCompanion;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles one platform channel call, with kind choosing which method set applies: 0 memory stats,
 * 1 BLE background service, 2 system settings, 3 window security, 4 opening documents, 5
 * live-update notifications, anything else patching and file hashing. Each known method replies
 * here or passes result to the thread it starts. Unknown names end in result.notImplemented().
 */
public final class BridgeCallHandler implements MethodChannel.MethodCallHandler {
    /**
     * Fixed at construction and read on every call; any value outside 0 to 5 selects the patch and
     * hashing set.
     */
    public final int kind;
    /**
     * Serves as the Context for system services, intents and the live-update manager; each branch
     * copies it into a local first.
     */
    public final MainActivity activity;

    public BridgeCallHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    /**
     * The shared counter i starts at 0 and only kind 3 changes it, so the loop in kind 5 can reuse
     * it as an index that starts from 0.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        int i = 0;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                if (!call.method.equals("inspect")) {
                    result.notImplemented();
                    break;
                } else {
                    // Each key appears only if its own query succeeded. A RuntimeException from
                    // ActivityManager drops all three memory keys, and one from StatFs drops
                    // storageBytes, yet success is still sent, possibly with an empty map.
                    final Map stats = new LinkedHashMap();
                    try {
                        ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService("activity");
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(memoryInfo);
                        // availMem is the memory currently available, not the device total.
                        stats.put("systemMemoryBytes", Long.valueOf(memoryInfo.availMem));
                        stats.put("lowMemory", Boolean.valueOf(memoryInfo.lowMemory));
                        stats.put("lowRamDevice", Boolean.valueOf(activityManager.isLowRamDevice()));
                    } catch (RuntimeException ignored) {
                    }
                    try {
                        // Free space is measured on the filesystem that holds the app cache
                        // directory.
                        stats.put("storageBytes", Long.valueOf(new StatFs(mainActivity.getCacheDir().getAbsolutePath()).getAvailableBytes()));
                    } catch (RuntimeException ignored) {
                    }
                    result.success(stats);
                    break;
                }
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                try {
                    String method = call.method;
                    if (method.equals("update")) {
                        BleSessionCompanion companion = AssembleBleSessionService.Companion;
                        // A missing deviceName falls back to a fixed built-in label, so the
                        // service always receives a non-null name.
                        String deviceName = call.argument("deviceName");
                        if (deviceName == null) {
                            deviceName = "智能拼豆板";
                        }
                        // Only an actual Boolean true counts; a missing value or a value of any
                        // other type means not reconnecting.
                        boolean reconnecting = Intrinsics.areEqual(call.argument("reconnecting"), Boolean.TRUE);
                        Intent intent = new Intent(mainActivity, AssembleBleSessionService.class).putExtra("deviceName", deviceName).putExtra("reconnecting", reconnecting);
                        // From API 26 the start goes through startForegroundService. Older
                        // releases use plain startService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ContextCompat.startForegroundService(mainActivity, intent);
                        } else {
                            mainActivity.startService(intent);
                        }
                        result.success(null);
                    } else if (method.equals("stop")) {
                        BleSessionCompanion companion = AssembleBleSessionService.Companion;
                        // stop replies success whether or not the service was running, because the
                        // boolean returned by stopService is ignored.
                        mainActivity.stopService(new Intent(mainActivity, AssembleBleSessionService.class));
                        result.success(null);
                    } else {
                        result.notImplemented();
                    }
                    break;
                } catch (RuntimeException e) {
                    // Any RuntimeException from reading arguments or starting the service becomes
                    // a BLE_BACKGROUND error that carries the exception message.
                    result.error("BLE_BACKGROUND", e.getMessage(), null);
                    break;
                }
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                String method = call.method;
                // Only two method names map to a settings action; androidSdk and unknown names
                // both leave action null and are told apart just below.
                String action = method.equals("openBluetoothSettings") ? "android.settings.BLUETOOTH_SETTINGS" : method.equals("openLocationSettings") ? "android.settings.LOCATION_SOURCE_SETTINGS" : null;
                if (method.equals("androidSdk")) {
                    // The reply is the integer API level of the running device.
                    result.success(Build.VERSION.SDK_INT);
                    break;
                } else if (action != null) {
                    try {
                        mainActivity.startActivity(new Intent(action));
                        result.success(Boolean.TRUE);
                    } catch (ActivityNotFoundException e) {
                        result.success(Boolean.FALSE);
                    } catch (SecurityException e) {
                        result.success(Boolean.FALSE);
                    }
                    break;
                } else {
                    result.notImplemented();
                    break;
                }
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                if (call.method.equals("setSecure")) {
                    // The flag may arrive as a bare Boolean or as a map with a Boolean under
                    // "secure". Anything else leaves i at 0 and clears the flag, including a map
                    // whose "secure" is a string. For example, {"secure": true} gives i = 1.
                    Object arguments = call.arguments;
                    if (arguments instanceof Boolean) {
                        if (((Boolean) arguments).booleanValue()) {
                            i = 1;
                        }
                    } else if (arguments instanceof Map) {
                        Object secureArgument = ((Map) arguments).get("secure");
                        Boolean secure = secureArgument instanceof Boolean ? (Boolean) secureArgument : null;
                        if (secure != null) {
                            i = secure.booleanValue() ? 1 : 0;
                        }
                    }
                    // The window change is posted to the UI thread, and WindowSecureRunnable sends
                    // the reply after applying it, so this branch does not reply itself.
                    mainActivity.runOnUiThread(new WindowSecureRunnable(i != 0, mainActivity, result));
                    break;
                } else {
                    result.notImplemented();
                    break;
                }
            }
            case 4: {
                MainActivity mainActivity = this.activity;
                if (call.method.equals("openDocument")) {
                    String uriString = call.argument("uri");
                    // Without a mimeType argument the document is offered as generic binary data.
                    String mimeType = call.argument("mimeType");
                    if (mimeType == null) {
                        mimeType = "application/octet-stream";
                    }
                    // A null or blank URI is refused before parsing.
                    if (uriString == null || StringsKt.isBlank(uriString)) {
                        result.error("ARGS", "Missing document URI", null);
                        break;
                    } else {
                        try {
                            Uri uri = Uri.parse(uriString);
                            // Edit mode needs an actual Boolean true; anything else opens the
                            // document for viewing.
                            boolean editable = Intrinsics.areEqual(call.argument("editable"), Boolean.TRUE);
                            // A persistable read and write grant (3 = read plus write) is
                            // attempted, but any failure is ignored so that opening still goes
                            // ahead.
                            try {
                                mainActivity.getContentResolver().takePersistableUriPermission(uri, 3);
                            } catch (Throwable ignored) {
                            }
                            try {
                                Intent intent = new Intent(editable ? "android.intent.action.EDIT" : "android.intent.action.VIEW");
                                intent.setDataAndType(uri, mimeType);
                                intent.setClipData(ClipData.newUri(mainActivity.getContentResolver(), "document", uri));
                                // 67 combines the read, write and persistable URI grant flags (1 +
                                // 2 + 64). The ClipData carries the same URI so the grant travels
                                // with the chooser intent.
                                intent.addFlags(67);
                                mainActivity.startActivity(Intent.createChooser(intent, editable ? "编辑模板" : "打开文件"));
                            } catch (ActivityNotFoundException e) {
                                // A view launch that finds no app is rethrown to the outer catch
                                // and becomes NO_APP; only edit mode retries, as a view.
                                if (!editable) {
                                    throw e;
                                }
                                // No editor available: fall back to a viewer
                                Intent viewIntent = new Intent("android.intent.action.VIEW");
                                viewIntent.setDataAndType(uri, mimeType);
                                viewIntent.setClipData(ClipData.newUri(mainActivity.getContentResolver(), "document", uri));
                                viewIntent.addFlags(67);
                                mainActivity.startActivity(Intent.createChooser(viewIntent, "打开文件"));
                            }
                            // TRUE means a chooser was launched, not that the document was
                            // actually opened.
                            result.success(Boolean.TRUE);
                        } catch (ActivityNotFoundException e) {
                            // Reached when a view launch finds no app, including the view fallback
                            // after a failed edit.
                            result.error("NO_APP", "No app can open this document", null);
                        } catch (Throwable th) {
                            // Any other Throwable from parsing or launching is reported as
                            // OPEN_FAILED with its message.
                            result.error("OPEN_FAILED", th.getMessage(), null);
                        }
                        break;
                    }
                } else {
                    result.notImplemented();
                    break;
                }
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                Object arguments = call.arguments;
                // Arguments that are not a map give map = null, and each method treats that
                // differently: update skips its work, end treats it as carrying no session id, and
                // start rejects it.
                Map map = arguments instanceof Map ? (Map) arguments : null;
                String method = call.method;
                // Dispatch is on hashCode, with equals guarding each case. A colliding name that
                // fails equals breaks out to result.notImplemented().
                switch (method.hashCode()) {
                    case -838846263:
                        if (method.equals("update")) {
                            if (map != null) {
                                try {
                                    // Without notification permission, update only keeps the
                                    // newest state in pendingState and requests nothing; the
                                    // permission request is made only by start.
                                    if (mainActivity.needsNotificationPermission()) {
                                        mainActivity.pendingState = map;
                                    } else {
                                        AssembleNotifier assembleNotifier = mainActivity.assembleLiveUpdateManager;
                                        if (assembleNotifier == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("assembleLiveUpdateManager");
                                            throw null;
                                        }
                                        androidx.lifecycle.e0_2 dismissTask = assembleNotifier.dismissTask;
                                        Handler handler = assembleNotifier.handler;
                                        // When canNotify is false nothing is shown, and any
                                        // dismissal scheduled earlier stays in place.
                                        if (assembleNotifier.canNotify()) {
                                            assembleNotifier.ensureChannel();
                                            // Any scheduled dismissal is cancelled before the new
                                            // state is shown, so at most one dismissal is pending.
                                            handler.removeCallbacks(dismissTask);
                                            // If resolveState returns null, nothing is shown and
                                            // no dismissal is scheduled, although the earlier
                                            // dismissal has already been removed.
                                            LinkedHashMap merged = assembleNotifier.resolveState(map, false);
                                            if (merged != null) {
                                                assembleNotifier.showFallback(merged);
                                                if (AssembleNotifier.getBoolean("isComplete", merged)) {
                                                    // A completed state is taken down after 8
                                                    // seconds.
                                                    handler.postDelayed(dismissTask, 8000L);
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                            // The reply is the same success(null) for a null map, a deferred
                            // state, a shown state or a swallowed failure, including a missing
                            // manager.
                            result.success(null);
                            return;
                        }
                        break;
                    case 100571:
                        if (method.equals("end")) {
                            // pendingState is cleared before the session check, so a state
                            // deferred for permission is dropped even when the ids below do not
                            // match.
                            mainActivity.pendingState = null;
                            AssembleNotifier assembleNotifier = mainActivity.assembleLiveUpdateManager;
                            if (assembleNotifier == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("assembleLiveUpdateManager");
                                throw null;
                            }
                            synchronized (AssembleNotifier.LOCK) {
                                LinkedHashMap loadState = assembleNotifier.loadState();
                                // Ending goes ahead when there is no stored state, when the stored
                                // state has no session id, or when the ids match. For example,
                                // stored "a" with ended "b", or stored "a" with no map, leaves the
                                // notification untouched but still replies success.
                                int sameSession = 1;
                                if (loadState != null) {
                                    String sessionId = AssembleNotifier.getSessionId(loadState);
                                    String endedSessionId = map != null ? AssembleNotifier.getSessionId(map) : null;
                                    sameSession = (sessionId == null || sessionId.equals(endedSessionId)) ? 1 : 0;
                                }
                                if (sameSession != 0) {
                                    assembleNotifier.handler.removeCallbacks(assembleNotifier.dismissTask);
                                    // A completed session keeps its final notification for 8
                                    // more seconds. Anything else cancels the
                                    // notification and deletes both the stored state and the
                                    // queued actions.
                                    if (map != null && AssembleNotifier.getBoolean("isComplete", map) && assembleNotifier.canNotify()) {
                                        assembleNotifier.ensureChannel();
                                        assembleNotifier.showFallback(map);
                                        assembleNotifier.handler.postDelayed(assembleNotifier.dismissTask, 8000L);
                                    } else {
                                        assembleNotifier.notifications.b.cancel(null, 53408);
                                        // Re-entering LOCK on the same thread is allowed because
                                        // Java monitors are reentrant, and commit writes both
                                        // removals synchronously before the lock is released.
                                        synchronized (AssembleNotifier.LOCK) {
                                            assembleNotifier.prefs.edit().remove("state").remove("pending_actions").commit();
                                        }
                                    }
                                }
                            }
                            result.success(null);
                            return;
                        }
                        break;
                    case 109757538:
                        if (method.equals("start")) {
                            if (map == null) {
                                // start cannot run without a state map, unlike update, which
                                // silently skips.
                                result.error("ARGS", "Missing live update state", null);
                                return;
                            } else if (mainActivity.needsNotificationPermission()) {
                                // The state is kept in pendingState. TRUE here only means the
                                // permission request was issued, not that a notification was
                                // shown.
                                mainActivity.pendingState = map;
                                ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, mainActivity.POST_NOTIFICATIONS_REQUEST);
                                result.success(Boolean.TRUE);
                                return;
                            } else {
                                try {
                                    AssembleNotifier assembleNotifier = mainActivity.assembleLiveUpdateManager;
                                    if (assembleNotifier != null) {
                                        // The reply is whatever refreshNotification returns; any
                                        // Throwable, including an unset manager, turns into
                                        // success(FALSE).
                                        result.success(assembleNotifier.refreshNotification(map));
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("assembleLiveUpdateManager");
                                        throw null;
                                    }
                                } catch (Throwable ignored) {
                                    result.success(Boolean.FALSE);
                                    return;
                                }
                            }
                        }
                        break;
                    case 444517567:
                        if (method.equals("isAvailable")) {
                            AssembleNotifier assembleNotifier = mainActivity.assembleLiveUpdateManager;
                            if (assembleNotifier == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("assembleLiveUpdateManager");
                                throw null;
                            }
                            // The reply is canNotify as a Boolean.
                            result.success(Boolean.valueOf(assembleNotifier.canNotify()));
                            return;
                        }
                        break;
                    case 1327812226:
                        if (method.equals("consumePendingActions")) {
                            AssembleNotifier assembleNotifier = mainActivity.assembleLiveUpdateManager;
                            if (assembleNotifier == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("assembleLiveUpdateManager");
                                throw null;
                            }
                            Object actions;
                            synchronized (AssembleNotifier.LOCK) {
                                // Reading, parsing and removing the stored actions all happen
                                // while LOCK is held, so any writer that also takes this lock
                                // cannot slip actions in between the read and the removal.
                                String string = assembleNotifier.prefs.getString("pending_actions", null);
                                parse:
                                {
                                    // With no stored string, the reply is na.r_2.X and the
                                    // preferences are left untouched.
                                    if (string == null) {
                                        actions = na.r_2.X;
                                    } else {
                                        JSONArray array;
                                        try {
                                            array = new JSONArray(string);
                                        } catch (Exception e) {
                                            // Corrupt stored actions are discarded
                                            assembleNotifier.prefs.edit().remove("pending_actions").commit();
                                            actions = na.r_2.X;
                                            break parse;
                                        }
                                        oa.c_2 builder = new oa.c_2(10);
                                        int length = array.length();
                                        // i is still 0 here. Elements that are not JSON objects
                                        // are skipped, so [{"a":1}, 5] yields one map.
                                        for (; i < length; i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            if (object != null) {
                                                builder.add(AssembleNotifier.jsonToMap(object));
                                            }
                                        }
                                        oa.c_2 pending = kd.a(builder);
                                        LinkedHashMap loadState = assembleNotifier.loadState();
                                        Integer colorId = loadState != null ? AssembleNotifier.getInteger("currentColorId", loadState) : null;
                                        Integer workId = loadState != null ? AssembleNotifier.getInteger("workId", loadState) : null;
                                        List list = CollectionsKt.toMutableList(pending);
                                        // A sync entry is added only when at least one action was
                                        // read and the stored state has both currentColorId and
                                        // workId. Its revision falls back to the current time in
                                        // milliseconds when the state has none. For example, two
                                        // actions with colorId 3, workId 7 and no revision give
                                        // three entries, the last of type sync.
                                        if (!pending.isEmpty() && colorId != null && workId != null) {
                                            Long revision = AssembleNotifier.getLong("revision", loadState);
                                            list.add(na.u_2.c(new ma.f_2[]{new ma.f_2("type", "sync"), new ma.f_2("colorId", colorId), new ma.f_2("workId", workId), new ma.f_2("revision", Long.valueOf(revision != null ? revision.longValue() : System.currentTimeMillis()))}));
                                        }
                                        // Removing the key hands each stored action out once; a
                                        // second call before new actions are stored takes the
                                        // null-string branch.
                                        assembleNotifier.prefs.edit().remove("pending_actions").commit();
                                        actions = list;
                                    }
                                }
                            }
                            result.success(actions);
                            return;
                        }
                        break;
                }
                result.notImplemented();
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                String method = call.method;
                int hashCode = method.hashCode();
                // Dispatch is on hashCode, with equals guarding each name. A mismatch falls
                // through to result.notImplemented().
                if (hashCode != -855017886) {
                    if (hashCode != -704131130) {
                        if (hashCode == 75014522 && method.equals("applyPatch")) {
                            // All three paths must be present. They go to ApkPatchTask, which also
                            // receives result; this branch sends nothing after starting the
                            // thread.
                            String oldPath = call.argument("oldPath");
                            String patchPath = call.argument("patchPath");
                            String outPath = call.argument("outPath");
                            if (oldPath == null || patchPath == null || outPath == null) {
                                result.error("ARGS", "Missing arguments", null);
                                return;
                            } else {
                                new Thread(new ApkPatchTask(oldPath, outPath, patchPath, mainActivity, result)).start();
                                return;
                            }
                        }
                    } else if (method.equals("sourceApkPath")) {
                        // sourceDir is the filesystem path of this app's installed base APK.
                        result.success(mainActivity.getApplicationInfo().sourceDir);
                        return;
                    }
                } else if (method.equals("fileMd5")) {
                    String path = call.argument("path");
                    if (path == null) {
                        result.error("ARGS", "Missing path", null);
                        return;
                    } else {
                        // The work runs on a new thread through TaskRunnable with kind 8, which
                        // receives result, so nothing replies here.
                        new Thread(new TaskRunnable(8, mainActivity, path, result)).start();
                        return;
                    }
                }
                result.notImplemented();
                return;
            }
        }
    }
}
