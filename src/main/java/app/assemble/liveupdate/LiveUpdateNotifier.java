/*
 * Posts and refreshes an ongoing Android notification that tracks done and total counts for one
 * piece of work, per color and overall, with previous, complete and next actions. A raw payload
 * map goes through notifyProgress, which checks permission and the channel. resolveState then
 * weighs the payload against the last state stored as JSON in shared preferences, and
 * showProgressNotification renders the result, with a plainer layout tried if rendering throws. In
 * resolveState, reads and writes of the "state" and "pending_actions" keys happen under the static
 * LOCK. Static helpers convert between maps and JSON, read typed values leniently, and update
 * elapsed time and the current color on a state map.
 */
package app.assemble.liveupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.y_2;

import app.display.NotificationFactories;

import collections.CollectionSizes;
import collections.EmptyLists;
import collections.ListOps;
import collections.MapCapacity;

import com.weldetor.dmao_app.AssembleLiveUpdateReceiver;
import com.weldetor.dmao_app.MainActivity;
import com.weldetor.dmao_app.R;
import com.google.android.gms.internal.play_billing.r1_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import labels.ColorLabelFormatter;

import lang.Equality;

import markers.ReadOnlyMarker;

import notify.CertStore;
import notify.ExpandedTextStyle;
import notify.NotificationBuilder;
import notify.ProgressSegment;
import notify.SegmentedProgressStyle;

import numbers.IntMath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ranges.IntSpan;
import ranges.IntSpanIterator;

import support.Concat;
import support.PermissionCheck;

import text.TextSearch;

import tuples.KeyValue;

public final class LiveUpdateNotifier {
    /**
     * Static, so every instance in the process runs its load, compare and store cycle in
     * resolveState on this one monitor.
     */
    public static final Object LOCK = new Object();

    public final Context context;
    public final CertStore notifier;
    /**
     * Holds the "state" JSON snapshot and the "pending_actions" JSON array. Every write here uses
     * commit(), so the value reaches storage before the calling method returns.
     */
    public final SharedPreferences prefs;
    /**
     * Bound to the main looper, so dismissTask is queued on, and removed from, the UI thread's
     * message queue.
     */
    public final Handler handler;
    /**
     * It is passed to removeCallbacks in notifyProgress, so it is used as a Runnable on handler's
     * queue.
     */
    public final y_2 dismissTask;

    public LiveUpdateNotifier(Context context) {
        this.context = context;
        this.notifier = new CertStore(context);
        this.prefs = context.getSharedPreferences("assemble_live_update", 0);
        this.handler = new Handler(Looper.getMainLooper());
        this.dismissTask = new y_2(4, this);
    }

