/*
 * Keeps the progress of a bead-assembly session as a JSON map in SharedPreferences and posts it as
 * a silent, ongoing progress notification with previous, complete and next buttons.
 * refreshNotification is the entry point: it checks permission, creates the channel, drops any
 * queued dismissal, merges the incoming state with the stored one through resolveState under LOCK,
 * then posts via showFallback. showFallback tries the full showProgress layout and posts a plain
 * text-and-bar version if that throws. Button taps can be recorded with queuePendingAction; while
 * such actions are queued for the same work and session, resolveState keeps the stored state
 * instead of taking the incoming one. The static helpers convert between org.json values and maps
 * and read typed values leniently.
 */
package app.assemble;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.weldetor.dmao_app.AssembleLiveUpdateReceiver;
import com.weldetor.dmao_app.MainActivity;
import com.weldetor.dmao_app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼豆进度的常驻通知：保存进度状态，并发布带进度条、颜色导航和操作按钮的通知。
 */
public final class AssembleNotifier {
    /**
     * resolveState holds this monitor across the whole load, compare and save of the stored state.
     * Because it is static, it serializes every instance in the process.
     */
    public static final Object LOCK = new Object();
    private static final String PREFS = "assemble_live_update";
    /**
     * Preference key holding the JSON of the last accepted state map.
     */
    private static final String STATE_KEY = "state";
    /**
     * Preference key holding a JSON array of queued button actions, each with type, colorId,
     * workId and revision.
     */
    private static final String PENDING_ACTIONS_KEY = "pending_actions";

