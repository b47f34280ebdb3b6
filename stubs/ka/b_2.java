// Stand-in: shrunk name of the predicate Flutter's ViewUtils tests child views with.
package ka;

import android.view.View;

public interface b_2 {
    boolean c(View view);
}