    /**
     * Returns true only when a notification was posted. It returns false when posting is not
     * allowed, when rendering fails, or on any throwable, which is swallowed here so callers never
     * see one.
     */
    public final boolean notifyProgress(Map rawPayload) {
        try {
            if (!canPostNotifications()) {
                return false;
            }
            ensureChannel();
            // Drops any queued dismissal before the new payload is applied, so it cannot take
            // down the notification this call is about to post.
            handler.removeCallbacks(dismissTask);
            // With commit true, the payload is weighed even when its session id differs from the
            // stored one. The stored state can still win when pending actions exist for the same
            // work and session.
            LinkedHashMap state = resolveState(rawPayload, true);
            if (state == null) {
                return false;
            }
            return showFallbackNotification(state);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Below API 26 there are no channels. From 26 the channel settings are applied on every call,
     * and the platform accepts createNotificationChannel for an id that already exists, so calling
     * this before each post does not fail.
     */
    public final void ensureChannel() {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager systemService = context.getSystemService(NotificationManager.class);
        NotificationFactories.noOp();
        NotificationChannel channel = NotificationFactories.createAssembleProgressChannel();
        NotificationFactories.setProgressDescription(channel);
        NotificationFactories.clearSound(channel);
        NotificationFactories.disableVibration(channel);
        NotificationFactories.hideBadge(channel);
        NotificationFactories.setPublicLockscreenVisibility(channel);
        systemService.createNotificationChannel(channel);
    }

    /**
     * Loads the stored state and decides whether rawPayload replaces it. If the same work id and
     * session still have queued pending actions, the stored state is returned unchanged. Otherwise
     * a string-keyed copy of the payload, stamped with the current time, is stored and returned.
     * It returns null only for a stored state from another session when commit is false. Example:
     * stored workId 5 with session "a" and two pending actions; a payload for workId 5, session
     * "a" is ignored, while one for workId 6 clears the actions and is stored.
     */
    public final LinkedHashMap resolveState(Map<?, ?> rawPayload, boolean commit) {
        LinkedHashMap state;
        synchronized (LOCK) {
            Integer workId = readInteger("workId", rawPayload);
            String sessionId = readSessionId(rawPayload);
            state = loadState();
            // A stored state with no session id, or a blank one, matches any payload. A payload
            // with no session id does not match a stored state that has one.
            boolean sameSession = state == null || readSessionId(state) == null || Equality.areEqual(readSessionId(state), readSessionId(rawPayload));
            if (state == null || sameSession || commit) {
                // The stored state stays while actions for the same work and session are still pending.
                boolean hasPendingActions = false;
                if (workId != null && state != null && Equality.areEqual(readInteger("workId", state), workId) && sameSession) {
                    try {
                        // Corrupt JSON in pending_actions is swallowed and leaves
                        // hasPendingActions false, so the payload then overwrites the stored
                        // state.
                        hasPendingActions = new JSONArray(prefs.getString("pending_actions", "[]")).length() > 0;
                    } catch (Exception ignored) {
                    }
                }
                if (!hasPendingActions) {
                    // Pending actions belong to one work id and session, so a change in either
                    // discards them before the new state is written.
                    if (state != null && (!Equality.areEqual(readInteger("workId", state), workId) || !Equality.areEqual(readSessionId(state), sessionId))) {
                        prefs.edit().remove("pending_actions").commit();
                    }
                    // The copy is shallow: nested maps and lists from the payload are shared with
                    // the returned map.
                    state = toStringKeyedMap(rawPayload);
                    // advanceElapsedTime measures its next interval from this timestamp.
                    state.put("stateUpdatedAtMillis", Long.valueOf(System.currentTimeMillis()));
                    prefs.edit().putString("state", mapToJson(state).toString()).commit();
                }
            } else {
                state = null;
            }
        }
        return state;
    }

    /**
     * Wraps showProgressNotification. A SecurityException or OutOfMemoryError gives false at once.
     * Any other throwable triggers a simpler second attempt that reads the same state fields but
     * uses no spans, accent color, promotion extra, style or large icon. Any failure in that
     * attempt also gives false.
     */
    public final boolean showFallbackNotification(Map state) {
        try {
            return showProgressNotification(state);
        } catch (SecurityException ignored) {
            return false;
        } catch (Throwable error) {
            if (error instanceof OutOfMemoryError) {
                return false;
            }
            try {
                Integer workIdValue = readInteger("workId", state);
                if (workIdValue == null) {
                    return false;
                }
                int workId = workIdValue;
                String title = readString("title", "拼豆作品", state);
                String colorCode = readString("colorCode", "--", state);
                Integer currentDoneValue = readInteger("currentDone", state);
                int currentDone = currentDoneValue != null ? currentDoneValue.intValue() : 0;
                Integer currentTotalValue = readInteger("currentTotal", state);
                int currentTotal = currentTotalValue != null ? currentTotalValue.intValue() : 0;
                Integer doneValue = readInteger("done", state);
                int done = doneValue != null ? doneValue.intValue() : 0;
                Integer totalValue = readInteger("total", state);
                int total = totalValue != null ? totalValue.intValue() : 0;
                // A missing or zero total becomes 1, so the division below never divides by zero
                // and the progress maximum stays positive.
                int safeTotal = Math.max(total, 1);
                Integer elapsedSecondsValue = readInteger("elapsedSeconds", state);
                int elapsedSeconds = elapsedSecondsValue != null ? elapsedSecondsValue.intValue() : 0;
                int elapsed = Math.max(elapsedSeconds, 0);
                boolean isComplete = readBoolean("isComplete", state);
                boolean isPaused = readBoolean("isPaused", state);
                Long revisionValue = readLong("revision", state);
                // Without a revision the current time is used, so the content intent's URI differs
                // on every post.
                long revision = revisionValue != null ? revisionValue.longValue() : System.currentTimeMillis();
                // Example: done 37 of total 120 gives 30.83, which rounds to 31. A done count
                // above the total is capped at 100.
                int percent = IntMath.coerceAtMost(IntMath.roundToInt((double) done / safeTotal * 100), 100);
                // Counts only the current color and never goes below zero; currentDone 12 of
                // currentTotal 10 gives 0.
                int remaining = Math.max(currentTotal - currentDone, 0);
                NotificationBuilder nb = new NotificationBuilder(context, "assemble_progress");
                nb.notification.icon = R.drawable.ic_stat_bead;
                nb.contentTitle = NotificationBuilder.limitLength(isComplete ? "拼豆完成" : isPaused ? "豆猫 · 拼豆已暂停" : "豆猫 · 拼豆中");
                // When complete, shows the grand total and elapsed time. Otherwise shows the
                // current color code, the current color's remaining count and the overall
                // percentage.
                nb.contentText = NotificationBuilder.limitLength(isComplete ? formatCount(safeTotal) + " 颗 · " + formatDuration(elapsed) : colorCode + " · 剩余 " + formatCount(remaining) + " 颗 · " + percent + "%");
                nb.subText = NotificationBuilder.limitLength(title);
                int progress = IntMath.coerceAtMost(done, safeTotal);
                nb.progressMax = safeTotal;
                nb.progress = progress;
                // Flag 2 is set while work is in progress and flag 16 only once it is complete, so
                // the two always take opposite values. Flag 8 is set in both cases.
                nb.setFlag(2, !isComplete);
                nb.setFlag(16, isComplete);
                nb.setFlag(8, true);
                nb.silent = true;
                nb.category = "progress";
                nb.priority = -1;
                nb.visibility = 1;
                nb.contentIntent = buildContentIntent(revision, workId);
                // Action buttons are attached only while work is in progress, in the fixed order
                // previous, complete, next.
                if (!isComplete) {
                    nb.addAction(R.drawable.ic_stat_previous, "上一色", actionPendingIntent("previous", workId));
                    nb.addAction(R.drawable.ic_stat_done, "完成", actionPendingIntent("complete", workId));
                    nb.addAction(R.drawable.ic_stat_next, "下一色", actionPendingIntent("next", workId));
                }
                // A SecurityException thrown here is caught by the surrounding catch and gives
                // false.
                notifier.post(nb.build());
                return true;
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    /**
     * Renders the complete notification. On API 36 and above it uses a segmented progress style
     * with per-color details; on older releases it uses expanded text. It returns false when the
     * state has no work id, and true once the notification is posted.
     */
    public final boolean showProgressNotification(Map state) {
        Integer workIdValue = readInteger("workId", state);
        if (workIdValue == null) {
            return false;
        }
        int workId = workIdValue;
        String title = readString("title", "拼豆作品", state);
        String colorCode = readString("colorCode", "--", state);
        String colorHex = readString("colorHex", "#2877DA", state);
        Integer currentDoneValue = readInteger("currentDone", state);
        int currentDone = currentDoneValue != null ? currentDoneValue.intValue() : 0;
        Integer currentTotalValue = readInteger("currentTotal", state);
        int currentTotal = currentTotalValue != null ? currentTotalValue.intValue() : 0;
        Integer doneValue = readInteger("done", state);
        int done = doneValue != null ? doneValue.intValue() : 0;
        Integer totalValue = readInteger("total", state);
        int total = totalValue != null ? totalValue.intValue() : 0;
        int safeTotal = Math.max(total, 1);
        Integer elapsedSecondsValue = readInteger("elapsedSeconds", state);
        int elapsedSeconds = elapsedSecondsValue != null ? elapsedSecondsValue.intValue() : 0;
        int elapsed = Math.max(elapsedSeconds, 0);
        boolean isPaused = readBoolean("isPaused", state);
        boolean isComplete = readBoolean("isComplete", state);
        Long revisionValue = readLong("revision", state);
        long revision = revisionValue != null ? revisionValue.longValue() : System.currentTimeMillis();
        int percent = IntMath.coerceAtMost(IntMath.roundToInt(100 * ((double) done / safeTotal)), 100);
        int remaining = Math.max(currentTotal - currentDone, 0);
        ArrayList colors = buildColorList(state);
        Integer currentColorId = readInteger("currentColorId", state);
        int completedColors = 0;
        // A color counts as completed only when its total is positive and its done count reaches
        // that total. Colors with a zero or missing total are never counted.
        for (int index = 0; index < colors.size(); index++) {
            Map color = (Map) colors.get(index);
            Integer colorTotalValue = readInteger("total", color);
            int colorTotal = colorTotalValue != null ? colorTotalValue.intValue() : 0;
            if (colorTotal > 0) {
                Integer colorDoneValue = readInteger("done", color);
                // The counter is incremented only when the done test passes; the negative check
                // catches int overflow of the counter.
                if ((colorDoneValue != null ? colorDoneValue.intValue() : 0) >= colorTotal && ++completedColors < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        List upcoming = EmptyLists.EMPTY;
        if (!colors.isEmpty()) {
            // Finds the position of the color whose id equals currentColorId. A null
            // currentColorId matches the first color that has no id. When nothing matches, the
            // search ends at -1 and is reset to 0, so the first color is treated as current.
            int currentIndex = 0;
            int index = 0;
            while (true) {
                if (index >= colors.size()) {
                    currentIndex = -1;
                    break;
                }
                Map color = (Map) colors.get(index);
                index++;
                if (Equality.areEqual(readInteger("id", color), currentColorId)) {
                    break;
                }
                currentIndex++;
            }
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            // Colors following the current one, wrapping around to the start.
            int lastOffset = colors.size();
            IntSpan offsets;
            if (lastOffset <= Integer.MIN_VALUE) {
                offsets = IntSpan.EMPTY;
            } else {
                offsets = new IntSpan(1, --lastOffset, 1);
            }
            ArrayList rotated = new ArrayList(CollectionSizes.expectedSize(offsets));
            Iterator iterator = offsets.iterator();
            while (true) {
                IntSpanIterator offsetIterator = (IntSpanIterator) iterator;
                if (!offsetIterator.hasNext) {
                    break;
                }
                // Example: with the span running 1 through size − 1, four colors and current index
                // 2 give indices 3, 0, 1. The current color itself is left out.
                rotated.add((Map) colors.get((offsetIterator.nextInt() + currentIndex) % colors.size()));
            }
            ArrayList unfinished = new ArrayList();
            int rotatedCount = rotated.size();
            // Keeps only colors whose done count is below their total. Both are read directly, and
            // a missing count reads as 0, so a color with no total never qualifies.
            for (int i = 0; i < rotatedCount; i++) {
                Object obj = rotated.get(i);
                Map color = (Map) obj;
                int colorDone = color.get("done") instanceof Number ? ((Number) color.get("done")).intValue() : 0;
                if (colorDone < (color.get("total") instanceof Number ? ((Number) color.get("total")).intValue() : 0)) {
                    unfinished.add(obj);
                }
            }
            // At most three unfinished colors, nearest first, are kept for the label.
            if (3 >= unfinished.size()) {
                upcoming = ListOps.toList(unfinished);
            } else {
                ArrayList firstThree = new ArrayList(3);
                int unfinishedCount = unfinished.size();
                int taken = 0;
                int i = 0;
                while (i < unfinishedCount) {
                    Object obj = unfinished.get(i);
                    i++;
                    firstThree.add(obj);
                    if (++taken == 3) {
                        break;
                    }
                }
                int firstCount = firstThree.size();
                if (firstCount != 0) {
                    upcoming = firstCount != 1 ? firstThree : r1_2.b0(firstThree.get(0));
                }
            }
        }
        // Joins those colors with " · " through ColorLabelFormatter. The length checks further
        // down skip the label when this comes back empty.
        String upcomingLabel = ListOps.joinToString(upcoming, " · ", null, null, new ColorLabelFormatter(this), 30);
        CharSequence heading;
        // Complete takes precedence over paused. Only the running heading carries the elapsed
        // time, styled by the spans below.
        if (isComplete) {
            heading = "拼豆完成";
        } else if (isPaused) {
            heading = "豆猫 · 拼豆已暂停";
        } else {
            SpannableString spannable = new SpannableString("豆猫 · 拼豆中 · 用时 " + formatDuration(elapsed));
            heading = spannable;
            int spanStart = TextSearch.indexOf(heading, "用时", 0);
            // Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE. These spans shrink "用时" and the time after it to
            // 82% of the title size; style 0 is Typeface.NORMAL.
            spannable.setSpan(new RelativeSizeSpan(0.82f), spanStart, spannable.length(), 33);
            spannable.setSpan(new StyleSpan(0), spanStart, spannable.length(), 33);
        }
        NotificationBuilder nb = new NotificationBuilder(context, "assemble_progress");
        nb.notification.icon = R.drawable.ic_stat_bead;
        nb.contentTitle = NotificationBuilder.limitLength(heading);
        // There are three variants. Complete shows the total and elapsed time. Running on API 36
        // and above shows the current code, completed colors over all colors, and the percentage.
        // Earlier releases show the code, the current color's remaining count and the percentage.
        nb.contentText = NotificationBuilder.limitLength(isComplete ? formatCount(safeTotal) + " 颗 · " + formatDuration(elapsed) : Build.VERSION.SDK_INT >= 36 ? "当前 " + colorCode + " · 完成 " + completedColors + "/" + colors.size() + " 色 · " + percent + "%" : colorCode + " · 剩余 " + formatCount(remaining) + " 颗 · " + percent + "%");
        // While paused, the elapsed time moves into the subtext, because the paused heading
        // carries no timer.
        nb.subText = NotificationBuilder.limitLength((isPaused && !isComplete) ? "用时 " + formatDuration(elapsed) + " · " + title : title);
        int progress = IntMath.coerceAtMost(done, safeTotal);
        nb.progressMax = safeTotal;
        nb.progress = progress;
        boolean ongoing = !isComplete;
        nb.setFlag(2, ongoing);
        nb.setFlag(16, isComplete);
        nb.setFlag(8, true);
        nb.silent = true;
        nb.category = "progress";
        nb.priority = -1;
        nb.visibility = 1;
        // The fallback RGB equals the default hex #2877DA, so an unparseable colorHex looks the
        // same as a missing one.
        int color;
        try {
            color = Color.parseColor(colorHex);
        } catch (IllegalArgumentException ignored) {
            color = Color.rgb(40, 119, 218);
        }
        nb.color = color;
        nb.contentIntent = buildContentIntent(revision, workId);
        // The promotion request in the extras mirrors ongoing, so a completed notification
        // withdraws it.
        nb.getExtras().putBoolean("android.requestPromotedOngoing", ongoing);
        String shortText;
        if (isComplete) {
            shortText = "完成";
        } else {
            shortText = percent + "%";
        }
        // Example: a running state at 31% shows "31%". The copy in the extras bundle below is
        // written only on releases before 36.
        nb.shortCriticalText = shortText;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 36) {
            nb.getExtras().putString("android.shortCriticalText", shortText);
        }
        // On API 36 and above, a running notification replaces the title, text, subtext, color and
        // short text set above with per-color content inside the segmented style.
        if (!isComplete) {
            if (sdk >= 36) {
                int accentColor;
                try {
                    accentColor = Color.parseColor(colorHex);
                } catch (IllegalArgumentException ignored) {
                    accentColor = Color.rgb(40, 119, 218);
                }
                StringBuilder sb = new StringBuilder();
                // First line, e.g. 1,234 of 5,000 at 25%, followed on a second line by completed
                // colors over the color count and then the upcoming label if it is not empty.
                sb.append(formatCount(done) + "/" + formatCount(safeTotal) + "颗 · " + percent + "%");
                sb.append(Concat.of("\n", completedColors, "/", colors.size(), "色"));
                if (upcomingLabel.length() > 0) {
                    sb.append(" · ".concat(upcomingLabel));
                }
                String expandedText = sb.toString();
                SegmentedProgressStyle progressStyle = new SegmentedProgressStyle();
                progressStyle.segments = new ArrayList<>();
                progressStyle.points = new ArrayList<>();
                progressStyle.progress = 0;
                progressStyle.styledByProgress = true;
                // Progress is capped at safeTotal so it cannot run past the single segment's
                // length.
                progressStyle.progress = IntMath.coerceAtMost(done, safeTotal);
                // One segment spans the whole total in the accent color, so the bar is a single
                // colored track rather than one segment per color.
                ProgressSegment segment = new ProgressSegment();
                segment.length = safeTotal;
                segment.color = accentColor;
                if (progressStyle.segments == null) {
                    progressStyle.segments = new ArrayList<>();
                }
                if (safeTotal > 0) {
                    progressStyle.segments.add(segment);
                }
                // The tracker icon is a 64-pixel disc with a 7-pixel white ring; the start icon is
                // a 52-pixel disc with a 5-pixel ring.
                progressStyle.trackerIcon = createCircleIcon(7.0f, accentColor, 64);
                progressStyle.startIcon = createCircleIcon(5.0f, accentColor, 52);
                // decodeResource returns null when the resource cannot be decoded as a bitmap,
                // which leaves the large icon unset.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                String pausedShortText = null;
                IconCompat largeIcon;
                if (bitmap == null) {
                    largeIcon = null;
                } else {
                    if (sdk < 27) {
                        Resources resources = nb.context.getResources();
                        int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                        int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                        // Example: a 192×96 bitmap with a 128×128 limit gives scale min(0.667,
                        // 1.333) = 0.667 and a 128×64 result, rounded up.
                        if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                            double scale = Math.min((double) maxWidth / Math.max(1, bitmap.getWidth()),
                                    (double) maxHeight / Math.max(1, bitmap.getHeight()));
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(bitmap.getWidth() * scale),
                                    (int) Math.ceil(bitmap.getHeight() * scale), true);
                        }
                    }
                    largeIcon = new IconCompat(1);
                    largeIcon.b = bitmap;
                }
                nb.largeIcon = largeIcon;
                // The title here is the color code alone, with a paused suffix while paused.
                nb.contentTitle = NotificationBuilder.limitLength(isPaused ? colorCode.concat(" · 已暂停") : colorCode);
                nb.contentText = NotificationBuilder.limitLength(expandedText);
                nb.subText = NotificationBuilder.limitLength(isPaused ? "豆猫 · 拼豆已暂停" : "豆猫 · 拼豆中");
                nb.color = accentColor;
                // The short text is kept only while paused, e.g. "A12 31%". While running it is
                // cleared to null.
                if (isPaused) {
                    pausedShortText = colorCode + " " + percent + "%";
                }
                nb.shortCriticalText = pausedShortText;
                if (Build.VERSION.SDK_INT < 36) {
                    nb.getExtras().putString("android.shortCriticalText", pausedShortText);
                }
                nb.showWhen = false;
                nb.setStyle(progressStyle);
            } else {
                // Before API 36, the collapsed text carries the percentage and remaining count.
                // The expanded text adds the completed-color count and the upcoming colors.
                nb.showWhen = false;
                ExpandedTextStyle textStyle = new ExpandedTextStyle();
                StringBuilder sb2 = new StringBuilder();
                sb2.append(colorCode + " · 剩余 " + formatCount(remaining) + " 颗 · " + percent + "%");
                sb2.append(Concat.of("\n已完成 ", completedColors, "/", colors.size(), " 色"));
                if (upcomingLabel.length() > 0) {
                    sb2.append(" · 接下来 ".concat(upcomingLabel));
                }
                textStyle.bigText = NotificationBuilder.limitLength(sb2.toString());
                nb.setStyle(textStyle);
            }
            // Added on every release while work is in progress. Each button gets its own request
            // code from actionPendingIntent.
            nb.addAction(R.drawable.ic_stat_previous, "上一色", actionPendingIntent("previous", workId));
            nb.addAction(R.drawable.ic_stat_done, "完成", actionPendingIntent("complete", workId));
            nb.addAction(R.drawable.ic_stat_next, "下一色", actionPendingIntent("next", workId));
        }
        try {
            // A permission revoked between the check and the post gives false, so this method
            // never throws for it.
            notifier.post(nb.build());
            return true;
        } catch (SecurityException ignored) {
            return false;
        }
    }

    // Uses the explicit color lists when present, else previous, current and upcoming colors without duplicate ids.
    public static ArrayList buildColorList(Map state) {
        // Each list source goes through readMapList, so non-map entries are dropped and keys
        // become strings.
        ArrayList navColors = readMapList("androidColorNav", state);
        if (!navColors.isEmpty()) {
            return navColors;
        }
        ArrayList paletteColors = readMapList("colors", state);
        if (!paletteColors.isEmpty()) {
            return paletteColors;
        }
        // Without explicit lists, the order is previous color, current color, then upcoming
        // colors.
        ArrayList arrayList = new ArrayList();
        Object obj = state.get("previousColor");
        boolean isMap = obj instanceof Map;
        LinkedHashMap previousColor;
        // Both map branches convert the same way, so any Map, marked or not, becomes a
        // string-keyed copy.
        if (isMap && !(obj instanceof ReadOnlyMarker)) {
            previousColor = toStringKeyedMap((Map) obj);
        } else if (isMap) {
            previousColor = toStringKeyedMap((Map) obj);
        } else {
            previousColor = null;
        }
        if (previousColor != null) {
            arrayList.add(previousColor);
        }
        Integer currentColorId = readInteger("currentColorId", state);
        if (currentColorId != null) {
            Integer currentDone = readInteger("currentDone", state);
            Integer currentTotal = readInteger("currentTotal", state);
            // The current color is built from the state's current-color fields, with the same
            // defaults used for rendering. applyCurrentColor writes these fields back from such a
            // map.
            KeyValue[] entries = new KeyValue[]{
                    new KeyValue("id", currentColorId),
                    new KeyValue("code", readString("colorCode", "--", state)),
                    new KeyValue("hex", readString("colorHex", "#2877DA", state)),
                    new KeyValue("done", currentDone != null ? currentDone.intValue() : 0),
                    new KeyValue("total", currentTotal != null ? currentTotal.intValue() : 0)
            };
            Map currentColor = new LinkedHashMap<>(MapCapacity.forSize(5));
            for (int i = 0; i < 5; i++) {
                KeyValue entry = entries[i];
                currentColor.put(entry.key, entry.value);
            }
            arrayList.add(currentColor);
        }
        arrayList.addAll(readMapList("upcomingColors", state));
        // Keeps the first map for each id. Maps without an id share the null id, so only the first
        // of them survives.
        HashSet hashSet = new HashSet();
        ArrayList arrayList2 = new ArrayList();
        for (Object obj2 : arrayList) {
            Integer id = readInteger("id", (Map) obj2);
            if (hashSet.add(id)) {
                arrayList2.add(obj2);
            }
        }
        ArrayList arrayList3 = new ArrayList(CollectionSizes.expectedSize(arrayList2));
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            // Each survivor is copied into a fresh LinkedHashMap, so a caller that changes
            // top-level entries does not alter the maps read from state.
            arrayList3.add(new LinkedHashMap((Map) it.next()));
        }
        return new ArrayList(arrayList3);
    }

    /**
     * Accepts any Number and truncates it. A value stored as a string, such as "5", gives null.
     * Numbers parsed back from JSON can be Integer, Long or Double, so no specific type is
     * required.
     */
    public static Long readLong(String key, Map<?, ?> state) {
        Object obj = state.get(key);
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number == null) {
            return null;
        }
        return Long.valueOf(number.longValue());
    }

    /**
     * Same leniency as readLong but narrowed to int, so 3.9 gives 3 and a long beyond int range
     * wraps.
     */
    public static Integer readInteger(String key, Map<?, ?> state) {
        Object obj = state.get(key);
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number == null) {
            return null;
        }
        return Integer.valueOf(number.intValue());
    }

    /**
     * Blank strings count as missing, so "  " returns the fallback.
     */
    public static String readString(String key, String fallback, Map<?, ?> state) {
        Object obj = state.get(key);
        String str = obj instanceof String ? (String) obj : null;
        if (str != null && !TextSearch.isBlank(str)) {
            return str;
        }
        return fallback;
    }

    /**
     * A blank or non-string id returns null, which resolveState treats as having no session.
     */
    public static String readSessionId(Map<?, ?> state) {
        Object obj = state.get("sessionId");
        String str = obj instanceof String ? (String) obj : null;
        if (str == null || TextSearch.isBlank(str)) {
            return null;
        }
        return str;
    }

    /**
     * Only a real Boolean counts; a missing key or the string "true" reads as false.
     */
    public static boolean readBoolean(String key, Map<?, ?> state) {
        Object obj = state.get(key);
        Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    /**
     * A missing or non-list value gives an empty list rather than null, and non-map elements are
     * skipped.
     */
    public static ArrayList readMapList(String key, Map<?, ?> state) {
        Object obj = state.get(key);
        List list = obj instanceof List ? (List) obj : null;
        if (list == null) {
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            boolean isMap = next instanceof Map;
            LinkedHashMap converted;
            if (isMap && !(next instanceof ReadOnlyMarker)) {
                converted = toStringKeyedMap((Map) next);
            } else if (isMap) {
                converted = toStringKeyedMap((Map) next);
            } else {
                converted = null;
            }
            if (converted != null) {
                arrayList.add(converted);
            }
        }
        return new ArrayList(arrayList);
    }

    /**
     * Keys go through String.valueOf, so a null key becomes "null". Keys that stringify alike,
     * such as 1 and "1", collapse, with the later entry winning. Values are not copied.
     */
    public static LinkedHashMap toStringKeyedMap(Map<?, ?> value) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry<?, ?> entry : value.entrySet()) {
            linkedHashMap.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return linkedHashMap;
    }

    /**
     * Recurses through wrapForJson. A JSONException from JSONObject.put, such as for a NaN double,
     * is rethrown unchecked.
     */
    public static JSONObject mapToJson(Map<?, ?> map) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                json.put(String.valueOf(entry.getKey()), wrapForJson(entry.getValue()));
            }
            return json;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Maps become JSONObjects and any Iterable becomes a JSONArray, recursively. Null becomes
     * JSONObject.NULL so the key survives serialization, and all other values pass through as they
     * are.
     */
    public static Object wrapForJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return mapToJson((Map) value);
        }
        if (!(value instanceof Iterable)) {
            return value;
        }
        JSONArray array = new JSONArray();
        for (Object obj : (Iterable) value) {
            array.put(wrapForJson(obj));
        }
        return array;
    }

    /**
     * A missing snapshot and an unparsable one both give null, which resolveState treats as having
     * no stored state.
     */
    public final LinkedHashMap loadState() {
        String string = prefs.getString("state", null);
        if (string == null) {
            return null;
        }
        try {
            return jsonObjectToMap(new JSONObject(string));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The inverse of mapToJson: nested objects and arrays come back as LinkedHashMap and ArrayList
     * through unwrapJson.
     */
    public static LinkedHashMap jsonObjectToMap(JSONObject jsonObject) {
        try {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                linkedHashMap.put(next, unwrapJson(jsonObject.get(next)));
            }
            return linkedHashMap;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * JSONObject.NULL turns back into null, undoing wrapForJson.
     */
    public static Object unwrapJson(Object value) throws JSONException {
        if (Equality.areEqual(value, JSONObject.NULL)) {
            return null;
        }
        if (value instanceof JSONObject) {
            return jsonObjectToMap((JSONObject) value);
        }
        if (!(value instanceof JSONArray)) {
            return value;
        }
        JSONArray array = (JSONArray) value;
        int length = array.length();
        ArrayList arrayList = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            arrayList.add(unwrapJson(array.get(i)));
        }
        return arrayList;
    }

    public final PendingIntent buildContentIntent(long revision, int workId) {
        Intent intent = new Intent(context, (Class<?>) MainActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("dmao:///assemble/" + workId + "?v=" + revision));
        intent.setFlags(603979776);
        // Using the work id as the request code gives each work its own PendingIntent.
        return PendingIntent.getActivity(context, workId, intent, 201326592);
    }

    public final PendingIntent actionPendingIntent(String action, int workId) {
        Intent intent = new Intent(context, (Class<?>) AssembleLiveUpdateReceiver.class);
        intent.setAction("com.weldetor.dmao_app.ASSEMBLE_NOTIFICATION_ACTION");
        intent.putExtra("assemble_action", action);
        intent.putExtra("assemble_work_id", workId);
        // Request codes are offset by action. For workId 42, "previous" gives 10042, "complete"
        // gives 20042, and anything else, including "next", gives 30042, so each button keeps a
        // separate PendingIntent.
        return PendingIntent.getBroadcast(context, workId + (action.equals("previous") ? 10000 : action.equals("complete") ? 20000 : 30000), intent, 201326592);
    }

    /**
     * Groups digits by the default locale, e.g. 12345 gives "12,345" in an English locale.
     */
    public static String formatCount(int value) {
        return String.format("%,d", Arrays.copyOf(new Object[]{Integer.valueOf(value)}, 1));
    }

    /**
     * Example: 3725 seconds gives 01:02:05. Hours do not wrap, so 90000 gives 25:00:00.
     */
    public static String formatDuration(int seconds) {
        return String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(seconds / 3600), Integer.valueOf((seconds % 3600) / 60), Integer.valueOf(seconds % 60)}, 3));
    }

    /**
     * Below API 33 only the app-level setting matters. From 33, the permission check must return 0
     * and notifications must also be enabled.
     */
    public final boolean canPostNotifications() {
        if (Build.VERSION.SDK_INT < 33) return notifier.systemManager.areNotificationsEnabled();
        if (PermissionCheck.check(context, "android.permission.POST_NOTIFICATIONS") == 0) return notifier.systemManager.areNotificationsEnabled();
        return false;
    }

    /**
     * Draws a disc of radius center − strokeWidth, then a white ring on the same radius. For size
     * 64 and stroke 7, the radius is 25 and the ring, centred on it, reaches 28.5, inside the
     * 32-pixel half width.
     */
    public static IconCompat createCircleIcon(float strokeWidth, int color, int sizePx) {
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float center = sizePx / 2.0f;
        float radius = center - strokeWidth;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(center, center, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(-1);
        canvas.drawCircle(center, center, radius, paint);
        IconCompat icon = new IconCompat(1);
        icon.b = bitmap;
        return icon;
    }

    /**
     * Appends one record with type, color id, work id and a millisecond timestamp. While this
     * array is non-empty, resolveState keeps the stored state for the same work and session.
     * Corrupt stored JSON is replaced by a fresh array, so earlier entries are lost.
     */
    public final void appendPendingAction(int colorId, String type, int workId) {
        try {
            SharedPreferences prefs = this.prefs;
            JSONArray pending;
            try {
                pending = new JSONArray(prefs.getString("pending_actions", "[]"));
            } catch (Exception ignored) {
                pending = new JSONArray();
            }
            pending.put(new JSONObject().put("type", type).put("colorId", colorId).put("workId", workId).put("revision", System.currentTimeMillis()));
            prefs.edit().putString("pending_actions", pending.toString()).commit();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Adds the seconds since the last update to the elapsed time unless the work is paused or complete.
    public static void advanceElapsedTime(LinkedHashMap state) {
        // Example: stamped 10,500 ms ago with elapsedSeconds 60 gives 70, with the partial second
        // dropped. A missing stamp or a clock that moved backwards adds nothing, and a sum that
        // overflows int is reset to 0.
        long now = System.currentTimeMillis();
        if (!readBoolean("isPaused", state) && !readBoolean("isComplete", state)) {
            Long updatedAt = readLong("stateUpdatedAtMillis", state);
            long delta = now - (updatedAt != null ? updatedAt.longValue() : now);
            int seconds = (int) ((delta < 0L ? 0L : delta) / 1000L);
            Integer elapsedValue = readInteger("elapsedSeconds", state);
            int elapsed = (elapsedValue != null ? elapsedValue.intValue() : 0) + seconds;
            state.put("elapsedSeconds", elapsed >= 0 ? elapsed : 0);
        }
        // Restamping even while paused or complete keeps time spent paused from being counted
        // after resuming.
        state.put("stateUpdatedAtMillis", now);
    }

    /**
     * Copies a color map's id, code, hex, done and total into the state's current-color keys, with
     * the same defaults buildColorList uses. A color without an id stores null for currentColorId.
     */
    public static void applyCurrentColor(LinkedHashMap state, Map color) {
        state.put("currentColorId", readInteger("id", color));
        state.put("colorCode", readString("code", "--", color));
        state.put("colorHex", readString("hex", "#2877DA", color));
        Integer done = readInteger("done", color);
        state.put("currentDone", done != null ? done.intValue() : 0);
        Integer total = readInteger("total", color);
        state.put("currentTotal", total != null ? total.intValue() : 0);
    }

    // Lets checked JSON exceptions pass through without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Declared to return RuntimeException, so callers can write throw rethrowUnchecked(...)
        // and the compiler sees that path end. The generic cast is erased, so the original
        // throwable is thrown unchanged.
        throw (T) thrown;
    }
}
