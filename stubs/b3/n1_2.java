// Stand-in: shrunk name of media3's SequenceableLoader.
package b3;

public interface n1_2 {
}
