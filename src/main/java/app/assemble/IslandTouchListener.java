/*
 * Shrinks a pressed, enabled view to 98% while system animations are on and restores full scale on
 * every other event; returning false lets the view still handle the touch normally.
 */
package app.assemble;

import android.view.MotionEvent;
import android.view.View;

import app.codec.AnimationSettings;

public final class IslandTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float f = 1.0f;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.isEnabled()) {
            if (AnimationSettings.areAnimationsEnabled()) {
                f = 0.98f;
            }
        } else {
            f = 1.0f;
        }
        v.setScaleX(f);
        v.setScaleY(f);
        return false;
    }
}
