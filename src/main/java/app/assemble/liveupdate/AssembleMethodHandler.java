/*
 * Dispatches channel method calls by a kind fixed at construction: kind 0 toggles the window's
 * secure flag, kind 1 drives the live-update notification and its BLE session, and any other kind
 * serves APK path lookup, patching and file hashing. Every live-update branch fetches the
 * activity's LiveUpdateNotifier first and throws if it is unset. Stored state and pending actions
 * live in that notifier's preferences and are read and changed under LiveUpdateNotifier.LOCK.
 * UI-bound or slow work goes to runnables or new threads that reply on the result themselves, so
 * those branches return without replying.
 */
package app.assemble.liveupdate;

import android.os.Handler;

import androidx.lifecycle.y_2;

import ble.BleSessionLauncher;

import builder.GrowableList;

import call.MethodCall;

import collection.EmptyItems;
import collection.MapSizing;

import com.weldetor.dmao_app.MainActivity;

import compat.PermissionCompat;

import handler.CallHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import reply.ValueBox;

import runtime.Checks;

import app.net.ApkPatchTask;
import app.net.FileMd5Task;

import tuple.ValuePair;

/** Method-call handlers for MainActivity's channels, selected by kind. */
public final class AssembleMethodHandler implements CallHandler {
  /**
   * Selects the method group served by onMethodCall: 0, 1, or any other value for the APK and file
   * group.
   */
  public final int kind;
  public final MainActivity activity;

