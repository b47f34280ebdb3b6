/*
 * Holds the state of a floating overlay (the island) drawn over other apps and connects it to a
 * Flutter method channel. The constructor sets up preferences, the channel, a main-looper handler
 * and three handler tasks, and passes calls arriving on the channel to a dispatcher built with
 * this manager. sendStatusChanged pushes a four-entry status map to the Dart side, and
 * postStatusUpdate merges repeated requests into one posted task. dismissIsland and destroy take
 * down the view, popup, animator and queued work. Once destroy runs, the destroyed flag stops any
 * further status messages. Geometry helpers convert dp to pixels, find the usable screen rectangle
 * and keep the overlay inside it.
 */
package app.assemble;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.PopupWindow;

import com.weldetor.dmao_app.MainActivity;

import kotlin.ranges.RangesKt;
import app.codec.MathUtil;

import app.channel.MethodDispatcher;

import app.request.PendingRequest;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class AssembleIslandManager {
    /**
     * Held weakly, so this manager does not keep the activity alive; destroy clears it, after
     * which get() returns null.
     */
    public final WeakReference activityRef;
    public final Context context;
    public final WindowManager windowManager;
    public final SharedPreferences prefs;
    public final MethodChannel channel;
    public final Handler handler;
    public final PendingRequest pendingRequest;
    public final OverlayTask statusRunnable;
    public final OverlayTask actionTimeout;
    public final OverlayTask hideRunnable;

    public AssembleIslandState state;
    public IslandView islandView;
    public WindowManager.LayoutParams layoutParams;
    /** Set when an action went unanswered: the island then asks the user to return to the app. */
    public boolean needsApp;
    public boolean hidden;
    public boolean expanded;
    /** Reset with the other per-session flags when a new session arrives; nothing in the tree reads it. */
    public boolean notified;
    public boolean destroyed;
    public boolean dragging;
    public String lastEvent;
    public ValueAnimator animator;
    public int lastWidth;
    public int lastHeight;

    public AssembleIslandManager(final MainActivity activity, final BinaryMessenger messenger) {
        this.activityRef = new WeakReference(activity);
        Context applicationContext = activity.getApplicationContext();
        this.context = applicationContext;
        // "window" is the value of Context.WINDOW_SERVICE; the manager is fetched from the
        // application context.
        this.windowManager = (WindowManager) applicationContext.getSystemService("window");
        // Mode 0 is MODE_PRIVATE; buildStatusMap reads the stored "enabled" flag from these
        // preferences.
        this.prefs = applicationContext.getSharedPreferences("assemble_island", 0);
        this.channel = new MethodChannel(messenger, "com.weldetor.dmao_app/assemble_island");
        // Bound to the main looper, so posted tasks run on the UI thread, where view and
        // WindowManager calls must be made.
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingRequest = new PendingRequest();

        this.statusRunnable = new OverlayTask(this, 0);

        this.actionTimeout = new OverlayTask(this, 1);

        this.channel.setMethodCallHandler(new MethodDispatcher(22, this));

        this.hideRunnable = new OverlayTask(this, 2);
    }

    /** Interpolates the overlay's position and size for one animation frame. */
    public static final void applyAnimationFrame(WindowManager.LayoutParams params, int startX, int endX, int startY,
            int endY, int startWidth, int endWidth, int startHeight, int endHeight, IslandView island,
            AssembleIslandManager manager, float fraction) {
        // Linear interpolation per field, e.g. startX 100, endX 300, fraction 0.25 gives 100 + 200
        // × 0.25 = 150; fraction 0 yields the start values and 1 the end values.
        params.x = MathUtil.round((endX - startX) * fraction + startX);
        params.y = MathUtil.round((endY - startY) * fraction + startY);
        params.width = MathUtil.round((endWidth - startWidth) * fraction + startWidth);
        params.height = MathUtil.round((endHeight - startHeight) * fraction + startHeight);
        boolean expanding = manager.expanded;
        // While expanding, the details panel fades in with the fraction; while collapsing it fades
        // out, and applyExpansion gets the same progress.
        island.detailsPanel.setAlpha(expanding ? fraction : 1.0F - fraction);
        island.applyExpansion(!expanding ? 1.0F - fraction : fraction);
        try {
            // Only an attached view can be updated; if the update throws, the overlay is removed
            // and a status message is sent, so the Dart side sees visible as false.
            if (island.isAttachedToWindow()) {
                manager.windowManager.updateViewLayout(island, params);
            }
        } catch (RuntimeException e) {
            manager.dismissIsland();
            manager.sendStatusChanged();
        }
    }

    public final void destroy() {
        this.destroyed = true;
        // Drops any pending status, timeout or hide tasks, so none of them runs on the torn-down
        // overlay.
        this.handler.removeCallbacksAndMessages(null);
        // Runs after the handler is emptied and the destroyed flag is set, so nothing queued or
        // sent later touches the removed view.
        dismissIsland();
        this.state = null;
        this.pendingRequest.pending = null;
        this.channel.setMethodCallHandler(null);
        this.activityRef.clear();
    }

    public final void sendStatusChanged() {
        if (this.destroyed) {
            return;
        }
        Map<String, ? extends Object> map = buildStatusMap();
        // The null result callback means no reply from the Dart side is awaited.
        this.channel.invokeMethod("statusChanged", map, null);
    }

    public final void postStatusUpdate() {
        if (this.destroyed) {
            return;
        }
        // Removing the task before posting it leaves at most one pending run, however many updates
        // are requested before it executes.
        this.handler.removeCallbacks(this.statusRunnable);
        this.handler.post(this.statusRunnable);
    }

    public final Map buildStatusMap() {
        // "enabled" requires both the stored preference and the overlay permission; "visible"
        // requires a view that is still attached to a window.
        return na.u_2.c(new ma.f_2[]{
                new ma.f_2("permission", Boolean.valueOf(Settings.canDrawOverlays(this.context))),
                new ma.f_2("enabled", Boolean.valueOf(this.prefs.getBoolean("enabled", false) && Settings.canDrawOverlays(this.context))),
                new ma.f_2("hidden", Boolean.valueOf(this.hidden)),
                new ma.f_2("visible", Boolean.valueOf(this.islandView != null && this.islandView.isAttachedToWindow()))});
    }

    public final void dismissIsland() {
        // Only the hide task is cancelled here, so a queued hide cannot run after the view is
        // gone; the status and timeout tasks stay scheduled.
        this.handler.removeCallbacks(this.hideRunnable);
        cancelAnimator();
        IslandView island = this.islandView;
        if (island != null) {
            PopupWindow popupWindow = island.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            island.popupWindow = null;
            island.titleView.animate().cancel();
            island.timer.stop();
            if (island.isAttachedToWindow()) {
                try {
                    // A failed removal is ignored; islandView is cleared below either way.
                    this.windowManager.removeViewImmediate(island);
                } catch (Throwable ignored) {
                }
            }
        }
        this.islandView = null;
    }

    public final void cancelAnimator() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // Listeners are removed before cancel, because ValueAnimator.cancel would otherwise
            // call their cancel and end callbacks.
            valueAnimator.removeAllListeners();
        }
        ValueAnimator valueAnimator2 = this.animator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        this.animator = null;
    }

    public final int dpToPx(int value) {
        float density = this.context.getResources().getDisplayMetrics().density;
        // E.g. density 2.75 and 8 dp give 22 px.
        return MathUtil.round(value * density);
    }

    /** Returns the usable screen area as {left, top, right, bottom}. */
    public final int[] getScreenInsets() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // On API 30 and later, system-bar and cutout insets are taken ignoring visibility, so
        // hidden bars still reserve space; older versions subtract a fixed 28 dp at the top and 48
        // dp at the bottom from the real display size.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics metrics = this.windowManager.getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            // The right and bottom values are coordinates, not inset sizes: the window width or
            // height minus the inset on that side.
            return new int[]{insets.left, insets.top, metrics.getBounds().width() - insets.right, metrics.getBounds().height() - insets.bottom};
        }
        this.windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return new int[]{0, dpToPx(28), displayMetrics.widthPixels, displayMetrics.heightPixels - dpToPx(48)};
    }

    /** Keeps the overlay at least 8dp inside the usable screen area. */
    public final void clampPosition(WindowManager.LayoutParams params, int[] insets) {
        int min = insets[0] + dpToPx(8);
        // E.g. left 0, right 1080, width 400 and 8 dp = 22 px give a range of 22 to 658. If the
        // overlay is wider than the area, max would fall below min, so it is raised to min and x
        // is pinned to the left margin.
        int max = (insets[2] - params.width) - dpToPx(8);
        if (max < insets[0] + dpToPx(8)) {
            max = insets[0] + dpToPx(8);
        }
        params.x = RangesKt.coerceIn(params.x, min, max);

        int min2 = insets[1] + dpToPx(8);
        int max2 = (insets[3] - params.height) - dpToPx(8);
        if (max2 < insets[1] + dpToPx(8)) {
            max2 = insets[1] + dpToPx(8);
        }
        params.y = RangesKt.coerceIn(params.y, min2, max2);
    }
}
