/*
 * Static helpers for off-screen rendering and service binding. They create image readers with
 * caller-given sizes but fixed formats, buffer counts and GPU usage flags. They also create
 * surface-control builders, edit transactions for visibility and layering, build codec performance
 * points and bottom-only insets, and bind a service on a caller-supplied executor. Transaction
 * edits made here only queue changes, which take effect once the caller applies the transaction.
 */
package app.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.media.MediaCodecInfo;
import android.view.SurfaceControl;

import service.BoundServiceConnection;

import java.util.concurrent.Executor;

public abstract class SurfaceFactories {

    public static void noOp() {}

    public static void placeholder() {}

    // ---- android.media.ImageReader ----

    /** RGBA_8888 格式（1），最多 3 张图像，GPU 颜色输出与采样用途（768）。 */
    public static ImageReader createRgbaImageReader(int w, int h) {
        // Three buffers let the consumer hold one image while the producer fills another.
        // Acquiring more than maxImages at once fails until earlier images are closed.
        return ImageReader.newInstance(w, h, PixelFormat.RGBA_8888, 3, HardwareBuffer.USAGE_GPU_COLOR_OUTPUT | HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    /** PRIVATE 格式（34），最多 7 张图像，GPU 采样用途（256）。 */
    public static ImageReader createLargeImageReader(int w, int h) {
        // At seven buffers this is the deepest queue of the three readers. PRIVATE buffers use an
        // opaque device layout, so the GPU can sample them but the CPU cannot read their pixels.
        return ImageReader.newInstance(w, h, ImageFormat.PRIVATE, 7, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    /** PRIVATE 格式（34），最多 4 张图像，GPU 采样用途（256）。 */
    public static ImageReader createPrivateImageReader(int w, int h) {
        return ImageReader.newInstance(w, h, ImageFormat.PRIVATE, 4, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static Insets createBottomInsets(int bottom) {
        // Only the bottom edge is nonzero. For example, bottom 48 gives left 0, top 0, right 0,
        // bottom 48.
        return Insets.of(0, 0, 0, bottom);
    }

    // ---- android.content.Context ----

    /** 使用固定标志位 0x1081（含 BIND_AUTO_CREATE）在指定 Executor 上绑定服务。 */
    public static boolean bindServiceWithFlags(Context context, Intent service,
            Executor executor, BoundServiceConnection conn) {
        // Connection callbacks on conn run on executor, not the main thread. The result is false
        // when the system cannot find or bind the service.
        return context.bindService(service, 0x1081, executor, conn);
    }

    // ---- android.view.SurfaceControl.Builder ----

    public static SurfaceControl.Builder createSurfaceControlBuilder() {
        return new SurfaceControl.Builder();
    }

    // ---- android.media.MediaCodecInfo.VideoCapabilities ----

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int fps) {
        // Width, height and frame rate together describe a coding load, which can be compared with
        // the performance points a codec reports.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, fps);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint create720pPerformancePoint() {
        // This is 1280×720 at 60 frames per second, a throughput of 1280*720*60 = 55,296,000
        // pixels per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    // ---- android.view.SurfaceControl.Transaction ----

    public static void showSurface(SurfaceControl.Transaction tx, SurfaceControl sc) {
        // This only queues the change; the surface does not appear until tx is applied, and
        // hideSurface works the same way.
        tx.setVisibility(sc, true);
    }

    public static void hideSurface(SurfaceControl.Transaction tx, SurfaceControl sc) {
        tx.setVisibility(sc, false);
    }

    public static void setHighLayer(SurfaceControl.Transaction tx, SurfaceControl sc) {
        // The layer orders this surface among its siblings, with higher values drawn above lower
        // ones. So 1000 places it over any sibling with a smaller layer.
        tx.setLayer(sc, 1000);
    }
}
