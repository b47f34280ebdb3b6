// Stand-in: shrunk name of dagger's Factory (a Provider: get()).
package h6;

public interface b_2 {
    Object get();
}
