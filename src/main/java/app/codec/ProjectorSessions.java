/*
 * Static entry points of the projector channel. Each looks up the single
 * ProjectorConnectionService.instance and acts only when its sessionId matches. Open and close
 * share the service's parkedOpen slot and timeoutTask. An open without Wi-Fi fills the slot and
 * arms a 3 s timer. The Wi-Fi callback, that timer or a close for the same connection empties the
 * slot again.
 */
package app.codec;

import android.content.Context;
import android.content.Intent;
import android.net.Network;

import app.assemble.ProjectorSocket;

import bindings.ActionBinding;

import com.weldetor.dmao_app.ProjectorConnectionService;
import kotlin.jvm.internal.Intrinsics;

/**
 * The projector channel's socket calls, run on the service of the given session. Calls for a
 * session whose service is not running do nothing.
 */
public final class ProjectorSessions {
    private ProjectorSessions() {
    }

    private static ProjectorConnectionService serviceFor(String session) {
        ProjectorConnectionService service = ProjectorConnectionService.instance;
        // Intrinsics.areEqual treats two nulls as equal, so a null session matches a service whose
        // sessionId is null.
        return service != null && Intrinsics.areEqual(service.sessionId, session) ? service : null;
    }

    /**
     * Opens the socket on the Wi-Fi network the service holds. Without one the call is parked:
     * the network callback opens it once Wi-Fi is available, or DeferredTask 0 opens it on the
     * system route after 3 s. A rejected url throws IllegalArgumentException either way.
     */
    public static Object openSocket(String session, String connection, String url) {
        ProjectorConnectionService service = serviceFor(session);
        // FALSE means no matching service. Both other paths return TRUE, even when the open is
        // only parked.
        if (service == null) return Boolean.FALSE;
        // An earlier parked open and its pending fallback are dropped first, so at most one open,
        // the latest, is ever parked.
        service.mainHandler.removeCallbacks(service.timeoutTask);
        service.parkedOpen = null;
        Network network = service.wifiNetwork;
        if (network != null) {
            service.transport.open(connection, url, network);
            return Boolean.TRUE;
        }
        service.transport.reset(null);
        // ProjectorSocket.open's check, made now so the parked open cannot fail later.
        ProjectorSocket.requireProjectorUrl(url);
        service.parkedOpen = new ActionBinding(connection, url);
        // This opens a 3000 ms window for Wi-Fi; if Wi-Fi arrives first, WifiNetworkCallback
        // removes this same callback.
        service.mainHandler.postDelayed(service.timeoutTask, 3000L);
        return Boolean.TRUE;
    }

    /** Closes connection, or drops it while it is still parked. */
    public static void closeSocket(String session, String connection) {
        ProjectorConnectionService service = serviceFor(session);
        if (service == null) return;
        ActionBinding parked = service.parkedOpen;
        // Only a parked open for this same connection is cancelled. A parked open of another
        // connection stays, and reset(connection) runs in both cases.
        if (parked != null && Intrinsics.areEqual(parked.X, connection)) {
            service.parkedOpen = null;
            service.mainHandler.removeCallbacks(service.timeoutTask);
        }
        service.transport.reset(connection);
    }

    /** Stops the service unless it runs another session (also when it is not created yet). */
    public static void stopSession(Context context, String session) {
        ProjectorConnectionService service = ProjectorConnectionService.instance;
        // A null instance also leads to stopService. A running service whose sessionId differs is
        // left alone.
        if (service == null || Intrinsics.areEqual(service.sessionId, session)) {
            context.stopService(new Intent(context, ProjectorConnectionService.class));
        }
    }
}
