// Stand-in: a holder of a computed result (the default kind of ActionFunction returns it).
package app.usecase;

public class ResultHolder {
    public Object result;
}
