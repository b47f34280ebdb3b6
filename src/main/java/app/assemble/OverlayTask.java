/*
 * Refreshes a floating overlay window that shows progress from the manager's state, or does one of
 * two small follow-up jobs, depending on the kind given at construction. For kind 0, run checks
 * the show conditions and builds the IslandView and its listeners if none exists yet. It then
 * restyles texts, colours, tags and enabled states from the AssembleIslandState, picks a stacked
 * or side-by-side layout, and measures the content. Finally it adds the window, leaves it at its
 * current size, or animates it to a new size. The window parameters, the last applied size, the
 * animator and the view are all kept on the AssembleIslandManager, so each run builds on what
 * earlier runs stored. Kind 1 turns a still-pending request into the needsApp state with a fixed
 * message, and every other kind only posts a status update.
 */
package app.assemble;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldetor.dmao_app.R;

import common.RowBinding;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import app.camera.ActionFunction;
import kotlin.collections.ArraysKt;
import na.r_2;
import text.StringBuilders;
import app.codec.AnimationSettings;
import util.ClampUtil;
import app.codec.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implemented as a Runnable so it can be posted to the manager's Handler; the manager's
 * hideRunnable field is itself an OverlayTask, which is removed and reposted with a delay near the
 * end of the kind 0 refresh.
 */
public final class OverlayTask implements Runnable {
    /**
     * Selects the branch of run: 0 for the full refresh, 1 for the pending-request check, anything
     * else for a plain status update. The field is final, so one instance does the same work every
     * time it runs.
     */
    public final int kind;
    /**
     * Holds all state read and written by run, including the view, window parameters, animator and
     * last applied size; the task keeps no state of its own besides kind.
     */
    public final AssembleIslandManager owner;

