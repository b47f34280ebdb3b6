/*
 * Wraps one Payload in a final field that is set once at construction.
 */
package app.display;

import model.Payload;

public final class ValueHolder {
    public final Payload delegate; // 委托对象

    public ValueHolder(Payload delegate) {
        this.delegate = delegate;
    }
}
