/*
 * Acts both as the SessionListener for projector socket events and as the ChannelOwner whose
 * methodChannel carries them to Dart. onSocketEvent packs each event into a map and posts a
 * TaskRunnable kind 17 to the shared main handler, and that runnable invokes socketEvent.
 * activeSession and permissionRequested are plain state, written by the channel's handlers.
 */
package app.projector;

import android.app.Activity;

import app.assemble.MainHandlerHolder;
import app.bluetooth.TaskRunnable;
import app.bridge.ChannelOwner;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

import listeners.SessionListener;

/**
 * State of the projector channel (MethodDispatcher kind 23): the activity, the session Dart has
 * started, and the disconnect callback handed to the service. Socket events go to Dart as
 * socketEvent {connection, type, data} on the same channel.
 */
public final class ProjectorBridge extends ChannelOwner implements SessionListener {
    public final Activity activity;
    public String activeSession;
    /** ActionFunction kind 6 on this bridge: tells Dart "disconnect" (sessionId). */
    public a0.e0_2 eventHandler;
    public boolean permissionRequested;

    public ProjectorBridge(Activity activity, MethodChannel channel) {
        this.activity = activity;
        // methodChannel is inherited from ChannelOwner and set here, so TaskRunnable kind 17 finds
        // this bridge's channel as soon as it is built.
        methodChannel = channel;
    }

    @Override
    public void onSocketEvent(String connection, String type, Object data) {
        // LinkedHashMap keeps connection, type and data in that insertion order in the map Dart
        // receives.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("connection", connection);
        event.put("type", type);
        event.put("data", data);
        // The event is posted, not invoked directly, because Flutter method channels are called on
        // the platform thread and socket events may arrive from elsewhere.
        MainHandlerHolder.mainHandler.post(new TaskRunnable(17, this, "socketEvent", event));
    }
}
