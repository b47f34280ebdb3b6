/*
 * Writes wifiNetwork from the connectivity thread and moves the parked-open handling to the main
 * thread. On that thread ProjectorSessions also reads and writes parkedOpen and timeoutTask, so
 * the two never race on the slot.
 */
package core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import bindings.ActionBinding;

import com.weldetor.dmao_app.ProjectorConnectionService;

/**
 * Holds the Wi-Fi network the service requested. A socket open parked for want of it is opened on
 * it as soon as it is available, and the local-route fallback is cancelled.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ProjectorConnectionService service;

    public WifiNetworkCallback(ProjectorConnectionService service) {
        this.service = service;
    }

    @Override
    public void onAvailable(Network network) {
        service.wifiNetwork = network;
        // Called on a connectivity thread; the socket and the fallback run on the main thread.
        service.mainHandler.post(() -> {
            ActionBinding parked = service.parkedOpen;
            // Nothing happens when no open is parked, or when wifiNetwork no longer equals this
            // network because it was lost or replaced before the post ran.
            if (parked == null || service.wifiNetwork != network) return;
            service.parkedOpen = null;
            // Cancelling the 3 s fallback stops the same parked open from being opened a second
            // time on the system route.
            service.mainHandler.removeCallbacks(service.timeoutTask);
            Log.i("SampleProjector", "Wi-Fi transport available; binding socket");
            service.transport.open((String) parked.X, (String) parked.Y, network);
        });
    }

    @Override
    public void onLost(Network network) {
        // Only the held network is cleared. Losing some other network leaves wifiNetwork alone,
        // and a parked open stays parked either way.
        if (network.equals(service.wifiNetwork)) service.wifiNetwork = null;
    }
}
