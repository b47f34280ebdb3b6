// Stand-in: shrunk name of a merged class; as datatransport's Uploader, e is the event store.
package l6;

public class j_2 {
    public Object e;
    public Object f;
    public Object g;
    public Object i;

    public void h() {
    }
}
