/*
 * Single-method check that answers true or false for a given View.
 */
package app.trace;

import android.view.View;

/**
 * 视图判断接口。
 */
public interface ViewPredicate {
    boolean test(View view);
}