    public final Context context;
    public final e1.q_2 notifications;
    public final SharedPreferences prefs;
    /**
     * Bound to the main looper, so removeCallbacks acts on the main queue whichever thread
     * refreshNotification runs on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // 主线程上的延时任务，发布通知前先移除
    public final androidx.lifecycle.e0_2 dismissTask = new androidx.lifecycle.e0_2(28, this);

    public AssembleNotifier(Context context) {
        this.context = context;
        this.notifications = new e1.q_2(context);
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Makes a shallow copy with insertion order kept and each key converted by String.valueOf, so
     * a null key becomes "null". Keys that convert to the same string collide, and the later value
     * wins. Values are not converted.
     */
    public static LinkedHashMap<String, Object> toStringKeyMap(Map<?, ?> map) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return result;
    }

    // 未暂停且未完成时，把上次更新以来经过的秒数累加到 elapsedSeconds，并刷新更新时间。
    public static void advanceElapsed(LinkedHashMap<String, Object> state) {
        long now = System.currentTimeMillis();
        if (!getBoolean("isPaused", state) && !getBoolean("isComplete", state)) {
            Long updatedAt = getLong("stateUpdatedAtMillis", state);
            long delta = now - (updatedAt != null ? updatedAt : now);
            int passedSeconds = (int) ((delta < 0L ? 0L : delta) / 1000L);
            Integer elapsed = getInteger("elapsedSeconds", state);
            int elapsedSeconds = (elapsed != null ? elapsed : 0) + passedSeconds;
            state.put("elapsedSeconds", elapsedSeconds >= 0 ? elapsedSeconds : 0);
        }
        state.put("stateUpdatedAtMillis", now);
    }

    // 把一个颜色条目写成当前颜色
    public static void applyColor(LinkedHashMap<String, Object> state, Map<?, ?> color) {
        // Copies a color entry's done and total into currentDone and currentTotal. These are the
        // same keys that getColorList reads back when it rebuilds the current color in the legacy
        // format. A missing id is stored as null, and missing counts are stored as 0.
        state.put("currentColorId", getInteger("id", color));
        state.put("colorCode", getStringOr("code", "--", color));
        state.put("colorHex", getStringOr("hex", "#2877DA", color));
        Integer done = getInteger("done", color);
        state.put("currentDone", done != null ? done : 0);
        Integer total = getInteger("total", color);
        state.put("currentTotal", total != null ? total : 0);
    }

    /**
     * Only a real Boolean counts. A string "true" or the number 1 reads as false.
     */
    public static boolean getBoolean(String key, Map<?, ?> map) {
        Object value = map.get(key);
        Boolean casted = value instanceof Boolean ? (Boolean) value : null;
        return casted != null ? casted.booleanValue() : false;
    }

    // 画一个带白色描边的实心圆，用作进度条上的图标。
    public static IconCompat makeCircleIcon(float strokeWidthPx, int color, int sizePx) {
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float cx = sizePx / 2f;
        float radius = cx - strokeWidthPx;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cx, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidthPx);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cx, radius, paint);
        return IconCompat.createWithBitmap(bitmap);
    }

    /**
     * Source precedence is androidColorNav, then colors, then the legacy keys. The first two are
     * returned as read, including duplicates. Only the legacy list is de-duplicated, and each of
     * its entries is returned as a mutable copy.
     */
    public static ArrayList<Map<String, Object>> getColorList(Map<?, ?> state) {
        ArrayList<Map<String, Object>> androidColorNav = getMapList("androidColorNav", state);
        if (!androidColorNav.isEmpty()) return androidColorNav;
        ArrayList<Map<String, Object>> colors = getMapList("colors", state);
        if (!colors.isEmpty()) return colors;

        // 旧格式：由上一色、当前色和后续颜色拼出列表
        ArrayList<Map<String, Object>> legacy = new ArrayList<>();
        Object previousColorRaw = state.get("previousColor");
        Map<String, Object> previousColor = previousColorRaw instanceof Map
            ? toStringKeyMap((Map<?, ?>) previousColorRaw) : null;
        if (previousColor != null) legacy.add(previousColor);
        // The current color is rebuilt from the state's own currentColorId, colorCode, colorHex,
        // currentDone and currentTotal keys, using the same defaults as applyColor.
        Integer currentColorId = getInteger("currentColorId", state);
        if (currentColorId != null) {
            legacy.add(MapsKt.<String, Object>mutableMapOf(
                new Pair<>("id", currentColorId),
                new Pair<>("code", getStringOr("colorCode", "--", state)),
                new Pair<>("hex", getStringOr("colorHex", "#2877DA", state)),
                new Pair<>("done", getInteger("currentDone", state) == null ? 0 : getInteger("currentDone", state)),
                new Pair<>("total", getInteger("currentTotal", state) == null ? 0 : getInteger("currentTotal", state))));
        }
        // Upcoming colors come after the previous and current ones, so on duplicate ids the
        // earlier role wins.
        legacy.addAll(getMapList("upcomingColors", state));

        // 按 id 去重，保留先出现的条目
        HashSet<Integer> seenIds = new HashSet<>();
        ArrayList<Map<String, Object>> distinct = new ArrayList<>();
        for (Map<String, Object> color : legacy) {
            // HashSet.add returns false for an id already seen, and it accepts one null, so only
            // the first entry without an id survives. Example: previous 5, current 7 and upcoming
            // [7, 9] give [5, 7, 9].
            if (seenIds.add(getInteger("id", color))) {
                distinct.add(color);
            }
        }
        ArrayList<Map<String, Object>> copies = new ArrayList<>(distinct.size());
        for (Map<String, Object> color : distinct) {
            copies.add(MapsKt.toMutableMap(color));
        }
        return new ArrayList<>(copies);
    }

    /**
     * Grouping follows the default locale. In an English locale, 12345 becomes "12,345".
     */
    public static String formatNumber(int value) {
        return String.format("%,d", value);
    }

    /**
     * Example: 3725 gives "01:02:05". Hours are not wrapped, so 360,000 seconds gives "100:00:00".
     * Callers clamp the elapsed time to zero or more before calling.
     */
    public static String formatDuration(int totalSeconds) {
        return String.format("%02d:%02d:%02d", totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60);
    }

    /**
     * Recursively turns JSONObject into a LinkedHashMap and JSONArray into an ArrayList, and maps
     * JSONObject.NULL to null. Other values pass through as org.json parsed them, which is why
     * readers accept any Number.
     */
    public static Object fromJson(Object target) throws JSONException {
        if (Objects.equals(target, JSONObject.NULL)) return null;
        if (target instanceof JSONObject) return jsonToMap((JSONObject) target);
        if (target instanceof JSONArray) {
            JSONArray array = (JSONArray) target;
            int length = array.length();
            ArrayList<Object> result = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                result.add(fromJson(array.get(i)));
            }
            return result;
        }
        return target;
    }

    /**
     * Any Number is narrowed with intValue, so 3.9 becomes 3 and a long outside int range wraps.
     * Strings such as "5" give null.
     */
    public static Integer getInteger(String key, Map<?, ?> map) {
        Object value = map.get(key);
        return (value instanceof Number
            ? (Number) value
            : null) != null ? ((Number) value).intValue() : null;
    }

    /**
     * Keeps the JSONObject's key iteration order. A JSONException from a nested get is rethrown
     * without a checked declaration.
     */
    public static LinkedHashMap<String, Object> jsonToMap(JSONObject json) {
        try {
            LinkedHashMap<String, Object> result = new LinkedHashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, fromJson(json.get(key)));
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stored millisecond timestamps need this long read, because getInteger would wrap them.
     */
    public static Long getLong(String key, Map<?, ?> map) {
        Object value = map.get(key);
        Number casted = value instanceof Number ? (Number) value : null;
        return casted != null ? casted.longValue() : null;
    }

    /**
     * Inverse of jsonToMap: keys are stringified and values converted by toJsonValue. A
     * JSONException from put, for example for a non-finite double, escapes unchecked.
     */
    public static JSONObject mapToJson(Map<?, ?> map) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return json;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A missing or non-list value gives an empty list. Elements that are not maps are dropped
     * silently, and each kept map is copied with string keys. The result is always a new mutable
     * list.
     */
    public static ArrayList<Map<String, Object>> getMapList(String key, Map<?, ?> map) {
        Object value = map.get(key);
        List<?> list = value instanceof List<?> ? (List<?>) value : null;
        if (list == null) return new ArrayList<>();

        ArrayList<Map<String, Object>> result = new ArrayList<>();
        for (Object item : list) {
            LinkedHashMap<String, Object> entry = item instanceof Map ? toStringKeyMap((Map<?, ?>) item) : null;
            if (entry != null) result.add(entry);
        }
        return new ArrayList<>(result);
    }

    /**
     * A blank id is treated like a missing one, so the two compare equal in resolveState.
     */
    public static String getSessionId(Map<?, ?> map) {
        Object value = map.get("sessionId");
        String sessionId = value instanceof String ? (String) value : null;
        return sessionId == null || StringsKt.isBlank(sessionId) ? null : sessionId;
    }

    // key 不存在、不是字符串或为空白时返回默认值
    public static String getStringOr(String key, String defaultValue, Map<?, ?> map) {
        Object value = map.get(key);
        String castedValue = value instanceof String ? (String) value : null;
        String selected = castedValue != null ? castedValue : null;
        String result = selected == null || StringsKt.isBlank(selected) ? null : selected;
        return result != null ? result : defaultValue;
    }

    /**
     * Null becomes JSONObject.NULL so the key survives serialization. Maps and Iterables are
     * converted recursively, and anything else is handed to org.json as is.
     */
    public static Object toJsonValue(Object target) {
        if (target == null) return JSONObject.NULL;
        if (target instanceof Map) return mapToJson((Map<?, ?>) target);
        if (target instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) target) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return target;
    }

    /**
     * PendingIntent identity ignores extras, so each button needs its own request code. Without
     * one, the three buttons would share a single intent, and FLAG_UPDATE_CURRENT would overwrite
     * the action extra. Example: workId 42 gives 10042 for previous, 20042 for complete and 30042
     * for next or any other action.
     */
    public final PendingIntent actionIntent(String action, int workId) {
        Intent intent = new Intent(context, AssembleLiveUpdateReceiver.class)
            .setAction("com.weldetor.dmao_app.ASSEMBLE_NOTIFICATION_ACTION")
            .putExtra("assemble_action", action)
            .putExtra("assemble_work_id", workId);
        return PendingIntent.getBroadcast(
            context,
            workId + (action.equals("previous") ? 10_000 : action.equals("complete") ? 20_000 : 30_000),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * On API 33 and above, a missing POST_NOTIFICATIONS grant returns false before the enabled
     * check runs.
     */
    public final boolean canNotify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) return false;
        return notifications.b.areNotificationsEnabled();
    }

    /**
     * Read-modify-write of the queued action array. A corrupt stored value is replaced by a new
     * array, which drops the old entries. The current time serves as the action's revision. commit
     * writes synchronously, so resolveState sees the entry on its next read.
     */
    public final void queuePendingAction(int colorId, String type, int workId) {
        SharedPreferences prefs = this.prefs;
        JSONArray actions;
        try {
            actions = new JSONArray(prefs.getString(PENDING_ACTIONS_KEY, "[]"));
        } catch (Exception ignored) {
            actions = new JSONArray();
        }
        try {
            actions.put(new JSONObject()
                .put("type", type)
                .put("colorId", colorId)
                .put("workId", workId)
                .put("revision", System.currentTimeMillis()));

            prefs.edit().putString(PENDING_ACTIONS_KEY, actions.toString()).commit();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void ensureChannel() {
        // Notification channels exist only from API 26, and older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        io.flutter.view.a_2.i();
        NotificationChannel channel = io.flutter.view.a_2.v();
        io.flutter.view.a_2.B(channel);
        io.flutter.view.a_2.w(channel);
        io.flutter.view.a_2.z(channel);
        io.flutter.view.a_2.A(channel);
        io.flutter.view.a_2.C(channel);
        // Creating a channel whose id already exists is allowed, so this can run before every
        // post.
        manager.createNotificationChannel(channel);
    }

    /**
     * The request code is the workId. The revision in the data URI makes each revision's Intent
     * differ under filterEquals, for example a path ending in /assemble/42?v=<revision>.
     * SINGLE_TOP with CLEAR_TOP delivers the intent to an existing instance on top instead of
     * stacking a new activity.
     */
    public final PendingIntent openIntent(long revision, int workId) {
        Intent intent = new Intent(context, MainActivity.class)
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse("dmao:///assemble/" + workId + "?v=" + revision))
            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(
            context,
            workId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns true only when a post call completed. A SecurityException returns false with no
     * retry. Any other failure, except OutOfMemoryError, posts a plain version without the
     * progress style, color list, large icon or title spans. If that also throws, it returns
     * false.
     */
    public final boolean showFallback(Map<?, ?> state) {
        try {
            return showProgress(state);
        } catch (SecurityException ignored) {
        } catch (Throwable failure) {
            // 完整通知构建失败时（OOM 除外）退回到简化版通知。
            if (failure instanceof OutOfMemoryError) return false;
            try {
                Integer workId = getInteger("workId", state);
                if (workId == null) return false;
                String title = getStringOr("title", "拼豆作品", state);
                String colorCode = getStringOr("colorCode", "--", state);
                int currentDone = getInteger("currentDone", state) == null ? 0 : getInteger("currentDone", state);
                int currentTotal = getInteger("currentTotal", state) == null ? 0 : getInteger("currentTotal", state);
                int done = getInteger("done", state) == null ? 0 : getInteger("done", state);
                int total = getInteger("total", state) == null ? 0 : getInteger("total", state);
                // A floor of 1 keeps the percent division defined and gives the progress bar a
                // positive maximum.
                int safeTotal = total >= 1 ? total : 1;
                int elapsedSeconds = getInteger("elapsedSeconds", state) == null ? 0 : getInteger("elapsedSeconds", state);
                if (elapsedSeconds < 0) elapsedSeconds = 0;
                boolean isComplete = getBoolean("isComplete", state);
                boolean isPaused = getBoolean("isPaused", state);
                long fallbackRevision = getLong("revision", state) == null
                    ? System.currentTimeMillis() : getLong("revision", state);
                // Example: done 37 and total 120 give 30.83, which rounds to 31. Done above the
                // total or below zero is clamped into 0..100.
                int percent = RangesKt.coerceIn(MathKt.roundToInt(100 * ((double) done / safeTotal)), 0, 100);
                int remaining = currentTotal - currentDone;
                if (remaining < 0) remaining = 0;
                e1.e_2 notification = new e1.e_2(this.context, "assemble_progress");
                notification.setSmallIcon(R.drawable.ic_stat_bead);
                notification.setShowWhen(false);
                // Completion wins over pause when both flags are set.
                notification.setContentTitle(e1.e_2.d(
                    isComplete ? "拼豆完成" : isPaused ? "豆猫 · 拼豆已暂停" : "豆猫 · 拼豆中"));
                notification.setContentText(e1.e_2.d(isComplete
                    ? formatNumber(safeTotal) + " 颗 · " + formatDuration(elapsedSeconds)
                    : colorCode + " · 剩余 " + formatNumber(remaining) + " 颗 · " + percent + "%"));
                notification.setSubText(e1.e_2.d(title));
                int progress = RangesKt.coerceIn(done, 0, safeTotal);
                notification.setProgress(safeTotal, progress, false);
                // Only a completed notification can be swiped away, and a tap auto-cancels it.
                notification.setOngoing(!isComplete);
                notification.setAutoCancel(isComplete);
                notification.setOnlyAlertOnce(true);
                notification.setSilent(true);
                notification.setCategory("progress");
                notification.setPriority(NotificationCompat.PRIORITY_LOW);
                notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notification.setContentIntent(openIntent(fallbackRevision, workId));
                if (!isComplete) {
                    notification.a(R.drawable.ic_stat_previous, "上一色", actionIntent("previous", workId));
                    notification.a(R.drawable.ic_stat_done, "完成", actionIntent("complete", workId));
                    notification.a(R.drawable.ic_stat_next, "下一色", actionIntent("next", workId));
                }
                notifications.a(notification.b());
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * Builds the full notification. Below SDK 36 it uses a big-text layout, and from 36 a progress
     * style with colored segment icons. A missing workId returns false before anything is posted.
     * A SecurityException on post also returns false, and other exceptions reach showFallback.
     */
    public final boolean showProgress(Map<?, ?> state) {
        Integer workId = getInteger("workId", state);
        if (workId == null) return false;
        String title = getStringOr("title", "拼豆作品", state);
        String colorCode = getStringOr("colorCode", "--", state);
        String colorHex = getStringOr("colorHex", "#2877DA", state);
        int currentDone = getInteger("currentDone", state) == null ? 0 : getInteger("currentDone", state);
        int currentTotal = getInteger("currentTotal", state) == null ? 0 : getInteger("currentTotal", state);
        int done = getInteger("done", state) == null ? 0 : getInteger("done", state);
        int total = getInteger("total", state) == null ? 0 : getInteger("total", state);
        int safeTotal = total >= 1 ? total : 1;
        int elapsedSeconds = getInteger("elapsedSeconds", state) == null ? 0 : getInteger("elapsedSeconds", state);
        if (elapsedSeconds < 0) elapsedSeconds = 0;
        boolean isPaused = getBoolean("isPaused", state);
        boolean isComplete = getBoolean("isComplete", state);
        long progressRevision = getLong("revision", state) == null
            ? System.currentTimeMillis() : getLong("revision", state);
        int percent = RangesKt.coerceIn(MathKt.roundToInt(100 * ((double) done / safeTotal)), 0, 100);
        int remaining = currentTotal - currentDone;
        if (remaining < 0) remaining = 0;
        // Example: code "A5" with currentTotal 1234 gives "A5 · 1,234颗". A total of 0 shows only
        // the code.
        String colorStats = currentTotal > 0
            ? colorCode + " · " + formatNumber(currentTotal) + "颗"
            : colorCode;
        ArrayList<Map<String, Object>> colors = getColorList(state);
        Integer currentColorId = getInteger("currentColorId", state);
        // Entries with a total of 0 or less never count as finished, but they still count in
        // colorCount. Example: 10/10, 3/8 and 0/0 give 1 finished out of 3.
        int finishedColorCount = 0;
        for (Map<String, Object> color : colors) {
            Integer colorTotal = getInteger("total", color);
            int safeColorTotal = colorTotal == null ? 0 : colorTotal;
            if (safeColorTotal < 0) safeColorTotal = 0;
            if (safeColorTotal <= 0) continue;
            Integer colorDone = getInteger("done", color);
            int safeColorDone = colorDone == null ? 0 : colorDone;
            if (safeColorDone >= safeColorTotal) finishedColorCount += 1;
        }
        int colorCount = colors.size();

        // 从当前色之后依次取出尚未完成的颜色，最多 3 个
        List<Map<String, Object>> upcoming;
        if (!colors.isEmpty()) {
            // If no entry matches currentColorId, index 0 is used, so the sequence starts after
            // the first entry. A null currentColorId matches the first entry without an id.
            int currentIndex = 0;
            for (int i = 0; i < colors.size(); i++) {
                if (Objects.equals(getInteger("id", colors.get(i)), currentColorId)) {
                    currentIndex = i;
                    break;
                }
            }
            ArrayList<Map<String, Object>> colorSequence = new ArrayList<>();
            // Walks the list once, wrapping around and skipping the current color. Example: with 5
            // colors and current index 3, the order is 4, 0, 1, 2.
            for (int offset = 1; offset < colors.size(); offset++) {
                colorSequence.add(colors.get((offset + currentIndex) % colors.size()));
            }
            ArrayList<Map<String, Object>> unfinishedSequence = new ArrayList<>();
            for (Map<String, Object> color : colorSequence) {
                Integer colorDone = getInteger("done", color);
                int safeColorDone = colorDone == null ? 0 : colorDone;
                Integer colorTotal = getInteger("total", color);
                int safeColorTotal = colorTotal == null ? 0 : colorTotal;
                // Colors with done at or above their total, including a total of 0, are left out
                // of the upcoming list.
                if (safeColorDone < safeColorTotal) unfinishedSequence.add(color);
            }
            upcoming = CollectionsKt.take(unfinishedSequence, 3);
        } else {
            upcoming = CollectionsKt.emptyList();
        }
        // A limit of -1 means no truncation. The codes are joined with " · ", for example "B2 ·
        // C7", and the text is empty when nothing is upcoming.
        String nextColorText = CollectionsKt.joinToString(
            upcoming,
            " · ",
            "",
            "",
            -1,
            "...",
            color -> getStringOr("code", "--", color));

        CharSequence titleText;
        if (isComplete) {
            titleText = "拼豆完成";
        } else if (isPaused) {
            titleText = "豆猫 · 拼豆已暂停";
        } else {
            // “用时”部分缩小显示
            SpannableString runningTitle = new SpannableString("豆猫 · 拼豆中 · 用时 " + formatDuration(elapsedSeconds));
            titleText = runningTitle;
            // The span starts at "用时" and runs to the end, so only the timer part is shrunk to 82%
            // and set to normal weight.
            int start = StringsKt.indexOf(titleText, "用时", 0, false);
            runningTitle.setSpan(new RelativeSizeSpan(0.82F), start, runningTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            runningTitle.setSpan(new StyleSpan(Typeface.NORMAL), start, runningTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        e1.e_2 notification = new e1.e_2(this.context, "assemble_progress");
        notification.setSmallIcon(R.drawable.ic_stat_bead);
        notification.setShowWhen(false);
        notification.setContentTitle(e1.e_2.d(titleText));
        // On SDK 36 and above, while the session is not complete, the progress-style branch below
        // replaces the title, text and subtext set here.
        notification.setContentText(e1.e_2.d(isComplete
            ? formatNumber(safeTotal) + " 颗 · " + formatDuration(elapsedSeconds)
            : Build.VERSION.SDK_INT >= 36
            ? "当前 " + colorCode + " · 完成 " + finishedColorCount + "/" + colorCount + " 色 · " + percent + "%"
            : colorCode + " · 剩余 " + formatNumber(remaining) + " 颗 · " + percent + "%"));
        // The paused title carries no timer, so the elapsed time moves into the subtext.
        notification.setSubText(e1.e_2.d(isPaused && !isComplete
            ? "用时 " + formatDuration(elapsedSeconds) + " · " + title
            : title));
        int progress = RangesKt.coerceIn(done, 0, safeTotal);
        notification.setProgress(safeTotal, progress, false);
        boolean ongoing = !isComplete;
        notification.setOngoing(ongoing);
        notification.setAutoCancel(isComplete);
        notification.setOnlyAlertOnce(true);
        notification.setSilent(true);
        notification.setCategory("progress");
        notification.setPriority(NotificationCompat.PRIORITY_LOW);
        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        int accentColor;
        try {
            // parseColor throws IllegalArgumentException for an unrecognized format, so a bad
            // colorHex falls back to a fixed blue instead of failing the post.
            accentColor = Color.parseColor(colorHex);
        } catch (IllegalArgumentException e) {
            accentColor = Color.rgb(40, 119, 218);
        }
        notification.setColor(accentColor);
        notification.setContentIntent(openIntent(progressRevision, workId));
        // The requestPromotedOngoing flag mirrors ongoing, so a completed notification stops
        // requesting promotion.
        notification.c().putBoolean("android.requestPromotedOngoing", ongoing);
        // The short chip text is "完成" once complete and otherwise the percent. Below SDK 36 it is
        // also written under its raw extras key.
        String shortCriticalText = isComplete ? "完成" : percent + "%";
        notification.setShortCriticalText(shortCriticalText);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 36) {
            notification.c().putString("android.shortCriticalText", shortCriticalText);
        }
        if (!isComplete) {
            if (sdk >= 36) {
                int segmentColor;
                try {
                    segmentColor = Color.parseColor(colorHex);
                } catch (IllegalArgumentException e) {
                    segmentColor = Color.rgb(40, 119, 218);
                }
                StringBuilder details = new StringBuilder();
                // Example: done 37 of 120 with 1 of 3 colors finished and upcoming "B2 · C7" gives
                // "37/120颗 · 31%", then a new line with "1/3色 · B2 · C7".
                details.append(formatNumber(done) + "/" + formatNumber(safeTotal) + "颗 · " + percent + "%");
                details.append("\n" + finishedColorCount + "/" + colorCount + "色");
                if (nextColorText.length() > 0) {
                    details.append(" · ".concat(nextColorText));
                }
                String detailsText = details.toString();

                // 进度样式：一段与当前颜色同色的进度条
                NotificationCompat.ProgressStyle progressStyle = new NotificationCompat.ProgressStyle();
                // Segments and points start empty, and the single segment below is as long as
                // safeTotal, so one bar in the current color spans the whole track. Progress uses
                // the same 0..safeTotal clamp as the standard bar.
                progressStyle.setProgressSegments(new ArrayList<>());
                progressStyle.setProgressPoints(new ArrayList<>());
                progressStyle.setProgress(0);
                progressStyle.setStyledByProgress(true);
                progressStyle.setProgress(RangesKt.coerceIn(done, 0, safeTotal));
                NotificationCompat.ProgressStyle.Segment segment =
                    new NotificationCompat.ProgressStyle.Segment(safeTotal);
                segment.setColor(segmentColor);
                if (progressStyle.getProgressSegments() == null) {
                    progressStyle.setProgressSegments(new ArrayList<>());
                }
                if (safeTotal > 0) {
                    progressStyle.addProgressSegment(segment);
                }
                // The tracker icon is a 64 px circle with a 7 px ring, and the start icon a 52 px
                // circle with a 5 px ring, both filled with the segment color.
                progressStyle.setProgressTrackerIcon(makeCircleIcon(7f, segmentColor, 64));
                progressStyle.setProgressStartIcon(makeCircleIcon(5f, segmentColor, 52));

                // decodeResource returns null when the resource does not decode to a bitmap. In
                // that case no large icon is set.
                Bitmap raw = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher);
                IconCompat largeIcon;
                if (raw == null) {
                    largeIcon = null;
                } else {
                    if (sdk < Build.VERSION_CODES.O_MR1) {
                        Resources res = notification.mContext.getResources();
                        int maxWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                        int maxHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                        if (raw.getWidth() > maxWidth || raw.getHeight() > maxHeight) {
                            double scale = Math.min(
                                maxWidth / Math.max(1D, (double) raw.getWidth()),
                                maxHeight / Math.max(1D, (double) raw.getHeight()));
                            raw = Bitmap.createScaledBitmap(raw,
                                (int) Math.ceil(raw.getWidth() * scale),
                                (int) Math.ceil(raw.getHeight() * scale),
                                true);
                        }
                    }
                    largeIcon = IconCompat.createWithBitmap(raw);
                }
                notification.setLargeIcon(largeIcon != null ? largeIcon.toIcon(this.context) : null);
                // In this layout, the title shows the color and its bead count, the text shows the
                // overall and per-color progress, and the subtext shows the running or paused
                // status.
                notification.setContentTitle(e1.e_2.d(isPaused ? colorStats.concat(" · 已暂停") : colorStats));
                notification.setContentText(e1.e_2.d(detailsText));
                notification.setSubText(e1.e_2.d(isPaused ? "豆猫 · 拼豆已暂停" : "豆猫 · 拼豆中"));
                notification.setColor(segmentColor);
                // Paused shows the color code with the percent. Running passes null, which
                // replaces the percent chip set earlier.
                String pausedCriticalText = isPaused ? colorCode + " " + percent + "%" : null;
                notification.setShortCriticalText(pausedCriticalText);
                if (Build.VERSION.SDK_INT < 36) {
                    notification.c().putString("android.shortCriticalText", pausedCriticalText);
                }
                notification.setShowWhen(false);
                notification.f(progressStyle);
            } else {
                // The expanded text holds the remaining beads, the finished color count and the
                // next colors, all shown when the notification is expanded.
                notification.setShowWhen(false);
                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                StringBuilder details = new StringBuilder();
                details.append(colorCode + " · 剩余 " + formatNumber(remaining) + " 颗 · " + percent + "%");
                details.append("\n已完成 " + finishedColorCount + "/" + colorCount + " 色");
                if (nextColorText.length() > 0) {
                    details.append(" · 接下来 ".concat(nextColorText));
                }
                bigText.bigText(e1.e_2.d(details.toString()));
                notification.f(bigText);
            }
            // The buttons are added only while not complete. Their request codes come from
            // actionIntent, so each keeps its own action extra.
            notification.a(R.drawable.ic_stat_previous, "上一色", actionIntent("previous", workId));
            notification.a(R.drawable.ic_stat_done, "完成", actionIntent("complete", workId));
            notification.a(R.drawable.ic_stat_next, "下一色", actionIntent("next", workId));
        }
        try {
            // A SecurityException from posting returns false here. Other exceptions propagate so
            // that showFallback can try the plain version.
            this.notifications.a(notification.b());
            return true;
        } catch (SecurityException ignored) {
            return false;
        }
    }

    /**
     * A missing or unparsable stored value gives null, which resolveState treats as having no
     * saved state.
     */
    public final LinkedHashMap<String, Object> loadState() {
        String stateJson = prefs.getString(STATE_KEY, null);
        if (stateJson != null) {
            try {
                return jsonToMap(new JSONObject(stateJson));
            } catch (Exception ignored) {
                // 坏 pref / 非 JSON 直接降级为 null
                return null;
            }
        }
        return null;
    }

    /**
     * Posts the state returned by resolveState, which can be the stored state rather than the
     * incoming one. Every Throwable is swallowed, and any failure returns false.
     */
    public final boolean refreshNotification(Map<?, ?> state) {
        try {
            if (canNotify()) {
                ensureChannel();
                // A queued dismissal is dropped before this one, so it cannot take down the new
                // notification.
                handler.removeCallbacks(dismissTask);
                LinkedHashMap<String, Object> dispatched = resolveState(state, true);
                if (dispatched != null) {
                    return showFallback(dispatched);
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns null and writes nothing when the stored session differs and startLiveUpdate is
     * false. It returns the stored map unchanged when it has the same work and session and actions
     * are still queued. Otherwise it stores a copy of the incoming state, stamped with the current
     * time, and returns that copy.
     */
    public final LinkedHashMap<String, Object> resolveState(Map<?, ?> incoming, boolean startLiveUpdate) {
        LinkedHashMap<String, Object> saved;
        synchronized (LOCK) {
            Integer workId = getInteger("workId", incoming);
            String sessionId = getSessionId(incoming);
            saved = loadState();
            boolean sameSession;
            if (saved != null) {
                String savedSessionId = getSessionId(saved);
                // A stored state without a session id matches any incoming one. A stored id "s1"
                // against an incoming state with no id does not match.
                sameSession = savedSessionId == null || savedSessionId.equals(getSessionId(incoming));
            } else {
                sameSession = true;
            }

            if (saved != null && !sameSession && !startLiveUpdate) {
                saved = null;
            } else {
                // 同一作品、同一会话且还有未消费的通知动作时，保留已存的状态
                boolean hasPendingActions = false;
                if (workId != null && saved != null) {
                    Integer savedWorkId = getInteger("workId", saved);
                    if (savedWorkId != null && savedWorkId.intValue() == workId.intValue() && sameSession) {
                        try {
                            // A corrupt action array counts as no queued actions, so the incoming
                            // state replaces the stored one.
                            JSONArray pending = new JSONArray(prefs.getString(PENDING_ACTIONS_KEY, "[]"));
                            hasPendingActions = pending.length() > 0;
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (!hasPendingActions) {
                    // 换了作品或会话时，丢弃旧的待处理动作
                    if (saved != null && (!Objects.equals(getInteger("workId", saved), workId)
                        || !Objects.equals(getSessionId(saved), sessionId))) {
                        prefs.edit().remove(PENDING_ACTIONS_KEY).commit();
                    }
                    saved = toStringKeyMap(incoming);
                    // advanceElapsed measures from this timestamp, so every accepted write resets
                    // the elapsed-time baseline.
                    saved.put("stateUpdatedAtMillis", System.currentTimeMillis());
                    // commit runs inside the lock, so the next caller's loadState already sees
                    // this write.
                    prefs.edit().putString(STATE_KEY, mapToJson(saved).toString()).commit();
                }
            }
        }
        return saved;
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so a checked exception escapes undeclared. The
        // RuntimeException return type lets callers write throw sneakyThrow(t), which marks the
        // branch as ending for the compiler.
        throw (T) thrown;
    }
}
