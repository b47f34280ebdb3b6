// Stand-in: wakelock_plus's Pigeon ToggleMessage (field enable, read as keepOn).
package unnamed;

public final class ToggleMessage {
    public final boolean keepOn;

    public ToggleMessage(boolean keepOn) {
        this.keepOn = keepOn;
    }
}
