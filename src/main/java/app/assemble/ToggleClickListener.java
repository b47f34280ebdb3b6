/*
 * On click, kind 0 casts the target to the island manager, flips its expanded flag and posts a
 * status update. Every other kind runs the target as a bb.a_2 action, so the target must have the
 * matching type.
 */
package app.assemble;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ToggleClickListener(int kind, Object target){

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AssembleIslandManager manager = (AssembleIslandManager) target;

                manager.expanded =  !manager.expanded;

                manager.postStatusUpdate();

                break;

            default:
                ((bb.a_2) target).b();

                break;
        }
    }
}
