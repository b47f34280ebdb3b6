// Stand-in: shrunk name of kotlin's ArrayDeque (Z its size); the code also takes it as ItemOptions.
package na;

public class g_2 extends app.collections.ItemOptions {
    public int Z;

    @Override
    public void addLast(Object element) {
        super.addLast(element);
        Z = size();
    }

    @Override
    public Object removeFirst() {
        Object first = super.removeFirst();
        Z = size();
        return first;
    }

    @Override
    public void clear() {
        super.clear();
        Z = 0;
    }
}
