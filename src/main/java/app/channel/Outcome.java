/*
 * Splits a result into value and exception: an ma.g_2 result sets failed and leaves value null,
 * any other result becomes the value, and ma.h.a supplies exception.
 */
package app.channel;

public final class Outcome {

    public final Object result;

    public final Object value;
    public final Throwable exception;
    public final boolean failed;

    public Outcome(Object result) {
        this.result = result;
        this.failed = result instanceof ma.g_2;
        this.value = result instanceof ma.g_2 ? null : result;
        this.exception = ma.h.a(result);
    }
}
