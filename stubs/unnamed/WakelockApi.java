// Stand-in: wakelock_plus's Pigeon host API (WakelockPlusApi), reduced to toggle.
package unnamed;

import wakelock.WakelockException;

public interface WakelockApi {
    WakelockApiCompanion Companion = new WakelockApiCompanion();

    void setKeepScreenOn(ToggleMessage msg) throws WakelockException;
}
