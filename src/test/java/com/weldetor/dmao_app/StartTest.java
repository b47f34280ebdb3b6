/*
 * Brings up the app's Flutter side through a DartSide and calls one method on each platform
 * channel, checking each answer. A success, an error code or a null reply shows that the channel
 * has a handler attached. It then destroys the activity and checks that the static hooks, the
 * island manager and the plugin message handlers were all released.
 */
package com.weldetor.dmao_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.assemble.MainHandlerHolder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void everyChannelAnswersAndCleanUpDropsTheHooks() {
        DartSide dart = new DartSide();
        Map<?, ?> memory = (Map<?, ?>) dart.success("memory", "inspect", null);
        assertTrue(memory.containsKey("storageBytes"));
        assertNull(dart.success("ble_session", "stop", null));
        assertEquals(35, dart.success("system_settings", "androidSdk", null));
        assertNull(dart.success("secure_window", "setSecure", false));
        // An empty argument map is answered with the error code "ARGS" instead of a result.
        assertEquals("ARGS", dart.errorCode("document", "openDocument", Collections.emptyMap()));
        assertEquals(false, dart.success("live_update", "isAvailable", null));
        assertTrue(dart.success("app_update", "sourceApkPath", null) instanceof String);
        assertEquals(5, dart.success("projector", "socketVersion", null));
        assertNull(dart.success("webview", "releaseWhenDetached", Collections.emptyMap()));
        Map<?, ?> island = (Map<?, ?>) dart.success("assemble_island", "status", null);
        assertEquals(false, island.get("visible"));
        // Plugin pigeon handlers sit on the same messenger as the app's channels, keyed by their
        // full channel names.
        assertTrue(dart.messenger.handlers.containsKey("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle"));
        assertTrue(dart.messenger.handlers.containsKey("dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_defaultConstructor"));
        // An unknown method is not implemented on the app's channels.
        assertNull(dart.call("live_update", "unknown", null));

        // Destroying the activity controller is what triggers the cleanup checked below.
        dart.controller.destroy();
        assertNull(MainHandlerHolder.liveActionChannel);
        assertNull(ProjectorConnectionService.sessionListener);
        assertTrue(dart.activity.islandManager.destroyed);
        // A snapshot of the handler keys, also passed as the failure message so a leftover handler
        // is shown by name.
        List<String> afterDestroy = List.copyOf(dart.messenger.handlers.keySet());
        assertTrue(afterDestroy.toString(), !afterDestroy.contains("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle"));
    }
}
