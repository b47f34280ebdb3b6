/*
 * Moves a floating overlay window by touch and snaps it to a side when released. ACTION_DOWN stops
 * any running animation, restores the stored size, clamps the position, and records the pointer
 * and window start points in the shared Ref holders. ACTION_MOVE switches the host into dragging
 * once the pointer has moved more than 6 dp, and from then on places the window at start plus
 * delta. ACTION_UP or ACTION_CANCEL after a drag snaps x to the nearer side edge, either animated
 * or at once, and saves y as a fraction for the current orientation. An UP with no drag counts as
 * a click.
 */
package app.assemble;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;

import app.codec.AnimationSettings;
import kotlin.jvm.internal.Ref;
import util.ClampUtil;
import app.codec.MathUtil;

public final class DragTouchListener implements View.OnTouchListener {
    public final AssembleIslandManager host;

    /**
     * These four holders keep the down-time pointer and window coordinates between events, so
     * every move is measured from the down point rather than added up event by event.
     */
    public final Ref.FloatRef downRawX;
    public final Ref.FloatRef downRawY;
    public final Ref.IntRef downWindowX;
    public final Ref.IntRef downWindowY;

    public DragTouchListener(AssembleIslandManager host, Ref.FloatRef downRawX, Ref.FloatRef downRawY, Ref.IntRef downWindowX, Ref.IntRef downWindowY) {

        this.host = host;
        this.downRawX = downRawX;
        this.downRawY = downRawY;
        this.downWindowX = downWindowX;
        this.downWindowY = downWindowY;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        AssembleIslandManager host = this.host;

        WindowManager.LayoutParams layoutParams = host.layoutParams;

        // With no layout params there is no window to move, so the event is not consumed.
        if (layoutParams == null) return false;

        ViewManager windowManager = host.windowManager;

        int actionMask = motionEvent.getActionMasked();

        Ref.FloatRef downRawX = this.downRawX;
        
        Ref.FloatRef downRawY = this.downRawY;
        
        Ref.IntRef downWindowX = this.downWindowX;
        
        Ref.IntRef downWindowY = this.downWindowY;

        if(actionMask == MotionEvent.ACTION_DOWN) {

            // The running snap animation is cancelled first so it cannot keep writing x while the
            // user holds the window.
            host.cancelAnimator();
            
            // The size is restored from lastWidth and lastHeight before clamping, so clamping
            // uses that size.
            layoutParams.width = host.lastWidth;
            layoutParams.height = host.lastHeight;

            host.clampPosition(layoutParams, host.getScreenInsets());

            IslandView islandView = host.islandView;

            if (islandView != null) {
                try {

                    // Any exception from the window manager is swallowed, so touch tracking goes
                    // on regardless.
                    windowManager.updateViewLayout(islandView, layoutParams);

                }catch(Throwable ignored){

                }

            }

            IslandView expandView = host.islandView;

            if(expandView != null){

                expandView.updateExpandState();

            }

            // These are recorded only after clamping, so later deltas start from the clamped
            // position.
            downRawX.element = motionEvent.getRawX();
            downRawY.element = motionEvent.getRawY();
            downWindowX.element = layoutParams.x;
            downWindowY.element = layoutParams.y;

            // Dragging is reset here so that a fresh touch starts as a possible tap.
            host.dragging = false;

        }else{
            // Move, up and cancel are handled here; any other action is left
            // unhandled.
            if(actionMask != MotionEvent.ACTION_MOVE){

                if(actionMask == MotionEvent.ACTION_UP || actionMask == MotionEvent.ACTION_CANCEL){

                    if(host.dragging){

                        int[] screenInsets = host.getScreenInsets();

                        int snappedX;

                        // Example: with insets left 0 and right 1080, width 200 and x 300, the
                        // center is 400, which is less than 540, so the window snaps to the left
                        // edge plus the 8 dp margin.
                        int centerX = layoutParams.x + (layoutParams.width / 2);
                        int leftEdge = screenInsets[0];
                        int rightEdge = screenInsets[2];

                        // Snap to the nearer horizontal edge
                        if (centerX < (leftEdge + rightEdge) / 2) {

                            snappedX = host.dpToPx(8) + leftEdge;

                        } else {

                            // The right snap keeps the same 8 dp margin from the right inset. If
                            // dpToPx(8) gives 24, that is 1080 - 200 - 24 = 856.
                            snappedX = (rightEdge - layoutParams.width) - host.dpToPx(8);
                        }

                        host.cancelAnimator();

                        // The current x is captured as the animation's start value before x begins
                        // to change.
                        int startX = layoutParams.x;

                        // Without animations, jump straight to the snapped position
                        boolean animationsEnabled = AnimationSettings.areAnimationsEnabled();

                        if(animationsEnabled == false){

                            layoutParams.x = snappedX;

                            IslandView snapView = host.islandView;

                            if(snapView != null) {

                                try{

                                    windowManager.updateViewLayout(snapView, layoutParams);

                                } catch(Throwable ignored){

                                }

                            }

                        }else{

                            // The fraction runs from 0 to 1 over 200 ms on an ease-out curve, and
                            // the listener is given the start and target x.
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);

                            animator.setDuration(200L);

                            PathInterpolator interpolator = new PathInterpolator(0.22f, 1.0f, 0.36f, 1.0f);

                            animator.setInterpolator(interpolator);


                            PositionAnimationListener listener = new PositionAnimationListener(layoutParams, startX, snappedX ,host , animator);
                            
                            animator.addUpdateListener(listener);
                            AnimatorEndClearer endListener = new AnimatorEndClearer(host);
                            animator.addListener(endListener);

                            animator.start();

                            // The animator is stored so that the next ACTION_DOWN can cancel it
                            // through cancelAnimator.
                            host.animator = animator;

                        }

                        // Store the vertical position as a fraction of the free height, per orientation
                        int availableHeight = screenInsets[3] - screenInsets[1] - layoutParams.height;
                        // A floor of 1 avoids dividing by zero, or by a negative value, when the
                        // window is as tall as the free area or taller.
                        if(availableHeight < 1){

                            availableHeight = 1;

                        }

                        // The key is y_landscape or y_portrait. Example: with top 100, bottom 2000
                        // and height 200, the free height is 1700, so y 950 gives 850/1700 = 0.5.
                        host.prefs.edit()
                                .putFloat("y_".concat(host.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                                        ? "landscape" : "portrait"),
                                        ClampUtil.clampFraction((float) (layoutParams.y - screenInsets[1]) / availableHeight))
                                .apply();

                    }else if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP){


                        view.performClick();

                    }


                    // Both UP and CANCEL end the gesture and post a status update, whether or not
                    // a drag happened.
                    host.dragging = false;

                    host.postStatusUpdate();

                    return true;

                }

                // Any other action, such as a pointer down, is not consumed.
                return false;

            }

            float deltaX = motionEvent.getRawX() - downRawX.element;
            float deltaY = motionEvent.getRawY() - downRawY.element;


            // The test uses the sum of the absolute deltas. Once dragging is set it stays true
            // until UP, CANCEL or the next DOWN.
            if(Math.abs(deltaY) + Math.abs(deltaX) > host.dpToPx(6)){

                host.dragging = true;

            }

            if(host.dragging) {
                // The deltas are rounded and added to the down-time window position, then clamped
                // again.
                layoutParams.x = MathUtil.round(deltaX) + downWindowX.element;
                layoutParams.y = MathUtil.round(deltaY) + downWindowY.element;

                host.clampPosition(layoutParams, host.getScreenInsets());

                IslandView dragView = host.islandView;

                if(dragView != null) {


                    try{

                        windowManager.updateViewLayout(dragView, layoutParams);


                    }catch(Throwable ignored){


                    }


                }
                return true;

            }


            // A move below the threshold is still consumed, so the gesture's UP still arrives
            // here.
            return true;

            
        }


        return true;
    }

}
