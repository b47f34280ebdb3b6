package com.weldetor.dmao_app;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.content.ContextCompat;

import channels.EventChannelWrapper;

import app.assemble.AssembleIslandManager;
import app.assemble.AssembleNotifier;
import app.assemble.BridgeCallHandler;
import app.assemble.MainHandlerHolder;
import app.channel.MethodDispatcher;
import app.projector.ProjectorBridge;

import events.EventBus;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import lifecycle.LifecycleHelper;

public final class MainActivity extends FlutterActivity {
    private static final int MAX_NOTIFICATION_RETRY = 4;
    /** The channel names' purposes, by BridgeCallHandler kind. */
    private static final String[] CHANNELS = {
            "memory", "ble_session", "system_settings", "secure_window", "document", "live_update", "app_update"};
    /**
     * Request code matched in onRequestPermissionsResult to recognise the notification permission
     * prompt.
     */
    public final int POST_NOTIFICATIONS_REQUEST = 53409;

    public MethodChannel liveActionChannel;
    public MethodChannel projectorChannel;
    public EventChannelWrapper eventChannel;
    public AssembleNotifier assembleLiveUpdateManager;
    public AssembleIslandManager islandManager;
    public LifecycleHelper lifecycleHelper;

    public Map<String, Object> pendingState;
    public int retryCount;

    /**
     * Creates the live-update notifier and the island, and answers every channel of the app under
     * com.weldetor.dmao_app/: BridgeCallHandler kinds 0 to 6 in the order of CHANNELS, the
     * projector bridge and the WebView helper.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        DartExecutor messenger = flutterEngine.getDartExecutor();
        assembleLiveUpdateManager = new AssembleNotifier(this);
        islandManager = new AssembleIslandManager(this, messenger);
        MethodChannel[] bridges = new MethodChannel[CHANNELS.length];
        for (int kind = 0; kind < CHANNELS.length; kind++) {
            String name = "com.weldetor.dmao_app/" + CHANNELS[kind];
            bridges[kind] = new MethodChannel(messenger, name);
            bridges[kind].setMethodCallHandler(new BridgeCallHandler(this, kind));
        }
        // liveActionPending goes out on the live-update channel.
        MainHandlerHolder.liveActionChannel = bridges[5];
        liveActionChannel = MainHandlerHolder.liveActionChannel;
        AssembleBleSessionService.activeConnection = new EventBus(0, bridges[1]);

        MethodChannel projector = new MethodChannel(messenger, "com.weldetor.dmao_app/projector");
        projectorChannel = projector;
        ProjectorBridge bridge = new ProjectorBridge(this, projector);
        bridge.eventHandler = new a0.e0_2(6, bridge);
        ProjectorConnectionService.sessionListener = bridge;
        projector.setMethodCallHandler(new MethodDispatcher(23, bridge));
        new MethodChannel(messenger, "com.weldetor.dmao_app/webview")
                .setMethodCallHandler(new MethodDispatcher(24, new l2.u_2(flutterEngine)));
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        islandManager.destroy();
        MainHandlerHolder.liveActionChannel = null;
        AssembleBleSessionService.activeConnection = null;
        ProjectorConnectionService.sessionListener = null;
        ProjectorConnectionService.disconnectListener = null;
        super.cleanUpFlutterEngine(flutterEngine);
    }

    /**
     * Streams the file in 8 KB chunks and returns the MD5 as 32 lowercase hex characters. Any I/O
     * failure is rethrown unchecked.
     */
    public static String computeFileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedInputStream inputStream = new BufferedInputStream(fileInputStream, 8192);

            try {
                byte[] buffer = new byte[8192];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    digest.update(buffer, 0, bytesRead);
                }
            } catch (Throwable throwable) {
                try {
                    inputStream.close();
                } catch (Throwable th) {
                    throwable.addSuppressed(th);
                }
                throw throwable;
            }

            inputStream.close();
            byte[] md5Bytes = digest.digest();

            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : md5Bytes) {
                stringBuilder.append(String.format("%02x", b));
            }

            return stringBuilder.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Below Android 13 there is no runtime notification permission, so this is always false there.
     */
    public final boolean needsNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Drop cached layout state so it is recomputed for the new configuration.
        if (islandManager != null) {
            islandManager.dismissIsland();
            islandManager.layoutParams = null;
            islandManager.postStatusUpdate();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != POST_NOTIFICATIONS_REQUEST) return;
        // An empty result (prompt dismissed) counts as denial: the pending state is dropped and
        // the retry budget reset.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            pendingState = null;
            retryCount = 0;
            return;
        }
        retryPendingUpdate();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (islandManager != null) islandManager.postStatusUpdate();
    }

    @Override public final void onResume() {
        super.onResume();
        if (islandManager != null) {
            islandManager.postStatusUpdate();
            islandManager.sendStatusChanged();
        }
        // Resuming retries any pending update, since permission may have been granted outside the
        // app.
        if (assembleLiveUpdateManager != null && !needsNotificationPermission()) retryPendingUpdate();
    }

    public final void retryPendingUpdate() {
        Map<String, Object> state = pendingState;
        if (state == null || needsNotificationPermission()) return;
        if (assembleLiveUpdateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assembleLiveUpdateManager");
            throw null;
        }
        if (assembleLiveUpdateManager.refreshNotification(state)) {
            pendingState = null;
            retryCount = 0;
            return;
        }
        // At most 4 delayed retries, at 250, 500, 1000 and 2000 ms. After that only a resume or
        // permission result makes another single attempt, until a success resets the count.
        if (retryCount >= MAX_NOTIFICATION_RETRY) return;
        long delay = 250L * (1L << retryCount);
        retryCount++;
        getWindow().getDecorView().postDelayed(() -> {
            // The retry runs only if the same state object is still pending. A newer or cleared
            // state ends this chain.
            if (pendingState == state) retryPendingUpdate();
        }, delay);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
