// Stand-in host for a run of the app: boots MainActivity in Robolectric (the Android host) with
// the Flutter stand-in, then plays the Dart side and the user from a calls file (README, "Start").
// It prints every reply, every native -> Dart call, each notification posted or cancelled, and
// each service started or stopped.
package host;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldetor.dmao_app.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs MainActivity under Robolectric and replays a calls file one line at a time. step turns each
 * line into a channel message or a simulated user or system action. settle then idles the main
 * looper, answers what native code sent to Dart, runs service starts and stops, and prints changes
 * to the notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppHost {
    public static void main(String[] args) {
        System.setProperty("host.calls", args[0]);
        System.exit(new JUnitCore().run(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    private ActivityController<MainActivity> controller;
    private DartExecutor messenger;
    private int seen;
    private Object answer = Collections.singletonList(null);
    private final Map<Integer, String> shown = new LinkedHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    @Test
    public void play() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = controller.get().getFlutterEngine().getDartExecutor();
        settle();
        for (String raw : Files.readAllLines(Paths.get(System.getProperty("host.calls")))) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            step(line);
            settle();
        }
    }

    private void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (parts[0]) {
            case "@idle":
                long end = (long) (Double.parseDouble(rest) * 1000);
                for (long t = 0; t < end; t += 100) {
                    // Real time for the background threads (network, patching) to move on.
                    Thread.sleep(10);
                    // Looper time moves in slices of at most 100 ms. For example, "@idle 0.25"
                    // idles 100, 100, then 50 ms, with a 10 ms real sleep before each slice.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, end - t)));
                    settle();
                }
                return;
            case "@grant":
            case "@deny":
                answerPermission(rest, parts[0].equals("@grant"));
                return;
            case "@tap":
                tap(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "content");
                return;
            case "@answer":
                String[] error = rest.split("\\s+", 3);
                // This builds the envelope shape that describe() reads back: a one-item list for
                // success and a [code, message, null] list for an error. Null stands for
                // notImplemented, and the "none" marker leaves the call unanswered.
                answer = rest.startsWith("error ") ? Arrays.asList(error[1], error.length > 2 ? error[2] : null, null)
                        : rest.equals("notImplemented") ? null : rest.equals("none") ? "none" : Collections.singletonList(fromJson(rest));
                return;
            case "@screen":
                for (View root : roots()) printTexts(root);
                return;
            case "@click":
                for (View root : roots()) if (click(root, rest)) return;
                System.out.println("no visible view shows " + rest);
                return;
            case "@rotate":
                Configuration config = new Configuration(controller.get().getResources().getConfiguration());
                config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
                controller.configurationChange(config);
                return;
            default:
                Object message = parts.length < 2 || parts[1].equals("-")
                        ? fromJson(parts.length > 2 ? parts[2] : "null")
                        : new MethodCall(parts[1], parts.length > 2 ? fromJson(parts[2]) : null);
                boolean method = message instanceof MethodCall;
                messenger.deliver(parts[0], message, reply -> System.out.println(method ? "-> " + describe(reply) : "-> " + toJson(reply)));
        }
    }

    /** Prints what native code did since the last line: calls to Dart, notifications, services. */
    private void settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (seen < messenger.sent.size()) {
                DartExecutor.Sent sent = messenger.sent.get(seen++);
                Object message = sent.message;
                System.out.println("<- " + sent.channel + " " + (message instanceof MethodCall
                        ? ((MethodCall) message).method + " " + toJson(((MethodCall) message).arguments) : toJson(message)));
                Object reply = answer;
                // Unlike a real Dart side, every outgoing call takes the canned reply once. Later
                // calls get a null success until the next @answer.
                answer = Collections.singletonList(null);
                if (sent.callback != null && !"none".equals(reply)) sent.callback.reply(reply);
                shadowOf(Looper.getMainLooper()).idle();
            }
            runServices();
        } while (seen < messenger.sent.size() || app.peekNextStartedService() != null);
        printNotifications();
    }

    private void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                System.out.println("service start " + name.substring(name.lastIndexOf('.') + 1));
                service = Robolectric.buildService(serviceClass(name), intent).create();
                services.put(name, service);
            }
            // A service that is already running is not created again; it only gets another start
            // command.
            service.withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            stop(intent.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            // Services that stopped themselves are destroyed here too, so their stop is printed.
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) stop(name);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void stop(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service == null) return;
        System.out.println("service stop " + name.substring(name.lastIndexOf('.') + 1));
        service.destroy();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void printNotifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Map<Integer, String> now = new LinkedHashMap<>();
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            List<String> actions = new ArrayList<>();
            if (notification.actions != null) for (Notification.Action action : notification.actions) actions.add(String.valueOf(action.title));
            now.put(posted.getId(), notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " | " + actions);
        }
        for (Map.Entry<Integer, String> entry : now.entrySet()) {
            if (!entry.getValue().equals(shown.get(entry.getKey()))) System.out.println("notify " + entry.getKey() + ": " + entry.getValue());
        }
        // Only changes since the last settle are printed: new or altered notifications, and ids
        // that have gone.
        for (Integer id : shown.keySet()) if (!now.containsKey(id)) System.out.println("cancel " + id);
        shown.clear();
        shown.putAll(now);
    }

    /** Answers the permission dialog as the system does: its result comes back to the activity. */
    private void answerPermission(String permission, boolean granted) {
        // The overlay permission is granted on its settings screen, not by a prompt.
        if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
            ShadowSettings.setCanDrawOverlays(granted);
            return;
        }
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        ShadowActivity activity = shadowOf(controller.get());
        Intent dialog = null;
        for (Intent next; (next = activity.getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) dialog = next;
        }
        if (dialog == null) return;
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < results.length; i++) {
            // Every requested name other than the answered permission comes back denied.
            results[i] = names[i].equals(permission) && granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity.receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private void tap(int id, String title) throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (posted.getId() != id) continue;
            Notification notification = posted.getNotification();
            PendingIntent intent = title.equals("content") ? notification.contentIntent : null;
            if (notification.actions != null) {
                for (Notification.Action action : notification.actions) if (title.contentEquals(action.title)) intent = action.actionIntent;
            }
            if (intent == null) break;
            intent.send();
            return;
        }
        System.out.println("no notification " + id + " with " + title);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(controller.get().getWindow().getDecorView());
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (android.view.WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        roots.addAll(windows.getViews());
        return roots;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]" + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static boolean click(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String describe(Object reply) {
        List<?> envelope = (List<?>) reply;
        if (envelope == null) return "notImplemented";
        if (envelope.size() == 1) return toJson(envelope.get(0));
        return "error " + envelope.get(0) + ": " + envelope.get(1);
    }

    private static Object fromJson(String text) throws Exception {
        return fromJsonValue(new JSONTokener(text).nextValue());
    }

    private static Object fromJsonValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJsonValue(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(fromJsonValue(((JSONArray) value).get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static String toJson(Object value) {
        if (value == null) return "null";
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (out.length() > 1) out.append(",");
                out.append(quote(entry.getKey())).append(":").append(toJson(entry.getValue()));
            }
            return out.append("}").toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) out.append(out.length() > 1 ? "," : "").append(toJson(item));
            return out.append("]").toString();
        }
        return quote(value);
    }

    private static String quote(Object text) {
        // Undoes the \/ escape that quote may put on slashes, so printed paths stay readable.
        return JSONObject.quote(String.valueOf(text)).replace("\\/", "/");
    }
}
