/*
 * Carries out one island action on the shared AssembleIslandManager and returns ma.m_2.a. Each
 * branch changes the manager's fields first and then reports. Case 1 returns early with the same
 * value.
 */
package app.assemble;

import android.content.Context;
import android.content.Intent;

import com.weldetor.dmao_app.MainActivity;

/**
 * kind picks the action: 0 toggles expanded, 1 opens MainActivity, 2 hides the island, and any
 * other value dismisses it and clears layoutParams.
 */
public final class IslandAction implements bb.a_2 {
    public final int kind;
    public final AssembleIslandManager manager;

    public IslandAction(AssembleIslandManager assembleIslandManager, int kind) {
        this.kind = kind;
        manager = assembleIslandManager;
    }

    @Override
    public final Object b() {
        switch (kind) {
            case 0:
                manager.expanded = !manager.expanded;
                // The toggle is reported at once so the island redraws in its new expanded or
                // collapsed form.
                manager.postStatusUpdate();
                break;
            case 1: {
                ma.m_2 unit = ma.m_2.a;
                Context localContext = manager.context;
                Object result;
                try {
                    Intent localIntent = new Intent(localContext, MainActivity.class);
                    // startActivity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                    // SINGLE_TOP with REORDER_TO_FRONT brings a running MainActivity forward
                    // instead of stacking a new one.
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    localContext.startActivity(localIntent);
                    result = unit;
                } catch (Throwable e) {
                    // Any Throwable from building or starting the intent is caught and wrapped in
                    // ma.g_2 rather than propagated, so a failed start still ends in a status
                    // update.
                    result = new ma.g_2(e);
                }
                // A non-null value means startActivity threw, so a fallback message is shown
                // instead.
                if (ma.h.a(result) != null) {
                    manager.lastEvent = "请从桌面打开豆猫";
                    manager.postStatusUpdate();
                }
                // Returns here rather than breaking, skipping the common return; both give
                // ma.m_2.a.
                return unit;
            }
            case 2:
                manager.hidden = true;
                manager.dismissIsland();
                // Hiding reports through sendStatusChanged, while the other actions use
                // postStatusUpdate.
                manager.sendStatusChanged();
                break;
            default:
                manager.dismissIsland();
                // The stored layout params are dropped along with the window, so nothing of the
                // old placement is kept on the manager.
                manager.layoutParams = null;
                manager.postStatusUpdate();
        }
        return ma.m_2.a;
    }
}
