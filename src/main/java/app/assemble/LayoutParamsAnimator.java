/*
 * Drives one window animation frame by frame. On each update it passes the animator's current
 * float value, with the fixed start and end x, y, width and height, to
 * AssembleIslandManager.applyAnimationFrame, which works on the shared layout params and the
 * island view.
 */
package app.assemble;

import android.animation.ValueAnimator;
import android.view.WindowManager;

public final class LayoutParamsAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final WindowManager.LayoutParams params;
    public final int startX;
    public final int endX;
    public final int startY;
    public final int endY;
    public final int startWidth;
    public final int endWidth;
    public final int startHeight;
    public final int endHeight;
    public final IslandView overlay;
    public final AssembleIslandManager manager;

    /**
     * Each dimension comes as a start and end pair. They are stored in final fields, so every
     * frame of one animation uses the same endpoints.
     */
    public LayoutParamsAnimator(WindowManager.LayoutParams layoutParams, int startX, int endX, int startY, int endY, int startWidth, int endWidth, int startHeight, int endHeight, IslandView islandView, AssembleIslandManager assembleIslandManager) {
        this.params = layoutParams;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.overlay = islandView;
        this.manager = assembleIslandManager;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values. Any other type makes the cast below throw
        // ClassCastException.
        Object animatedValue = valueAnimator.getAnimatedValue();
        AssembleIslandManager.applyAnimationFrame(
                params,
                startX,
                endX,
                startY,
                endY,
                startWidth,
                endWidth,
                startHeight,
                endHeight,
                overlay,
                manager,
                ((Float) animatedValue).floatValue());
    }
}
