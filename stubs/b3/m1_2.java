// Stand-in: shrunk name of media3's SequenceableLoader.Callback; S is onContinueLoadingRequested.
package b3;

public interface m1_2 {
    void S(n1_2 loader);
}
