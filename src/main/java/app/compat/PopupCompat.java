/*
 * The class makes no version check of its own, so callers must test SDK_INT >= 29 before calling
 * configureForApi29.
 */
package app.compat;

import android.widget.PopupWindow;

/**
 * API 29 PopupWindow setup, kept in its own class so older versions never resolve the call.
 */
public final class PopupCompat {
    private PopupCompat() {
    }

    /** Lays the menu out in screen coordinates, as its x and y are absolute screen positions. */
    public static void configureForApi29(PopupWindow popupWindow) {
        popupWindow.setIsLaidOutInScreen(true);
    }
}
