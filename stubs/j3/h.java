// Stand-in: shrunk name of media3's BinarySearchSeeker.SeekTimestampConverter; e is timeUsToTargetTime.
package j3;

public interface h {
    long e(long time);
}