    public OverlayTask(AssembleIslandManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Kind 0 rebuilds, resizes and positions the overlay from the current state. Kind 1 acts only
     * while a request is still pending. Every other kind just posts a status update.
     */
    @Override
    public final void run() {
        AssembleIslandManager manager = owner;
        switch (kind) {
            case 0: {
                SharedPreferences prefs = manager.prefs;
                OverlayTask hideRunnable = manager.hideRunnable;
                Handler handler = manager.handler;
                Context context = manager.context;
                AssembleIslandState state = manager.state;
                // All five conditions must hold for the island to be shown. If any one fails,
                // including a missing overlay permission or the enabled preference, which defaults
                // to false when unset, control goes to the else branch that dismisses the island.
                if (!manager.hidden && Settings.canDrawOverlays(context) && prefs.getBoolean("enabled", false)
                        && state != null && state.getFlag("ready")) {
                    // During a drag the whole refresh is skipped, neither rebuilding nor
                    // dismissing, so this task never writes layoutParams while the dragging flag
                    // is set.
                    if (!manager.dragging) {
                        // The insets array is read as a rectangle: indexes 0 and 2 bound the width
                        // and 1 and 3 bound the height, as the subtractions below use them.
                        int[] insets = manager.getScreenInsets();
                        float fontScale = context.getResources().getConfiguration().fontScale;
                        // Font scales below 1 are raised to 1, and only scales above 1.3 enlarge
                        // the base width, so small and moderate scales keep the base size.
                        if (fontScale < 1.0F) {
                            fontScale = 1.0F;
                        }
                        // Width is 296 dp expanded or 252 dp collapsed, multiplied by the font
                        // scale when that exceeds 1.3, and capped at the horizontal space minus 16
                        // dp. Example: collapsed with font scale 1.5 gives 378 dp, but on a screen
                        // 360 dp wide the cap of 344 dp wins.
                        int width = Math.min(manager.dpToPx(MathUtil.round((manager.expanded ? 296 : 252)
                                * (!(fontScale > 1.3F) ? 1.0F : fontScale))), insets[2] - insets[0] - manager.dpToPx(16));
                        // A non-positive width, which happens when the insets leave 16 dp or less,
                        // skips the refresh without dismissing an island that is already shown.
                        if (width > 0) {
                            IslandView island = manager.islandView;
                            // The island view and its listeners are built on the first refresh and
                            // then reused; later refreshes only restyle and resize it.
                            if (island == null) {
                                island = new IslandView(context, new IslandAction(manager, 0),
                                        new ActionFunction(5, manager), new IslandAction(manager, 1),
                                        new IslandAction(manager, 2), new IslandAction(manager, 3));
                                manager.islandView = island;
                                View identity = island.getIdentity();
                                // The four holders are created once per island and handed only to
                                // the drag listener, which can keep its values across separate
                                // touch events.
                                Ref.FloatRef firstStart = new Ref.FloatRef();
                                Ref.FloatRef secondStart = new Ref.FloatRef();
                                Ref.IntRef firstPoint = new Ref.IntRef();
                                Ref.IntRef secondPoint = new Ref.IntRef();
                                identity.setOnClickListener(new ToggleClickListener(0, manager));
                                identity.setOnTouchListener(new DragTouchListener(manager, firstStart, secondStart,
                                        firstPoint, secondPoint));
                            }
                            TextView openView = island.openView;
                            ArrayList stepItems = island.stepItems;
                            LinearLayout nextStepsRow = island.nextStepsRow;
                            TextView previousView = island.previousView;
                            ImageButton moreButton = island.moreButton;
                            ImageButton collapseButton = island.collapseButton;
                            View identityLayout = island.identityLayout;
                            View dotView = island.dotView;
                            View divider = island.divider;
                            TextView timerView = island.timer;
                            TextView nextActionView = island.nextActionView;
                            TextView titleView = island.titleView;
                            TextView nextButton = island.nextButton;
                            TextView labelView = island.labelView;
                            TextView valueView = island.valueView;
                            TextView completeView = island.completeView;
                            TextView subtitleView = island.subtitleView;
                            View detailsPanel = island.detailsPanel;
                            boolean expanded = manager.expanded;
                            boolean pending = manager.pendingRequest.pending != null;
                            boolean needsApp = manager.needsApp;
                            String description = manager.lastEvent;
                            TextView nextLabel = island.nextLabel;
                            TextView descriptionView = island.descriptionView;
                            // This is computed before island.expanded is overwritten just below;
                            // if it moved after that assignment it would always be false.
                            boolean expandChanged = island.expanded != expanded;
                            island.session = state;
                            island.expanded = expanded;
                            boolean dark = state.getFlag("dark");
                            // -1 is opaque white as an ARGB int. The colours assigned here are
                            // stored on the island and reused by the styling steps below, so they
                            // must be set before those steps run.
                            island.backgroundColor = dark ? Color.rgb(25, 28, 32) : -1;
                            island.titleColor = dark ? Color.rgb(242, 244, 247) : Color.rgb(30, 37, 46);
                            island.subtitleColor = dark ? Color.rgb(171, 180, 193) : Color.rgb(107, 116, 130);
                            // parseColorOrDefault receives the stored primary colour string, with
                            // the blue given here as its default.
                            island.accentColor = IslandView.parseColorOrDefault(state.getString("primary"),
                                    Color.rgb(0, 122, 255));
                            island.cardBackground.setColor(island.backgroundColor);
                            titleView.setTextColor(island.titleColor);
                            subtitleView.setTextColor(island.subtitleColor);
                            nextLabel.setTextColor(island.subtitleColor);
                            labelView.setTextColor(island.subtitleColor);
                            valueView.setTextColor(island.subtitleColor);
                            timerView.setTextColor(island.subtitleColor);
                            long total = state.getLong("total");
                            Number percent;
                            // No percentage exists when total is zero or negative, so the label
                            // shows its fixed prefix followed by two dashes.
                            if (total <= 0L) {
                                percent = null;
                            } else {
                                long done = state.getLong("done");
                                if (0L > total) {
                                    throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum "
                                            + total + " is less than minimum 0.");
                                }
                                // done is clamped into 0..total before dividing. Example: done 37
                                // and total 120 give 30.83, which is truncated to 30 percent; a
                                // done of 150 is clamped to 120 and gives 100.
                                if (done < 0L) {
                                    done = 0L;
                                } else if (done > total) {
                                    done = total;
                                }
                                percent = (int) (100 * ((double) done / total));
                            }
                            labelView.setText("\u6574\u4f53 ".concat(percent != null ? percent.intValue() + "%" : "--"));
                            // The accessibility description uses the raw done and total counts,
                            // not the clamped percentage. It can therefore report a done value
                            // outside 0..total that the visible label never shows.
                            labelView.setContentDescription(StringBuilders.of("\u6574\u4f53\u5df2\u62fc",
                                    state.getLong("done"), "\u9897\uff0c\u5171").append(state.getLong("total"))
                                    .append("\u9897").toString());
                            valueView.setText("\u8272\u53f7 ".concat(state.getColorProgressText()));
                            valueView.setContentDescription("\u5f53\u524d\u8303\u56f4\u8272\u53f7\u4f4d\u7f6e "
                                    .concat(state.getColorProgressText()));
                            island.updateTimer();
                            // 0 makes the divider fully transparent while expanded; when collapsed
                            // it takes one of two fixed ARGB values chosen by theme.
                            divider.setBackgroundColor(expanded ? 0 : dark ? -11906982 : -2564121);
                            island.panelDivider.setBackgroundColor(dark ? -13288636 : -1709327);
                            // The colour dot falls back to the subtitle colour through
                            // parseColorOrDefault when colorHex gives nothing usable.
                            dotView.setBackground(island.createRoundedBackground(
                                    IslandView.parseColorOrDefault(state.getString("colorHex"), island.subtitleColor), 8));
                            String colorCode = state.getString("colorCode");
                            // An empty colour code is shown as two dashes, and that placeholder is
                            // also what the title comparison and the identity description use.
                            if (colorCode.length() == 0) {
                                colorCode = "--";
                            }
                            // areEqual is null-safe, so the first refresh, while currentTitle is
                            // still null, enters here and sets the title without animation.
                            if (!Intrinsics.areEqual(island.currentTitle, colorCode)) {
                                // Only animate a change of an already shown title.
                                boolean animate = island.currentTitle != null && island.isAttachedToWindow()
                                        && AnimationSettings.areAnimationsEnabled();
                                titleView.animate().cancel();
                                titleView.setText(colorCode);
                                // When animating, the title starts invisible and 4 dp lower, then
                                // fades and slides back over 180 ms. Otherwise it is placed at
                                // full opacity with zero offset, which also clears any offset left
                                // by the animation cancelled just above.
                                titleView.setAlpha(animate ? 0.0F : 1.0F);
                                titleView.setTranslationY(animate ? island.dpToPx(4) : 0.0F);
                                if (animate) {
                                    titleView.animate().alpha(1.0F).translationY(0.0F).setDuration(180L).start();
                                }
                                island.currentTitle = colorCode;
                            }
                            subtitleView.setText(state.getRemaining() + "\u9897");
                            // The identity description combines the colour code, the remaining
                            // count and a hint chosen by expansion state.
                            identityLayout.setContentDescription(colorCode + "\uff0c\u5269\u4f59" + state.getRemaining()
                                    + "\u9897\uff0c"
                                    + (expanded ? "\u62d6\u52a8\u63a7\u5236\u6761" : "\u5c55\u5f00\u63a7\u5236\u6761"));
                            // The next button appears only when collapsed, while the collapse and
                            // more buttons appear only when expanded, so exactly one of the two
                            // groups is visible.
                            nextButton.setVisibility(expanded ? View.GONE : View.VISIBLE);
                            collapseButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
                            moreButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
                            collapseButton.setImageTintList(ColorStateList.valueOf(island.subtitleColor));
                            moreButton.setImageTintList(ColorStateList.valueOf(island.subtitleColor));
                            // The panel is made visible when expanded and also on the refresh that
                            // changes the expansion, including a collapse. This code never hides
                            // it; when collapsed its descendants are removed from accessibility
                            // instead.
                            if (expanded || expandChanged) {
                                detailsPanel.setVisibility(View.VISIBLE);
                            }
                            detailsPanel.setImportantForAccessibility(expanded ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            long now = System.currentTimeMillis();
                            // Undo availability is checked with false as the pending argument,
                            // independent of the pending request, and it picks both the text and
                            // the tag of the complete view.
                            boolean canUndo = state.canRunAction(now, "undo", false);
                            String completeText;
                            if (canUndo) {
                                completeText = "\u64a4\u9500 ".concat(state.getString("undoCode"));
                            } else {
                                completeText = "\u5b8c\u6210\u6b64\u8272";
                            }
                            completeView.setText(completeText);
                            // The tag, not the text, names the action that canRunAction checks in
                            // the enablement loop below.
                            completeView.setTag(!canUndo ? "complete" : "undo");
                            String actionText;
                            // A non-empty error string switches nextActionView to its retry text
                            // and tag.
                            if (state.getString("error").length() > 0) {
                                actionText = "\u91cd\u8bd5";
                            } else {
                                actionText = "\u4e0b\u4e00\u8272";
                            }
                            nextActionView.setText(actionText);
                            String actionTag;
                            if (state.getString("error").length() > 0) {
                                actionTag = "retry";
                            } else {
                                actionTag = "next";
                            }
                            nextActionView.setTag(actionTag);
                            String buttonTag;
                            // The tag chain and the text chain below share the same leading order:
                            // needsApp, then error. The text chain has extra states (reconnecting,
                            // disconnected, blocked, sending) whose tag stays "next".
                            if (needsApp) {
                                buttonTag = "open";
                            } else if (state.getString("error").length() > 0) {
                                buttonTag = "retry";
                            } else {
                                buttonTag = "next";
                            }
                            nextButton.setTag(buttonTag);
                            String buttonText;
                            // Example: with a connected device, no error and a pending request,
                            // the tag is next but the text is the sending label.
                            if (needsApp) {
                                buttonText = "\u8fd4\u56de\u793a\u4f8b\u5e94\u7528";
                            } else if (state.getString("error").length() > 0) {
                                buttonText = "\u91cd\u8bd5";
                            } else if (state.getFlag("reconnecting")) {
                                buttonText = "\u91cd\u8fde\u4e2d";
                            } else if (!state.isDeviceConnected()) {
                                buttonText = "\u5df2\u65ad\u5f00";
                            } else if (state.getString("blockedReason").length() > 0) {
                                buttonText = "\u6682\u4e0d\u53ef\u7528";
                            } else if (!pending && !state.getFlag("busy")) {
                                buttonText = "\u4e0b\u4e00\u8272";
                            } else {
                                buttonText = "\u53d1\u9001\u4e2d";
                            }
                            nextButton.setText(buttonText);
                            // Each view's tag is cast to String and dereferenced, so all four
                            // views need a non-null String tag before this loop; the tags of three
                            // of them are set just above.
                            for (TextView button : ArraysKt.asList(
                                    new TextView[]{nextButton, previousView, completeView, nextActionView})) {
                                String action = (String) button.getTag();
                                // "open" is always enabled. Any other action is enabled only while
                                // the app is not needed and when canRunAction allows it.
                                boolean enabled = action.equals("open")
                                        || !needsApp && state.canRunAction(now, action, pending);
                                button.setEnabled(enabled);
                                // Alpha follows the enabled state just applied: 1 when enabled,
                                // 0.4 when disabled.
                                button.setAlpha(button.isEnabled() ? 1.0F : 0.4F);
                                button.setTextColor(island.accentColor);
                                // While the next button shows a status text, such as the
                                // reconnecting label, but still carries the next tag, its
                                // description is the fixed next-colour label rather than the
                                // visible text. Every other button reads its own text.
                                button.setContentDescription(button == nextButton && action.equals("next")
                                        ? "\u4e0b\u4e00\u8272" : button.getText());
                            }
                            // The rounded accent background is inset 4 dp at top and bottom, so
                            // the drawn shape is 8 dp shorter than the view itself.
                            nextActionView.setBackground(new InsetDrawable(island.createRoundedBackground(
                                    island.accentColor, 11), 0, island.dpToPx(4), 0, island.dpToPx(4)));
                            // Perceived luminance decides between black and white text.
                            double red = Color.red(island.accentColor) * 0.299;
                            double redGreen = Color.green(island.accentColor) * 0.587 + red;
                            nextActionView.setTextColor(Color.blue(island.accentColor) * 0.114 + redGreen > 165.0
                                    ? -16777216 : -1);
                            for (TextView button : ArraysKt.asList(new TextView[]{nextButton, nextActionView})) {
                                Drawable icon;
                                Drawable source;
                                // nextActionView gets the icon whenever the drawable loads.
                                // nextButton gets it only when tagged next, with no pending
                                // request, not busy and connected. mutate lets the tint apply to
                                // this copy without changing other users of the same resource.
                                // Explicit 18 dp bounds are required because setCompoundDrawables
                                // draws with the drawable's own bounds.
                                if ((button == nextActionView || Intrinsics.areEqual(button.getTag(), "next") && !pending
                                        && !state.getFlag("busy") && state.isDeviceConnected())
                                        && (source = island.getContext().getDrawable(R.drawable.ic_stat_next)) != null
                                        && (icon = source.mutate()) != null) {
                                    icon.setTint(button.getCurrentTextColor());
                                    icon.setBounds(0, 0, island.dpToPx(18), island.dpToPx(18));
                                } else {
                                    icon = null;
                                }
                                // A null icon clears any icon a previous refresh set, so a button
                                // that stops qualifying loses it.
                                button.setCompoundDrawables(null, null, icon, null);
                                button.setCompoundDrawablePadding(island.dpToPx(2));
                            }
                            // Priority order: needsApp, reconnecting, disconnected, error, blocked,
                            // idle, pending. Every branch leaves description non-null, which the
                            // length checks below rely on.
                            if (needsApp) {
                                // With needsApp set, a message already stored in lastEvent, such
                                // as the one kind 1 sets, is kept; only a missing one is replaced
                                // by the fixed prompt.
                                if (description == null) {
                                    description = "\u8bf7\u8fd4\u56de\u793a\u4f8b\u5e94\u7528\u6062\u590d";
                                }
                            } else if (state.getFlag("reconnecting")) {
                                description = state.getDeviceLabel().concat("\u6b63\u5728\u91cd\u8fde");
                            } else if (!state.isDeviceConnected()) {
                                description = state.getDeviceLabel().concat(
                                        "\u5df2\u65ad\u5f00\uff0c\u8bf7\u8fd4\u56de\u793a\u4f8b\u5e94\u7528\u91cd\u8fde");
                            } else if (state.getString("error").length() > 0) {
                                description = state.getString("error");
                            } else if (state.getString("blockedReason").length() > 0) {
                                description = state.getString("blockedReason");
                            } else if (!pending && !state.getFlag("busy")) {
                                if (state.getFlag("scopeComplete")) {
                                    description = "\u5f53\u524d\u8303\u56f4\u5df2\u5b8c\u6210\uff0c\u8bf7\u8fd4\u56de\u793a\u4f8b\u5e94\u7528\u68c0\u67e5";
                                } else if (canUndo) {
                                    description = state.getString("undoCode").concat("\u5df2\u5b8c\u6210\uff0c\u53ef\u64a4\u9500");
                                } else if (state.getFlag("isPaused")) {
                                    description = "\u8ba1\u65f6\u5df2\u6682\u505c";
                                } else if (description == null || description.length() == 0) {
                                    description = "";
                                }
                            } else if (description == null) {
                                description = "\u6b63\u5728\u540c\u6b65\u5230".concat(state.getDeviceLabel());
                            }
                            descriptionView.setText(description);
                            // The subtitle colour is used only without needsApp, error-free and
                            // connected. Any other case gets the fixed alternative colour.
                            descriptionView.setTextColor(!needsApp && state.getString("error").length() <= 0
                                    && state.isDeviceConnected() ? island.subtitleColor : -4886495);
                            // The description view and the next-steps row are mutually exclusive:
                            // one is GONE exactly when the other is VISIBLE.
                            descriptionView.setVisibility(description.length() == 0 ? View.GONE : View.VISIBLE);
                            nextStepsRow.setVisibility(description.length() == 0 ? View.VISIBLE : View.GONE);
                            // A value of any other type, or none at all, is treated as absent and
                            // replaced by r_2.X.
                            Object upcoming = state.values.get("upcomingColors");
                            List colors;
                            if (upcoming instanceof List) {
                                colors = (List) upcoming;
                            } else {
                                colors = null;
                            }
                            if (colors == null) {
                                colors = r_2.X;
                            }
                            int index = 0;
                            for (Object item : stepItems) {
                                RowBinding binding = (RowBinding) item;
                                LinearLayout row = (LinearLayout) binding.row;
                                View swatch = (View) binding.swatch;
                                TextView codeView = (TextView) binding.label;
                                // Rows are matched to list entries by position, and rows past the
                                // end of the list are hidden. Example: three rows and two colours
                                // leave the third row GONE. Each entry is cast to Map and read
                                // through its hex and code keys.
                                Map color = (Map) (index >= 0 && index < colors.size() ? colors.get(index) : null);
                                row.setVisibility(color == null ? View.GONE : View.VISIBLE);
                                swatch.setBackground(island.createRoundedBackground(IslandView.parseColorOrDefault(
                                        color != null ? (String) color.get("hex") : null, island.subtitleColor), 8));
                                String code;
                                if (color != null) {
                                    code = (String) color.get("code");
                                } else {
                                    code = null;
                                }
                                // A missing entry or missing code key shows an empty label rather
                                // than null.
                                if (code == null) {
                                    code = "";
                                }
                                codeView.setText(code);
                                codeView.setTextColor(island.titleColor);
                                index++;
                            }
                            // The heading switches to its empty-list text when no upcoming colours
                            // exist, even while the row itself is hidden behind a description.
                            nextLabel.setText(colors.isEmpty() ? "\u6682\u65e0\u540e\u7eed\u8272\u53f7"
                                    : "\u63a5\u4e0b\u6765");
                            // The open view is hidden only when the app is not needed, the device
                            // is connected and the scope is not complete; if any one of these
                            // fails, it is shown.
                            openView.setVisibility(!needsApp && state.isDeviceConnected()
                                    && !state.getFlag("scopeComplete") ? View.GONE : View.VISIBLE);
                            openView.setTextColor(island.accentColor);
                            // Collapsing dismisses any popup still open from the expanded state.
                            if (!expanded) {
                                PopupWindow popupWindow = island.popupWindow;
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }
                            boolean expandedNow = manager.expanded;
                            View rootLayout = island.rootLayout;
                            LinearLayout titleRow = island.titleRow;
                            View headerRow = island.headerRow;
                            titleView.setTextSize(expandedNow ? 20.0F : 18.0F);
                            // available is the width left for the title text after subtracting 112
                            // dp when expanded or 102 dp when collapsed; needed adds 49 dp to the
                            // measured title and subtitle widths.
                            int available = width - island.dpToPx(expandedNow ? 112 : 102);
                            float titleWidth = titleView.getPaint().measureText(titleView.getText().toString());
                            // Example: collapsed at 252 dp, available is 150 dp; a 40 dp title and
                            // a 50 dp subtitle need 139 dp, so the rows stay side by side unless
                            // the font scale exceeds 1.3.
                            float needed = subtitleView.getPaint().measureText(subtitleView.getText().toString())
                                    + titleWidth + island.dpToPx(49);
                            // Stack the rows when the text would not fit side by side.
                            island.stacked = island.getResources().getConfiguration().fontScale > 1.3F
                                    || width < island.dpToPx(280) && expandedNow || needed > available;
                            headerRow.setPadding(island.dpToPx(expandedNow ? 16 : 12), 0, island.dpToPx(8), 0);
                            headerRow.setMinimumHeight(island.dpToPx(48));
                            identityLayout.setMinimumHeight(island.dpToPx(expandedNow ? 44 : 48));
                            nextButton.setMinHeight(island.dpToPx(48));
                            LinearLayout.LayoutParams dotParams = (LinearLayout.LayoutParams) dotView.getLayoutParams();
                            // The dot is square: 16 dp when expanded, 14 dp when collapsed.
                            dotParams.height = dotParams.width = island.dpToPx(expandedNow ? 16 : 14);
                            titleRow.setOrientation(island.stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                            titleRow.setGravity(Gravity.CENTER_VERTICAL);
                            divider.setVisibility(island.stacked ? View.GONE : View.VISIBLE);
                            titleRow.setPadding(0, island.dpToPx(island.stacked ? 6 : 0), 0,
                                    island.dpToPx(island.stacked ? 6 : 0));
                            // When stacked, the title may use the available width less 24 dp. Side
                            // by side, the title is capped at 76 dp and the subtitle at 110 dp.
                            titleView.setMaxWidth(island.stacked ? available - island.dpToPx(24) : island.dpToPx(76));
                            subtitleView.setMaxWidth(!island.stacked ? island.dpToPx(110) : available);
                            nextStepsRow.setOrientation(island.stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                            nextStepsRow.setGravity(island.stacked ? Gravity.START : Gravity.CENTER_VERTICAL);
                            nextStepsRow.setPadding(0, island.dpToPx(island.stacked ? 6 : 0), 0,
                                    island.dpToPx(island.stacked ? 6 : 0));
                            for (Object item : stepItems) {
                                LinearLayout row = (LinearLayout) ((RowBinding) item).row;
                                LinearLayout.LayoutParams rowParams;
                                if (island.stacked) {
                                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Stacked rows
                                    // span the width with a 4 dp gap above each one, while
                                    // side-by-side rows share the width equally through weight 1.
                                    rowParams = new LinearLayout.LayoutParams(-1, -2);
                                    rowParams.topMargin = island.dpToPx(4);
                                } else {
                                    rowParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                                }
                                row.setLayoutParams(rowParams);
                            }
                            detailsPanel.setPadding(island.dpToPx(16), 0, island.dpToPx(8), island.dpToPx(8));
                            island.statsRow.setOrientation(island.stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                            int statIndex = 0;
                            for (TextView stat : ArraysKt.asList(new TextView[]{labelView, valueView, timerView})) {
                                stat.setLayoutParams(island.stacked ? new LinearLayout.LayoutParams(-1, -2)
                                        : new LinearLayout.LayoutParams(0, -2, 1.0F));
                                // When stacked, every stat aligns to the start. Side by side, the
                                // first aligns to the start, the second to the centre and the
                                // third to the end.
                                stat.setGravity(!island.stacked && statIndex != 0
                                        ? statIndex == 1 ? Gravity.CENTER : Gravity.END : Gravity.START);
                                statIndex++;
                            }
                            island.actionRow.setOrientation(island.stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                            int actionIndex = 0;
                            for (TextView action : ArraysKt.asList(
                                    new TextView[]{previousView, completeView, nextActionView})) {
                                // Side by side, the first action is 68 dp wide, the second 100 dp,
                                // and the third has width 0 with weight 1 so it takes the
                                // remaining space; the first two get a 6 dp end margin. When
                                // stacked, each spans the full width with no margin.
                                action.setLayoutParams(island.stacked ? new LinearLayout.LayoutParams(-1, -2)
                                        : new LinearLayout.LayoutParams(actionIndex != 0 ? actionIndex != 1 ? 0
                                        : island.dpToPx(100) : island.dpToPx(68), -2, actionIndex == 2 ? 1.0F : 0.0F));
                                ViewGroup.LayoutParams actionParams = action.getLayoutParams();
                                ((LinearLayout.LayoutParams) actionParams)
                                        .setMarginEnd(actionIndex < 2 && !island.stacked ? island.dpToPx(6) : 0);
                                actionIndex++;
                            }
                            detailsPanel.setMinimumHeight(island.dpToPx(116));
                            // Measuring at the exact width with unbounded height yields the
                            // content's natural height; when collapsed, only the header's measured
                            // height is used.
                            rootLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            // Height is capped at the vertical space minus 16 dp and raised to at
                            // least 1 px, so a zero measurement still gives a valid window size.
                            int height = Math.min(expandedNow ? rootLayout.getMeasuredHeight()
                                    : headerRow.getMeasuredHeight(), insets[3] - insets[1] - manager.dpToPx(16));
                            if (height < 1) {
                                height = 1;
                            }
                            WindowManager.LayoutParams params = manager.layoutParams;
                            // Window parameters are created on the first shown refresh and then
                            // reused, so the starting position below is computed only once and is
                            // later changed only by clamping and resizing in this code.
                            if (params == null) {
                                params = new WindowManager.LayoutParams();
                                // API 26 and later require TYPE_APPLICATION_OVERLAY for overlay
                                // windows; older releases use TYPE_PHONE. Not focusable keeps key
                                // input with the app underneath, and not touch modal lets touches
                                // outside the window pass through to it.
                                params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                        : WindowManager.LayoutParams.TYPE_PHONE;
                                params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                params.format = PixelFormat.TRANSLUCENT;
                                params.gravity = Gravity.TOP | Gravity.LEFT;
                                // The window starts 12 dp in from the right bound of the insets.
                                params.x = insets[2] - width - manager.dpToPx(12);
                                // The vertical position is a stored fraction per orientation,
                                // defaulting to 0.12, applied to the free vertical range. Example:
                                // top 100, bottom 2000 and height 200 give a range of 1700 and y =
                                // 204 + 100 = 304. A negative range counts as 0, which puts y at
                                // the top inset.
                                float fraction = ClampUtil.clampFraction(prefs.getFloat("y_"
                                        .concat(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                                        ? "landscape"
                                        : "portrait"), 0.12F));
                                int top = insets[1];
                                int range = insets[3] - top - height;
                                params.y = MathUtil.round((range < 0 ? 0 : range) * fraction) + top;
                                params.setTitle("\u62fc\u8c46\u7075\u52a8\u5c9b");
                                manager.layoutParams = params;
                            }
                            // lastWidth and lastHeight store the size, and later refreshes
                            // compare against them to detect a size change.
                            if (!island.isAttachedToWindow()) {
                                params.width = width;
                                params.height = height;
                                manager.lastWidth = width;
                                manager.lastHeight = height;
                                // clampPosition receives the final size, so it works on the window
                                // exactly as it will be added.
                                manager.clampPosition(params, insets);
                                island.updateExpandState();
                                // Any RuntimeException from addView dismisses the island and
                                // reports the status change instead of propagating out of run.
                                try {
                                    manager.windowManager.addView(island, params);
                                } catch (RuntimeException e) {
                                    manager.dismissIsland();
                                    manager.sendStatusChanged();
                                }
                            } else if (manager.lastWidth == width && manager.lastHeight == height) {
                                // With an unchanged size and no running animation, the expand
                                // state is applied directly; while an animation runs, this step is
                                // left to that animation.
                                if (manager.animator == null) {
                                    island.updateExpandState();
                                }
                            } else {
                                // Expanding animates for 280 ms, collapsing for 220 ms.
                                long duration = manager.expanded ? 280L : 220L;
                                // The old animation is cancelled before the last size moves, so
                                // its frames cannot resize the window toward the previous target.
                                manager.cancelAnimator();
                                manager.lastWidth = width;
                                manager.lastHeight = height;
                                // The start values are captured before params is changed; the
                                // animation interpolates from them to the clamped end values.
                                int startX = params.x;
                                int startY = params.y;
                                int startWidth = params.width;
                                int startHeight = params.height;
                                int[] bounds = manager.getScreenInsets();
                                // Example for the anchoring below: x 500 and width 300 on a screen
                                // spanning 0..1080 put the centre at 650, past the midpoint 540. A
                                // new width of 400 then moves x to 400, keeping the right edge at
                                // 800. A window whose centre lies left of the midpoint keeps its x
                                // and so its left edge.
                                int currentX = params.x;
                                int currentWidth = params.width;
                                // Keep the edge nearest to the screen side anchored while resizing.
                                params.x = currentWidth / 2 + currentX >= (bounds[0] + bounds[2]) / 2
                                        ? currentX + currentWidth - width : currentX;
                                params.width = width;
                                params.height = height;
                                // endX and endY are read after clamping, so the animation ends at
                                // the clamped position.
                                manager.clampPosition(params, bounds);
                                int endX = params.x;
                                int endY = params.y;
                                // Without animations, the final frame at fraction 1 is applied at
                                // once. Otherwise frame 0 is applied first so the window starts
                                // from the captured start values, then the animator drives
                                // fractions from 0 to 1 along the given cubic path.
                                if (!AnimationSettings.areAnimationsEnabled()) {
                                    AssembleIslandManager.applyAnimationFrame(params, startX, endX, startY, endY,
                                            startWidth, width, startHeight, height, island, manager, 1.0F);
                                    island.updateExpandState();
                                } else {
                                    AssembleIslandManager.applyAnimationFrame(params, startX, endX, startY, endY,
                                            startWidth, width, startHeight, height, island, manager, 0.0F);
                                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                    animator.setDuration(duration);
                                    animator.setInterpolator(new PathInterpolator(0.22F, 1.0F, 0.36F, 1.0F));
                                    animator.addUpdateListener(new LayoutParamsAnimator(params, startX, endX, startY,
                                            endY, startWidth, width, startHeight, height, island, manager));
                                    animator.addListener(new AnimatorEndHandler(manager, island));
                                    animator.start();
                                    // Storing the animator lets cancelAnimator stop it on the next
                                    // resize and makes the same-size branch skip updateExpandState
                                    // while it runs.
                                    manager.animator = animator;
                                }
                            }
                            // The hide task is removed on every refresh and reposted only while
                            // the canUndo flag is set and undoUntil is still ahead, with its delay
                            // capped at 8000 ms. Example: 12000 ms left posts it after 8000 ms,
                            // 3000 ms left posts it after 3000 ms, and an expired deadline posts
                            // nothing.
                            handler.removeCallbacks(hideRunnable);
                            long nowMillis = System.currentTimeMillis();
                            long remaining = state.getLong("undoUntil") - nowMillis;
                            Long undoDelay = remaining;
                            if (!state.getFlag("canUndo") || remaining <= 0L) {
                                undoDelay = null;
                            }
                            Number delay;
                            if (undoDelay != null) {
                                long value = undoDelay;
                                delay = value > 8000L ? 8000L : value;
                            } else {
                                delay = null;
                            }
                            if (delay != null) {
                                handler.postDelayed(hideRunnable, delay.longValue());
                            }
                        }
                    }
                } else {
                    // Any failed show condition removes the island, whether or not it was showing.
                    manager.dismissIsland();
                }
                return;
            }
            case 1:
                // A request that is still pending means the operation was never confirmed.
                // Setting needsApp then moves the buttons to their "open" state on the
                // next refresh.
                if (manager.pendingRequest.pending != null) {
                    manager.needsApp = true;
                    manager.lastEvent = "\u64cd\u4f5c\u5c1a\u672a\u786e\u8ba4\uff0c\u8bf7\u8fd4\u56de\u793a\u4f8b\u5e94\u7528\u68c0\u67e5";
                    manager.postStatusUpdate();
                }
                return;
            default:
                manager.postStatusUpdate();
                return;
        }
    }
}
