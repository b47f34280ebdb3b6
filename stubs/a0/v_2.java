// Stand-in: a coroutine-channel batch consumer; g takes the buffer.
package a0;

public interface v_2 {
    void g(Object buffer);
}
