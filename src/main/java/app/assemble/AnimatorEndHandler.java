package app.assemble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndHandler extends AnimatorListenerAdapter {
   public final AssembleIslandManager projector;
   public final IslandView overlay;

   public AnimatorEndHandler(AssembleIslandManager projector, IslandView overlay) {
      this.projector = projector;
      this.overlay = overlay;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      AssembleIslandManager projector = this.projector;
      // Ends from animators already replaced are ignored, so updateExpandState runs only for the
      // current one.
      if (projector.animator != animator) {
         return;
      }
      projector.animator = null;
      overlay.updateExpandState();
   }
}
