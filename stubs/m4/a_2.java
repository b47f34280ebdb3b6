// Stand-in: a media3 TTML span whose text is deleted from cues.
package m4;

public class a_2 {
}
