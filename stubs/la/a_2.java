// Stand-in: shrunk name of javax.inject's Provider.
package la;

public interface a_2 {
    Object get();
}
