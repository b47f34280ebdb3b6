// Stand-in: R8 name of a class whose y() the default DeferredTask kind runs.
package z2;

public class c_2 {
    public void y() {
    }
}
