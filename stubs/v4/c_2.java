// Stand-in: a library callback interface (D, no arguments).
package v4;

public interface c_2 {
    void D();
}
