/*
 * Static one-call wrappers for building SurfaceControl layers and transactions, creating
 * GPU-sampled ImageReaders, setting audio attributes, enabling TLS session tickets and binding a
 * service through an executor. They keep no state; transaction setters only record changes, which
 * take effect when the transaction is applied.
 */
package app.surface;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.AudioAttributes;
import android.media.ImageReader;
import android.net.ssl.SSLSockets;
import android.view.Surface;
import android.view.SurfaceControl;

import app.service.TrackedServiceConnection;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

public abstract class SurfaceUtils {

    public static void nameFlutterOverlay(final SurfaceControl.Builder builder) {
        // Adding the char to the string concatenates, so the name is Flutter Overlay Surface.
        builder.setName('F' + "lutter " + "Overlay Surface");
    }

    public static void setLayerTop(final SurfaceControl.Transaction tx, final SurfaceControl sc) {
        // Layer 1000 orders this surface above siblings with lower layer values.
        tx.setLayer(sc, 1000);
    }

    public static void showSurface(final SurfaceControl.Transaction tx, final SurfaceControl sc) {
        tx.setVisibility(sc, true);
    }

    public static Insets bottomInsets(final int bottom) {
        // Only the bottom edge is inset; left, top and right are zero.
        return Insets.of(0, 0, 0, bottom);
    }

    public static ImageReader createImageReader(final int w, final int h) {
        // Private GPU format with up to seven images acquired at once; createSmallImageReader is
        // the same with four.
        return ImageReader.newInstance(w, h, ImageFormat.PRIVATE, 7, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static Surface toSurface(final SurfaceControl surfaceControl) {
        return new Surface(surfaceControl);
    }

    public static SurfaceControl.Builder newSurfaceControlBuilder() {
        return new SurfaceControl.Builder();
    }

    public static SurfaceControl.Transaction newTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void noOp() {
    }

    public static void setHapticMuted(final android.media.AudioAttributes.Builder builder) {
        // Mutes haptic channels carried in the audio.
        builder.setHapticChannelsMuted(true);
    }

    public static void setRgbaFormat(final SurfaceControl.Builder builder) {
        // Surfaces built with this use 8-bit RGBA pixels.
        builder.setFormat(PixelFormat.RGBA_8888);
    }

    public static void setBufferDimensions(
            final SurfaceControl.Builder builder, final int width, final int height) {
        builder.setBufferSize(width, height);
    }

    public static void hideSurface(final SurfaceControl.Transaction tx, final SurfaceControl sc) {
        tx.setVisibility(sc, false);
    }

    public static void enableSessionTickets(final SSLSocket socket) {
        // Turns on TLS session tickets for this socket, which lets later handshakes resume the
        // session.
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static boolean bindServiceExecutor(final Context context, final Intent intent, final Executor executorService, final TrackedServiceConnection instance) {
        // 4225: BIND_AUTO_CREATE combined with further binding flags
        return context.bindService(intent, 4225, executorService, instance);
    }

    public static ImageReader createSmallImageReader(final int width, final int height) {
        return ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 4, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void setCapturePolicyAll(final AudioAttributes.Builder builder) {
        // Lets any app capture audio played with these attributes.
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }

}
