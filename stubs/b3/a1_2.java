// Stand-in: shrunk name of a merged class; as datatransport's WorkInitializer, Z is the event store
// and h0 the work scheduler; as OkHttp's Request.Builder, Y is the url, Z the method, h0 the
// headers, X the body and i0 the tags.
package b3;

public class a1_2 {
    public Object Z;
    public Object h0;
    public Object Y;
    public java.util.Map i0;
    public Object X;

    public a1_2() {
    }

    public a1_2(boolean flag) {
    }
}
