/*
 * Completes a pending Flutter method call once a Bluetooth permission request resolves, with kind
 * choosing the operation: 0 returns the adapter name, 1 asks the system to turn Bluetooth on, 2
 * turns it off, and any other value lists GATT-connected devices. Each branch answers result once,
 * with an error when the permission was refused, except kind 0, which ignores the grant.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.binding.ActivityHolder;
import app.camera3.Strings;

import io.flutter.plugin.common.MethodChannel;

/** Handles the outcome of a Bluetooth permission request. */
public final class BluetoothPermissionCallback implements PermissionResultListener {
    /**
     * Fixed at construction; picks the branch taken in onPermissionResult.
     */
    public final int kind;
    public final BluetoothPlugin plugin;
    public final MethodChannel.Result result;

    public BluetoothPermissionCallback(final BluetoothPlugin host, final MethodChannel.Result callResult, final int kind) {
        this.kind = kind;
        this.plugin = host;
        this.result = callResult;
    }

    @Override
    public void onPermissionResult(String permission, boolean isGranted) {
        switch (kind) {
            case 0: {
                String name = "N/A";  // Default fallback if BluetoothAdapter is null
                if (plugin.bluetoothAdapter != null) {
                    name = plugin.bluetoothAdapter.getName();
                }
                // getName can return null; it becomes an empty string so the reply is never null.
                name = name == null ? "" : name;
                result.success(name);
                break;
            }
            case 1: {
                if (!isGranted) {
                    result.error("turnOn", Strings.concat("Permission ", permission, " required to turn Bluetooth on"), null);
                } else {
                    if (plugin.bluetoothAdapter.isEnabled()) {
                        // false means Bluetooth was already on and nothing was shown; true below
                        // only means the enable request was launched, not that Bluetooth is now
                        // on.
                        result.success(false);
                    } else {
                        // The user's answer comes back to the activity's onActivityResult under
                        // request code 13106, not through this result.
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        ((ActivityHolder) plugin.activityBinding).activity.startActivityForResult(intent, 13106);
                        result.success(true);
                    }
                }
                break;
            }
            case 2: {
                if (!isGranted) {
                    result.error("turnOff", Strings.concat("Permission ", permission, " required to turn Bluetooth off"), null);
                } else {
                    if (!plugin.bluetoothAdapter.isEnabled()) {
                        // Already off counts as success.
                        result.success(true);
                    } else {
                        // Replies with whatever disable returns.
                        result.success(plugin.bluetoothAdapter.disable());
                    }
                }
                break;
            }
            default: {
                if (!isGranted) {
                    result.error("getSystemDevices", Strings.concat("Permission ", permission, " required to get system devices"), null);
                } else {
                    // Only devices connected over the GATT profile are listed; each is turned into
                    // a map by deviceToMap and the list is sent under the key devices.
                    List<BluetoothDevice> connectedDevices = plugin.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                    ArrayList<Map<String, Object>> devices = new ArrayList<>();
                    for (BluetoothDevice device : connectedDevices) {
                        devices.add(BluetoothPlugin.deviceToMap(device));
                    }
                    Map<String, Object> returnMap = new HashMap<>();
                    returnMap.put("devices", devices);
                    result.success(returnMap);
                }
                break;
            }
        }
    }
}
