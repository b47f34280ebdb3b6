/*
 * Static one-step wrappers around newer Android platform calls: most configure an
 * ImageReader.Builder or ScanFilter.Builder, build PackageManager flag objects, read typed
 * parcelable extras, wait on a SyncFence, crop a SurfaceControl or turn off handwriting on a view.
 * The methods share no state and can be called in any order.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.os.Bundle;
import android.view.SurfaceControl;
import android.view.View;

public abstract class ApiCompatHelper {

  public static void setPrivateImageFormat(final ImageReader.Builder builder) {
    builder.setImageFormat(ImageFormat.PRIVATE);
  }

  public static void setReaderUsage(final ImageReader.Builder builder) {
    builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
  }

  /**
   * Caps the reader at four images acquired at once; setMaxImagesSeven is the same with seven.
   */
  public static void setMaxImagesFour(final ImageReader.Builder builder) {
    builder.setMaxImages(4);
  }

  /**
   * Returns the builder so calls can chain; the filter matches the advertised shortened local
   * name, while setAdvertisingDataTypeCompleteName matches the complete one.
   */
  public static ScanFilter.Builder setAdvertisingDataTypeShortName(final ScanFilter.Builder builder) {
    return builder.setAdvertisingDataType(ScanRecord.DATA_TYPE_LOCAL_NAME_SHORT);
  }

  public static PackageManager.ApplicationInfoFlags defaultAppInfoFlags() {
    return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
  }

  public static PackageManager.ResolveInfoFlags resolveInfoFlagsAll() {
    // Limits resolution to activities that accept the default category.
    return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
  }

  public static ImageReader.Builder newImageReaderBuilder(final int width, final int height) {
    return new ImageReader.Builder(width, height);
  }

  public static Object getBluetoothDeviceExtra(Intent intent) {
    // Yields null when the intent carries no device extra.
    return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
  }

  public static java.util.ArrayList getSelectedItems(Bundle bundle) {
    // Reads the list stored under the key selectedItems, typed as Parcelable elements.
    return bundle.getParcelableArrayList("selectedItems", android.os.Parcelable.class);
  }

  public static void noOp() {
  }

  public static void awaitFence(final android.hardware.SyncFence fence) {
    // Blocks the calling thread with no timeout until the fence signals.
    fence.awaitForever();
  }

  public static void setMaxImagesSeven(final ImageReader.Builder builder) {
    builder.setMaxImages(7);
  }

  public static void setCropRect(final SurfaceControl.Transaction tx, final SurfaceControl sc, final Rect rect) {
    tx.setCrop(sc, rect);
  }

  public static void disableHandwriting(final View view) {
    view.setAutoHandwritingEnabled(false);
  }

  public static ScanFilter.Builder setAdvertisingDataTypeCompleteName(ScanFilter.Builder builder) {
    return builder.setAdvertisingDataType(ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE);
  }
}
