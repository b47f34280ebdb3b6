// Stand-in: another shrunk name of the merged function class app.camera.ActionFunction (the same
// kinds); a(arg) is invoke(arg).
package a0;

public class e0_2 extends app.camera.ActionFunction {
    public e0_2(int kind, Object target) {
        super(kind, target);
    }

    public final Object a(Object arg) {
        return invoke(arg);
    }
}
