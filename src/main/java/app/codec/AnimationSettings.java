/*
 * Guards the API 26 call ValueAnimator.areAnimatorsEnabled behind an SDK_INT test, so older
 * releases never reach the method.
 */
package app.codec;

import android.animation.ValueAnimator;
import android.os.Build;

/**
 * False when the user has turned animator scale off (API 26+); older versions always animate.
 */
public final class AnimationSettings {
    private AnimationSettings() {
    }

    public static boolean areAnimationsEnabled() {
        return Build.VERSION.SDK_INT < 26 || ValueAnimator.areAnimatorsEnabled();
    }
}
