/*
 * A no-argument action whose code selects one of three island behaviours: forward to
 * toggleListener, toggle the overflow popup under the more button, or send "pause" through
 * actionSender. The popup case builds a menu of three items, with the first label chosen by the
 * session's isPaused flag. It places the menu inside the screen with fixed margins and dismisses
 * it again if showing it fails.
 */
package app.assemble;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import kotlin.ranges.RangesKt;

import app.compat.PopupCompat;

public final class IslandActionCallback implements bb.a_2 {
    public final int action;
    public final IslandView island;

    public IslandActionCallback(IslandView island, int action) {
        this.action = action;
        this.island = island;
    }

    @Override
    public final Object b() {
        // Any code other than 0 or 1 falls to the default branch and sends "pause"; the menu's
        // timer item is built with code 2 for this reason.
        switch (action) {
            case 0:
                island.toggleListener.b();
                break;
            case 1: {
                // Toggles the overflow menu anchored to the more button.
                final IslandView islandView = island;
                final View anchor = islandView.moreButton;
                PopupWindow current = islandView.popupWindow;
                ma.m_2 unit = ma.m_2.a;
                // A tap while the menu is showing closes it; any other tap opens a new one.
                if (current != null && current.isShowing()) {
                    PopupWindow shown = islandView.popupWindow;
                    if (shown != null) {
                        shown.dismiss();
                    }
                } else {
                    AssembleIslandState state = islandView.session;
                    // Without a session there is nothing to label, so no menu is opened.
                    if (state != null) {
                        LinearLayout menu = islandView.createVerticalLayout();
                        menu.setPadding(islandView.dpToPx(5), islandView.dpToPx(5), islandView.dpToPx(5), islandView.dpToPx(5));
                        menu.setBackground(islandView.createRoundedBackground(islandView.backgroundColor, 14));
                        // The label reads "resume timing" while the session is paused and "pause
                        // timing" otherwise; both lead to the same pause action.
                        IslandView.addActionItem(menu, islandView, state.getFlag("isPaused") ? "继续计时" : "暂停计时", new IslandActionCallback(islandView, 2));
                        IslandView.addActionItem(menu, islandView, "返回橙果", islandView.openAppListener);
                        IslandView.addActionItem(menu, islandView, "本次隐藏", islandView.hideListener);
                        // Fixed width of 176 dp, wrap-content height (-2), and not focusable
                        // (false).
                        PopupWindow popupWindow = new PopupWindow(menu, islandView.dpToPx(176), -2, false);
                        popupWindow.setBackgroundDrawable(islandView.createRoundedBackground(islandView.backgroundColor, 14));
                        popupWindow.setElevation(islandView.dpToPx(8));
                        popupWindow.setOutsideTouchable(true);
                        if (Build.VERSION.SDK_INT >= 29) {
                            PopupCompat.configureForApi29(popupWindow);
                        }
                        // TYPE_APPLICATION_OVERLAY on API 26 and later, TYPE_PHONE before that, so
                        // the popup can appear above other apps just as the overlay does.
                        popupWindow.setWindowLayoutType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
                        islandView.popupWindow = popupWindow;
                        int[] location = new int[2];
                        anchor.getLocationOnScreen(location);
                        // Measured by hand at the exact 176 dp width with unbounded height,
                        // because the height is needed before showing to decide whether the menu
                        // fits below the anchor.
                        menu.measure(View.MeasureSpec.makeMeasureSpec(islandView.dpToPx(176), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        DisplayMetrics displayMetrics = islandView.getResources().getDisplayMetrics();
                        int maxX = displayMetrics.widthPixels - islandView.dpToPx(184);
                        // Right-aligns the menu with the anchor, clamped between 8 dp and screen
                        // width minus 184 dp (176 dp plus an 8 dp margin). E.g. at density 2 on a
                        // 1080 px screen, an anchor whose right edge is at 1000 gives 1000 − 352 =
                        // 648, within 16 to 712.
                        int x = RangesKt.coerceIn((location[0] + anchor.getWidth()) - islandView.dpToPx(176), islandView.dpToPx(8), maxX < islandView.dpToPx(8) ? islandView.dpToPx(8) : maxX);
                        int y = (location[1] + anchor.getHeight()) + islandView.dpToPx(4);
                        // If the menu would reach within 48 dp of the bottom, it opens above the
                        // anchor instead, but never higher than 28 dp from the top; these are the
                        // same margins getScreenInsets uses before API 30.
                        if (menu.getMeasuredHeight() + y >= displayMetrics.heightPixels - islandView.dpToPx(48)) {
                            y = location[1] - menu.getMeasuredHeight();
                            if (y < islandView.dpToPx(28)) {
                                y = islandView.dpToPx(28);
                            }
                        }
                        Object outcome;
                        try {
                            PopupWindow window = islandView.popupWindow;
                            if (window != null) {
                                window.showAtLocation(islandView, Gravity.TOP | Gravity.LEFT, x, y);
                                outcome = unit;
                            } else {
                                outcome = null;
                            }
                        } catch (Throwable e) {
                            outcome = new ma.g_2(e);
                        }
                        if (ma.h.a(outcome) != null) {
                            PopupWindow window = islandView.popupWindow;
                            if (window != null) {
                                window.dismiss();
                            }
                        }
                    }
                }
                return unit;
            }
            default:
                island.actionSender.invoke("pause");
                break;
        }
        return ma.m_2.a;
    }

}
