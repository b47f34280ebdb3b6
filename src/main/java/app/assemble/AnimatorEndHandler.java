package app.assemble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndHandler extends AnimatorListenerAdapter {
   public final AssembleIslandManager manager;
   public final IslandView overlay;

   public AnimatorEndHandler(AssembleIslandManager manager, IslandView overlay) {
      this.manager = manager;
      this.overlay = overlay;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // Ends from animators already replaced are ignored, so updateExpandState runs only for the
      // current one.
      if (manager.animator != animator) {
         return;
      }
      manager.animator = null;
      overlay.updateExpandState();
   }
}
