// Stand-in: shrunk name of media3's FlacStreamMetadata (e = sampleRate, j = totalSamples).
package j3;

public class t_2 {
    public int e;
    public long j;
}
