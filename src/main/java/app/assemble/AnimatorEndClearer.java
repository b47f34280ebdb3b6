/*
 * Listener that sets manager.animator to null when the animation it watches ends.
 */
package app.assemble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndClearer extends AnimatorListenerAdapter {
   public final AssembleIslandManager manager;

   public AnimatorEndClearer(AssembleIslandManager assembleIslandManager) {
      this.manager = assembleIslandManager;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // An end from an animator that has already been replaced leaves the newer one in place.
      if (manager.animator == animator) {
         manager.animator = null;
      }
   }
}
