/*
 * Builds a scrollable floating card that shows a session's title, subtitle, elapsed-time
 * chronometer, next two steps and step actions, with a details panel that is shown or hidden. The
 * constructor creates and wires the whole view tree once. After that, the expanded flag drives
 * updateExpandState, which toggles the details panel and calls applyExpansion to adjust the
 * background's inset and corner radius. updateTimer derives the chronometer base from the
 * session's stored and running time and starts it only while every visibility and session
 * condition holds. The attach, detach, window-visibility and screen-state callbacks re-run or stop
 * it as those conditions change.
 */
package app.assemble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldetor.dmao_app.R;

import app.camera.ActionFunction;
import bb.a_2;
import ma.g_2;
import common.RowBinding;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class IslandView extends ScrollView {
    public static final int DEFAULT_FLAG = 0;
    
    public final LinearLayout rootLayout;
    public final LinearLayout headerRow;
    public final LinearLayout identityLayout;
    public final LinearLayout titleRow;
    public final LinearLayout iconRow;
    public final View dotView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View divider;
    public final TextView nextButton;
    public final ImageButton collapseButton;
    public final ImageButton moreButton;
    public final LinearLayout detailsPanel;
    public final View panelDivider;
    public final LinearLayout statsRow;
    public final TextView labelView;
    public final TextView valueView;
    public final Chronometer timer;
    public final LinearLayout nextStepsRow;
    public final TextView nextLabel;
    /**
     * Holds the two RowBinding entries built in the constructor, each pairing a horizontal row
     * with its colour swatch and bold name view.
     */
    public final ArrayList stepItems;
    public final TextView descriptionView;
    public final LinearLayout actionRow;
    public final TextView previousView;
    public final TextView completeView;
    public final TextView nextActionView;
    public final TextView openView;
    /**
     * Sole layer of backgroundLayers; applyExpansion changes its corner radius, while the layer
     * inset shortens the card vertically.
     */
    public final GradientDrawable cardBackground;
    public final LayerDrawable backgroundLayers;
    public final ActionFunction actionSender;
    public final IslandAction openAppListener;
    public final IslandAction hideListener;
    public final IslandAction relayoutListener;
    public final IslandAction toggleListener;

    public PopupWindow popupWindow;
    public int titleColor;
    public int subtitleColor;
    public int accentColor;
    public int backgroundColor;
    /**
     * Null until assigned from outside this class; updateTimer returns immediately while it is
     * null.
     */
    public AssembleIslandState session;
    /**
     * Baseline for onConfigurationChanged; it is replaced with a copy after each comparison.
     */
    public Configuration lastConfig;
    /**
     * Set from the last screen-state callback; starts true so the timer may run before any
     * callback arrives.
     */
    public boolean screenInteractive;
    /**
     * Starts false, matching the details panel being GONE at construction; both updateExpandState
     * and updateTimer read it.
     */
    public boolean expanded;
    public boolean stacked;
    public String currentTitle;

    /**
     * Reuses createActionView's sizing and touch handling, then switches to start-aligned text,
     * 12dp side padding and the title colour, and replaces the click listener with one bound to
     * the given action.
     */
    public static final void addActionItem(LinearLayout row, IslandView island, String title, a_2 action) {
        TextView view = island.createActionView(title, "");
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(island.dpToPx(12), 0, island.dpToPx(12), 0);
        view.setTextColor(island.titleColor);
        view.setOnClickListener(new IslandClickListener(island, action));
        row.addView(view, new LinearLayout.LayoutParams(-1, -2));
    }

    public final LinearLayout getIdentity() {
        return this.identityLayout;
    }

    /**
     * Produces a tappable label whose tag names the action it stands for, such as "next" or
     * "complete".
     */
    public final TextView createActionView(String label, String tag) {
        TextView view = IslandView.this.createTextView(14.0f);
        view.setText(label);
        view.setTag(tag);
        view.setGravity(Gravity.CENTER);
        // A minimum of 44dp in each direction keeps even short labels large enough to tap.
        view.setMinHeight(IslandView.this.dpToPx(44));
        view.setMinWidth(IslandView.this.dpToPx(44));
        // Overrides the single-line limit set by createTextView so longer labels can wrap to three
        // lines.
        view.setMaxLines(3);
        view.setPadding(
                IslandView.this.dpToPx(4),
                IslandView.this.dpToPx(4),
                IslandView.this.dpToPx(4),
                IslandView.this.dpToPx(4));
        view.setClickable(true);
        view.setFocusable(true);
        // The listener receives both the view, so its tag is available, and this island.
        view.setOnClickListener(new IslandClickListener(view, IslandView.this));
        view.setOnTouchListener(new IslandTouchListener());
        return view;
    }

    public final void applyExpansion(float expansionProgress) {
        // Progress 0 gives a 4dp inset at top and bottom and 1 gives none; at density 2, p = 0.5
        // yields (int)(0.5 * 8) = 4px.
        int inset = (int) ((1.0f - expansionProgress) * dpToPx(4));
        backgroundLayers.setLayerInset(0, 0, inset, 0, inset);
        float cornerDp = dpToPx(20);
        // Interpolates from 20dp to 22dp; at density 2 this runs from 40px collapsed to 44px
        // expanded, with 42px at p = 0.5.
        float progressCorner = cornerDp + ((dpToPx(22) - dpToPx(20)) * expansionProgress);
        cardBackground.setCornerRadius(progressCorner);
    }

    public final void updateExpandState() {
        int visibility = expanded ? View.VISIBLE : View.GONE;
        LinearLayout details = detailsPanel;
        details.setVisibility(visibility);
        // Alpha is forced back to fully opaque whenever the state is applied.
        details.setAlpha(1.0f);
        applyExpansion(expanded ? 1.0f : 0.0f);
        // A collapsed card is reset to the top, so its header row is not left scrolled out of
        // view.
        if (!expanded) {
            scrollTo(0, 0);
        }
    }

    public final GradientDrawable createRoundedBackground(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(radiusDp));
        return drawable;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // updateTimer checks getWindowVisibility, so a visibility change can start or stop the
        // chronometer.
        if (session != null) updateTimer();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the ticking before the view leaves its window, so the chronometer does not keep
        // updating while detached.
        timer.stop();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onScreenStateChanged(int state) {
        super.onScreenStateChanged(state);
        // updateTimer refuses to start the chronometer while this is false.
        screenInteractive = state == SCREEN_STATE_ON;
        if (session != null) updateTimer();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No null check is needed here, because updateTimer returns early when session is null.
        updateTimer();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration old = lastConfig;
        // Only font scale, orientation, density and screen size in dp count as changes; any other
        // configuration difference leaves changed false.
        boolean changed = (old.fontScale != newConfig.fontScale || old.orientation != newConfig.orientation
                        || old.densityDpi != newConfig.densityDpi
                        || old.screenWidthDp != newConfig.screenWidthDp
                        || old.screenHeightDp != newConfig.screenHeightDp)
                ? true
                : false;
        // A copy is stored, so the baseline does not share the framework's Configuration object.
        lastConfig = new Configuration(newConfig);
        // Work is posted to this view's queue only when one of the five tracked fields differs.
        if (changed) post(new androidx.lifecycle.e0_2(27, this));
    }

    /**
     * Any throwable from Color.parseColor is caught and wrapped, and that case yields the default;
     * for example, "#FF0000" returns red, while "blue-ish" returns defaultColor.
     */
    public static int parseColorOrDefault(String value, int defaultColor) {
        Object result;
        try {
            result = Color.parseColor(value);
        } catch (Throwable e) {
            result = new g_2(e);
        }
        // An unparsable color falls back to the given default
        Object maybeError = result instanceof g_2 ? defaultColor : result;
        return ((Number) maybeError).intValue();
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // The result is truncated, not rounded: 12dp at density 2.625 is 31.5, which gives 31px.
        return (int) (dp * density);
    }

    public final LinearLayout createVerticalLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public final LinearLayout createHorizontalLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    public final TextView createTextView(float size) {
        TextView view = new TextView(getContext());
        view.setTextSize(size);
        // Dropping font padding keeps text heights tight, so rows size to the glyphs.
        view.setIncludeFontPadding(false);
        // Every text view starts as a single line ending in an ellipsis; callers such as
        // createActionView and the description view raise the limit.
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    public final ImageButton createIconButton(int iconRes, String desc, a_2 action) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconRes);
        button.setContentDescription(desc);
        // A null background removes the default button frame, leaving just the icon over the card.
        button.setBackground(null);
        button.setPadding(
                IslandView.this.dpToPx(12),
                IslandView.this.dpToPx(12),
                IslandView.this.dpToPx(12),
                IslandView.this.dpToPx(12));
        button.setOnClickListener(new ToggleClickListener(1, action));
        return button;
    }

    /**
     * Chronometer displays elapsedRealtime minus its base, so the base is set back by the total
     * time the session should show. The chronometer runs only when the card is expanded, attached,
     * on an interactive screen with the display on, the window is visible, and the session is
     * neither paused nor complete; otherwise it is frozen at that value.
     */
    public final void updateTimer() {
        AssembleIslandState data = session;
        if (data == null) return;
        long base = SystemClock.elapsedRealtime();
        boolean isPaused = data.getFlag("isPaused");
        // One of two format strings is chosen by the isPaused flag; both insert the time via %s.
        String format = isPaused ? "\u6682\u505c %s" : "\u7528\u65f6 %s";
        Chronometer chr = timer;
        chr.setFormat(format);
        long now = SystemClock.uptimeMillis();
        long elapsed = data.getLong("elapsedMilliseconds");
        long running = 0L;
        // A negative stored elapsed time is treated as zero.
        if (elapsed < 0L) {
            elapsed = 0L;
        }
        // Time since the last sample is added only while the session is running; a paused or
        // complete session shows just its stored elapsed value.
        if (!data.getFlag("isPaused") && !data.getFlag("isComplete")) {
            Long since = data.timerSampleMs;
            if (since != null) {
                long delta = now - since;
                // A sample time later than now gives a negative delta, which is ignored, leaving
                // running at 0.
                if (delta >= 0L) {
                    running = delta;
                }
            }
        }
        // Cap the running part so the total cannot overflow
        long headroom = Long.MAX_VALUE - elapsed;
        // Example: with a stored 60000ms and 5000ms since the sample, the base is now minus 65000,
        // so the chronometer reads 01:05. If elapsed were Long.MAX_VALUE - 10, running would be
        // capped at 10.
        chr.setBase(base - (elapsed + (running > headroom ? headroom : running)));
        boolean isVisible = expanded && isAttachedToWindow() && screenInteractive;
        if (!isVisible) {
            chr.stop();
            return;
        }
        Display display = getDisplay();
        // A null display means the view has no display yet, which is treated like the screen being
        // off.
        if (display == null || display.getState() != Display.STATE_ON || getWindowVisibility() != VISIBLE
                || data.getFlag("isPaused") || data.getFlag("isComplete")) {
            chr.stop();
        } else {
            chr.start();
        }
    }

    /**
     * Creates every child view, applies default colours and styling, then assembles the hierarchy.
     * The details panel is built but left GONE until expanded.
     */
    public IslandView(Context context,
                      IslandAction onToggle,
                      ActionFunction onAction,
                      IslandAction onOpenApp,
                      IslandAction onHide,
                      IslandAction onRelayout) {
        super(context);
        this.toggleListener = onToggle;
        this.actionSender = onAction;
        this.openAppListener = onOpenApp;
        this.hideListener = onHide;
        this.relayoutListener = onRelayout;

        this.rootLayout = createVerticalLayout();
        this.headerRow = createHorizontalLayout();

        LinearLayout id = createVerticalLayout();
        id.setGravity(Gravity.CENTER_VERTICAL);
        id.setFocusable(true);
        this.identityLayout = id;

        this.titleRow = createHorizontalLayout();
        this.iconRow = createHorizontalLayout();
        this.dotView = new View(context);
        TextView tv = createTextView(18f);
        tv.setTypeface(tv.getTypeface(), android.graphics.Typeface.BOLD);
        this.titleView = tv;

        this.subtitleView = createTextView(14f);
        this.divider = new View(context);
        // The header's quick action shares the "next" tag with nextActionView in the details
        // panel.
        this.nextButton = createActionView("下一色", "next");

        this.collapseButton = createIconButton(R.drawable.ic_island_collapse, "收起浮窗",
                new IslandActionCallback(this, 0));
        this.moreButton = createIconButton(R.drawable.ic_island_more, "更多操作",
                new IslandActionCallback(this, 1));

        this.detailsPanel = createVerticalLayout();
        this.panelDivider = new View(context);
        this.statsRow = createHorizontalLayout();

        TextView labels = createTextView(11.5f);
        this.labelView = labels;
        TextView values = createTextView(11.5f);
        this.valueView = values;

        Chronometer chr = new Chronometer(context);
        chr.setTextSize(11.5f);
        chr.setIncludeFontPadding(false);
        chr.setMaxLines(1);
        chr.setEllipsize(TextUtils.TruncateAt.END);
        // No live region is set, so each per-second tick is not announced by accessibility
        // services.
        chr.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_NONE);
        this.timer = chr;

        this.nextStepsRow = createHorizontalLayout();
        TextView nextLbl = createTextView(13.5f);
        nextLbl.setText("\u63a5\u4e0b\u6765");
        this.nextLabel = nextLbl;

        // Exactly two upcoming-step rows are built, each a 16dp swatch with a 7dp gap before a
        // bold name.
        ArrayList items = new ArrayList(2);
        for (int i = 0; i < 2; i++) {
            View swatch = new View(context);
            TextView name = createTextView(13.5f);
            name.setTypeface(name.getTypeface(), android.graphics.Typeface.BOLD);

            ViewGroup itemRow = createHorizontalLayout();
            LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(dpToPx(16), dpToPx(16));
            swatchParams.setMarginEnd(dpToPx(7));
            itemRow.addView(swatch, swatchParams);
            itemRow.addView(name);

            items.add(new RowBinding(itemRow, swatch, name));
        }
        this.stepItems = items;

        TextView desc = createTextView(12f);
        desc.setMaxLines(4);
        desc.setMinHeight(dpToPx(35));
        desc.setGravity(Gravity.CENTER_VERTICAL);
        // A polite live region lets screen readers announce description changes without
        // interrupting other speech.
        desc.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);
        this.descriptionView = desc;

        this.actionRow = createHorizontalLayout();
        this.previousView = createActionView("上一色", "previous");
        this.completeView = createActionView("完成此色", "complete");
        this.nextActionView = createActionView("下一色", "next");
        this.openView = createActionView("返回示例", "open");

        this.cardBackground = new GradientDrawable();
        // The card drawable is wrapped in a LayerDrawable so applyExpansion can inset layer 0
        // without replacing the background.
        this.backgroundLayers = new LayerDrawable(new GradientDrawable[]{this.cardBackground});

        this.titleColor = Color.rgb(0x1e, 0x25, 0x2e);
        this.subtitleColor = Color.rgb(0x6b, 0x74, 0x82);
        this.accentColor = Color.rgb(0x00, 0x7a, 0xff);
        // -1 as an ARGB int is opaque white.
        this.backgroundColor = -1;
        // Snapshot of the starting configuration, so the first onConfigurationChanged has a
        // baseline.
        this.lastConfig = new Configuration(getResources().getConfiguration());
        this.screenInteractive = true;

        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Clipping to the outline keeps the scrolled content inside the rounded background.
        setClipToOutline(true);
        setElevation(dpToPx(8));
        setBackground(this.backgroundLayers);
        addView(rootLayout);

        rootLayout.addView(headerRow);

        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dpToPx(14), dpToPx(14));
        dotParams.setMarginEnd(dpToPx(8));
        iconRow.addView(dotView, dotParams);
        iconRow.addView(titleView, new LinearLayout.LayoutParams(-2, -2));
        titleRow.addView(iconRow);

        LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(dpToPx(1), dpToPx(18));
        divParams.setMarginStart(dpToPx(12));
        divParams.setMarginEnd(dpToPx(12));
        titleRow.addView(divider, divParams);
        titleRow.addView(subtitleView);

        id.addView(titleRow);
        // Zero width with weight 1 lets the identity block take whatever header width the
        // fixed-size buttons leave.
        headerRow.addView(id, new LinearLayout.LayoutParams(0, -2, 1f));
        headerRow.addView(nextButton, new LinearLayout.LayoutParams(dpToPx(82), -2));
        headerRow.addView(collapseButton, new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44)));
        headerRow.addView(moreButton, new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44)));

        rootLayout.addView(detailsPanel);
        detailsPanel.addView(panelDivider, new LinearLayout.LayoutParams(-1, dpToPx(1)));

        statsRow.setMinimumHeight(dpToPx(24));
        statsRow.setPadding(0, dpToPx(4), dpToPx(8), 0);

        // The label, the value and the chronometer each get an equal third of the stats row.
        for (TextView statView : CollectionsKt.listOf(new TextView[]{
                labels, values, chr})) {
            statsRow.addView(statView, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        detailsPanel.addView(statsRow, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout.LayoutParams nextLblParams = new LinearLayout.LayoutParams(-2, -2);
        nextLblParams.setMarginEnd(dpToPx(24));
        nextStepsRow.addView(nextLabel, nextLblParams);
        for (Object obj : stepItems) {
            View targetView = (View) ((RowBinding) obj).row;
            nextStepsRow.addView(targetView, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        nextStepsRow.setMinimumHeight(dpToPx(35));
        detailsPanel.addView(nextStepsRow, new LinearLayout.LayoutParams(-1, -2));
        detailsPanel.addView(descriptionView, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-1, -2);
        actionParams.topMargin = dpToPx(4);
        detailsPanel.addView(actionRow, actionParams);

        actionRow.addView(previousView);
        actionRow.addView(completeView);
        actionRow.addView(nextActionView);

        detailsPanel.addView(openView);
        // Hidden to match expanded starting as false; updateExpandState shows it later.
        detailsPanel.setVisibility(View.GONE);
    }
}
