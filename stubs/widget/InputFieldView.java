// Stand-in: a Flutter view (R8 name) whose autofill flag NotificationFactories sets.
package widget;

import android.content.Context;
import android.view.View;

public class InputFieldView extends View {
    public InputFieldView(Context context) {
        super(context);
    }
}
