package app.assemble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndClearer extends AnimatorListenerAdapter {
   public final AssembleIslandManager projector;

   public AnimatorEndClearer(AssembleIslandManager assembleIslandManager) {
      this.projector = assembleIslandManager;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      AssembleIslandManager projector = this.projector;
      // An animator replaced before it ended must not clear the newer one now stored in animator.
      if (projector.animator == animator) {
         projector.animator = null;
      }
   }
}