  public AssembleMethodHandler(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  /**
   * Each branch either replies on the result directly or hands the result to a runnable or thread
   * that replies later; a method name its group does not know gets notImplemented.
   */
  @Override
  public void onMethodCall(MethodCall call, ValueBox result) {
    switch (kind) {
      case 0:
        {
          // Falls back to false when the argument is neither a Boolean nor a map holding a Boolean
          // under "secure", so malformed input clears the flag; for example {"secure": "yes"}
          // leaves secure false.
          boolean secure = false;
          if (((String) call.method).equals("setSecure")) {
            Object value = call.arguments;
            if (value instanceof Boolean) {
              secure = ((Boolean) value).booleanValue();
            } else {
              Map<String, Object> args = value instanceof Map ? (Map<String, Object>) value : null;
              Object b = args != null ? args.get("secure") : null;
              Boolean flag = b instanceof Boolean ? (Boolean) b : null;
              if (flag != null) {
                secure = flag.booleanValue();
              }
            }
            // The window flag is changed on the UI thread, and SecureFlagRunnable sends the reply
            // only after applying it.
            activity.runOnUiThread(new SecureFlagRunnable(secure, activity, result));
          } else {
            result.notImplemented();
          }
          break;
        }
      case 1:
        {
          Object args = call.arguments;
          // Arguments that are not a map become null: start answers that with an ARGS error,
          // update just replies null, and end treats it as carrying no session id.
          Map<String, Object> value = args instanceof Map ? (Map<String, Object>) args : null;
          switch ((String) call.method) {
            case "start":
              if (value == null) {
                result.error("ARGS", "Missing live update state", null);
              } else if (activity.needsNotificationPermission()) {
                activity.pendingState = value;
                PermissionCompat.requestPermissions(activity, new String[] {"android.permission.POST_NOTIFICATIONS"}, activity.permissionRequestCode);
                result.success(Boolean.valueOf(true));
              } else {
                try {
                  // Only an exact Boolean true under smartBoardConnected counts; the session is
                  // started before notifyProgress so it can be stopped again when that returns
                  // false.
                  boolean smartBoardConnected = Checks.areEqual(value.get("smartBoardConnected"), Boolean.TRUE);
                  if (smartBoardConnected) BleSessionLauncher.startSession(activity);
                  LiveUpdateNotifier assembleManager = activity.assembleManager;
                  if (assembleManager == null) {
                    Checks.throwUninitialized("assembleLiveUpdateManager");
                    // If throwUninitialized ever returned, throw null would still end the branch
                    // with a NullPointerException; inside this try either throwable is caught
                    // below, so a missing notifier answers false instead of failing the call.
                    throw null;
                  }
                  boolean started = assembleManager.notifyProgress(value);
                  if (!started && smartBoardConnected) BleSessionLauncher.stopSession(activity);
                  result.success(Boolean.valueOf(started));
                } catch (Throwable th) {
                  // Any failure stops the session, even when none was started, and answers false
                  // rather than an error.
                  BleSessionLauncher.stopSession(activity);
                  result.success(Boolean.valueOf(false));
                }
              }
              break;
            case "update":
              if (value != null) {
                try {
                  if (activity.needsNotificationPermission()) {
                    activity.pendingState = value;
                  } else {
                    boolean keepSession = false;
                    boolean smartBoardConnected2 = Checks.areEqual(value.get("smartBoardConnected"), Boolean.TRUE);
                    // The session is kept only while the board is connected and the state is not
                    // complete; smartBoardConnected true with isComplete true therefore stops it
                    // at the end of this branch.
                    if (smartBoardConnected2 && !Checks.areEqual(value.get("isComplete"), Boolean.TRUE)) {
                      keepSession = true;
                    }
                    if (keepSession) BleSessionLauncher.startSession(activity);
                    LiveUpdateNotifier assembleManager2 = activity.assembleManager;
                    if (assembleManager2 == null) {
                      Checks.throwUninitialized("assembleLiveUpdateManager");
                      throw null;
                    }
                    y_2 dismissTask = assembleManager2.dismissTask;
                    Handler handler = assembleManager2.handler;
                    try {
                      if (assembleManager2.canPostNotifications()) {
                        assembleManager2.ensureChannel();
                        // The pending dismissal is removed before the new state is shown, so only
                        // the latest update can schedule one.
                        handler.removeCallbacks(dismissTask);
                        // The dismissal is removed even when mergeState returns null, in which
                        // case nothing is shown and no new dismissal is scheduled.
                        LinkedHashMap merged = assembleManager2.mergeState(value, false);
                        if (merged != null) {
                          assembleManager2.showFallbackNotification(merged);
                          if (LiveUpdateNotifier.readBoolean("isComplete", merged)) {
                            // After a completed state the dismissal runs 8 seconds later, giving the
                            // final notification time to stay visible.
                            handler.postDelayed(dismissTask, 8000L);
                          }
                        }
                      }
                    } catch (Throwable th) {
                      // Notification failures must not break the session handling below.
                    }
                    // Reached even when the notification block fails, because its exceptions are
                    // caught locally; a missing notifier throws earlier and skips this step.
                    if (!keepSession) BleSessionLauncher.stopSession(activity);
                  }
                } catch (Throwable th2) {
                  // Updates are best effort; the caller always gets a reply.
                }
              }
              result.success(null);
              break;
            case "end":
              // Cleared first so a state stored while waiting for permission is dropped once the
              // session ends.
              activity.pendingState = null;
              LiveUpdateNotifier assembleManager3 = activity.assembleManager;
              if (assembleManager3 == null) {
                Checks.throwUninitialized("assembleLiveUpdateManager");
                throw null;
              }
              // The lock spans loading, comparing and clearing, so the stored state cannot change
              // between the session check and its removal; the nested synchronized on the same
              // lock simply re-enters it.
              synchronized (LiveUpdateNotifier.LOCK) {
                boolean sameSession = true;
                Map<String, Object> previous = assembleManager3.loadState();
                if (previous != null) {
                  String prevSession = LiveUpdateNotifier.readSessionId(previous);
                  String nextSession = value != null ? LiveUpdateNotifier.readSessionId(value) : null;
                  // A stored state with a session id is kept when the request's id differs or is
                  // missing; a stored state without an id always matches. Example: stored "a",
                  // request "b" leaves the notification in place, yet the BLE session is still
                  // stopped below.
                  if (prevSession != null && !prevSession.equals(nextSession)) {
                    sameSession = false;
                  }
                }
                if (sameSession) {
                  assembleManager3.handler.removeCallbacks(assembleManager3.dismissTask);
                  // A completed final state is shown once more and dismissed 8 seconds later;
                  // otherwise the notification is cancelled and the stored state and pending
                  // actions are erased at once.
                  if (value != null && LiveUpdateNotifier.readBoolean("isComplete", value) && assembleManager3.canPostNotifications()) {
                    assembleManager3.ensureChannel();
                    assembleManager3.showFallbackNotification(value);
                    assembleManager3.handler.postDelayed(assembleManager3.dismissTask, 8000);
                  } else {
                    assembleManager3.notifier.notificationManager.cancel(null, 53408);
                    synchronized (LiveUpdateNotifier.LOCK) {
                      assembleManager3.prefs.edit().remove("state").remove("pending_actions").commit();
                    }
                  }
                }
              }
              // Runs whether or not the session ids matched.
              BleSessionLauncher.stopSession(activity);
              result.success(null);
              break;
            case "isAvailable":
              LiveUpdateNotifier assembleManager4 = activity.assembleManager;
              if (assembleManager4 == null) {
                Checks.throwUninitialized("assembleLiveUpdateManager");
                throw null;
              }
              result.success(Boolean.valueOf(assembleManager4.canPostNotifications()));
              break;
            case "consumePendingActions":
              LiveUpdateNotifier m = activity.assembleManager;
              if (m == null) {
                Checks.throwUninitialized("assembleLiveUpdateManager");
                throw null;
              }
              Object actions;
              // Reading, parsing and removing pending_actions all happen under LOCK, so each
              // stored batch is handed out once.
              synchronized (LiveUpdateNotifier.LOCK) {
                String actionsJson = m.prefs.getString("pending_actions", null);
                if (actionsJson == null) {
                  actions = EmptyItems.INSTANCE;
                } else {
                  JSONArray array = null;
                  try {
                    array = new JSONArray(actionsJson);
                  } catch (Exception e) {
                    // Unparsable JSON is deleted so it cannot fail every later call, and the
                    // caller receives an empty list.
                    m.prefs.edit().remove("pending_actions").commit();
                  }
                  if (array == null) {
                    actions = EmptyItems.INSTANCE;
                  } else {
                    GrowableList list = new GrowableList(10);
                    for (int i = 0; i < array.length(); i++) {
                      JSONObject jsonObject = array.optJSONObject(i);
                      // Array entries that are not JSON objects are skipped.
                      if (jsonObject != null) list.add(LiveUpdateNotifier.jsonObjectToMap(jsonObject));
                    }
                    // Freeze the collected actions; an empty result becomes the shared empty list.
                    list.checkMutable();
                    list.readOnly = true;
                    GrowableList patterns = list.length > 0 ? list : GrowableList.EMPTY;
                    Integer lastColorId = null;
                    Map<String, Object> sessionState = m.loadState();
                    if (sessionState != null) {
                      lastColorId = LiveUpdateNotifier.readInteger("currentColorId", sessionState);
                    }
                    Integer lastWorkId = sessionState != null ? LiveUpdateNotifier.readInteger("workId", sessionState) : null;
                    ArrayList synced = new ArrayList(patterns);
                    // A sync event is appended only when at least one action was collected and the
                    // stored state has both currentColorId and workId; revision falls back to the
                    // current time. Example: state {currentColorId: 3, workId: 7} with no revision
                    // and one action yields [action, {type: sync, colorId: 3, workId: 7, revision:
                    // now}].
                    if (!patterns.isEmpty() && lastColorId != null && lastWorkId != null) {
                      Long lastRevision = sessionState != null ? LiveUpdateNotifier.readLong("revision", sessionState) : null;
                      ValuePair[] pairs = new ValuePair[]{
                          new ValuePair("type", "sync"),
                          new ValuePair("colorId", lastColorId),
                          new ValuePair("workId", lastWorkId),
                          new ValuePair("revision", Long.valueOf(lastRevision != null ? lastRevision.longValue() : System.currentTimeMillis()))};
                      // Sized for the four pairs, which are inserted in the order type, colorId,
                      // workId, revision.
                      LinkedHashMap syncEvent = new LinkedHashMap(MapSizing.capacityFor(4));
                      for (int pi = 0; pi < 4; pi++) {
                        ValuePair pair = pairs[pi];
                        syncEvent.put(pair.first, pair.second);
                      }
                      synced.add(syncEvent);
                    }
                    // Removal happens only after a successful parse; an empty parsed array is also
                    // removed and yields an empty list.
                    m.prefs.edit().remove("pending_actions").commit();
                    actions = synced;
                  }
                }
              }
              result.success(actions);
              break;
            default:
              result.notImplemented();
              break;
          }
          break;
        }
      default:
        {
          switch ((String) call.method) {
            case "sourceApkPath":
              // Returns the path of the installed base APK.
              String sourceDir = activity.getApplicationInfo().sourceDir;
              result.success(sourceDir);
              break;
            case "applyPatch":
              String oldPath = (String) call.argument("oldPath");
              String patchPath = (String) call.argument("patchPath");
              String outPath = (String) call.argument("outPath");
              if (oldPath == null || patchPath == null || outPath == null) {
                result.error("ARGS", "Missing arguments", null);
              } else {
                // ApkPatchTask replies on the result from its own thread; its constructor takes
                // outPath before patchPath.
                new Thread(new ApkPatchTask(oldPath, outPath, patchPath, activity, result)).start();
              }
              break;
            case "fileMd5":
              String path = (String) call.argument("path");
              if (path == null) {
                result.error("ARGS", "Missing path", null);
              } else {
                // Hashing runs on a new thread and FileMd5Task sends the reply itself.
                new Thread(new FileMd5Task(activity, path, result, 2)).start();
              }
              break;
            default:
              result.notImplemented();
              break;
          }
          break;
        }
    }
  }
}
