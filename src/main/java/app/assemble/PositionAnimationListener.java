/*
 * Slides the island window sideways during an animation. Each frame computes x between two fixed
 * endpoints, writes it into the shared layout params and pushes those params to the window
 * manager.
 */
package app.assemble;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import kotlin.math.MathKt;

public final class PositionAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   public final WindowManager.LayoutParams params;
   public final int startX;
   public final int endX;
   public final AssembleIslandManager manager;

   public PositionAnimationListener(WindowManager.LayoutParams params, int startX, int endX, AssembleIslandManager manager, ValueAnimator animator) {
      this.params = params;
      this.startX = startX;
      this.endX = endX;
      this.manager = manager;
   }

   @Override // android.animation.ValueAnimator.AnimatorUpdateListener
   public final void onAnimationUpdate(ValueAnimator animator) {
      int startX = this.startX;
      // End minus start is negative when the window moves left. Taken as a float, it scales by the
      // fraction in either direction.
      float distance = this.endX - startX;
      Object animatedValue = animator.getAnimatedValue();
      // x = start + fraction × (end − start). For start 100, end 300 and fraction 0.25 that is 150
      // before rounding.
      int x = MathKt.roundToInt((Float) animatedValue * distance + startX);
      WindowManager.LayoutParams params = this.params;
      params.x = x;
      // params.x is written even when there is no island view. Only the window update is skipped
      // in that case.
      IslandView islandView = manager.islandView;
      if (islandView != null) {
         try {
            manager.windowManager.updateViewLayout(islandView, params);
         } catch (Throwable e) {
            // a failed layout update is ignored
         }
      }
   }
}
