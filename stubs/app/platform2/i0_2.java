// Stand-in: R8-merged class; DeferredTask kind 6 reads i0, a map of camera stream entries.
package app.platform2;

public class i0_2 {
    public Object i0;
}
