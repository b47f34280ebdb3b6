/*
 * Runs a boolean check from bb.a_2.b and logs errLogText when the check returns false, or when it
 * fails with ClassNotFoundException or NoSuchMethodException, in which case the method returns
 * false.
 */
package app.codec;

import android.util.Log;

public abstract class ReflectionGuard {
    private static final String TAG = "ReflectionGuard";

    public static final boolean checkReflection(String errLogText, bb.a_2 lambdaChecker) {
        boolean resultValue;
        try {
            // A null result fails unboxing with NullPointerException, which is not one of the two
            // handled types and so is rethrown.
            resultValue = (Boolean) lambdaChecker.b();
        } catch (Exception e) {
            // The block may throw these checked exceptions without declaring them
            if (e instanceof ClassNotFoundException) {
                Log.e(TAG, "ClassNotFound: ".concat(errLogText));
            } else if (e instanceof NoSuchMethodException) {
                Log.e(TAG, "NoSuchMethod: ".concat(errLogText));
            } else {
                throw e;
            }
            return false;
        }

        if (!resultValue) {
            Log.e(TAG, errLogText);
        }
        return resultValue;
    }
}
