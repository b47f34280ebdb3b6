package app.assemble;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.camera.ActionFunction;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 handles a label whose tag names an action: "open" goes to openAppListener, any other tag
 * goes to actionSender. Kind 1 closes the menu and then runs the wrapped action.
 */
public final class IslandClickListener implements View.OnClickListener {
    public final int kind;
    public final Object view;
    public final IslandView island;

    public IslandClickListener(TextView view, IslandView island) {
        this.kind = 0;
        this.view = view;
        this.island = island;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                TextView label = (TextView) view;
                if (Intrinsics.areEqual(label.getTag(), "open")) {
                    island.openAppListener.b();
                } else {
                    ActionFunction actionFunction = island.actionSender;
                    Object tag = label.getTag();
                    // The tag must be a String or null; any other type makes this cast throw.
                    actionFunction.invoke((String) tag);
                }
                return;
            default:
                break;
        }
        bb.a_2 action = (bb.a_2) view;
        // The menu is closed before the action runs.
        PopupWindow window = island.popupWindow;
        if (window != null) {
            window.dismiss();
        }
        action.b();
    }

    public IslandClickListener(IslandView island, bb.a_2 action) {
        this.kind = 1;
        this.island = island;
        this.view = action;
    }

}
