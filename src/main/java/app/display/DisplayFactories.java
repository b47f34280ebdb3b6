/*
 * Static wrappers that each make one platform call. They build accessibility collection and item
 * descriptors for single-row or single-column lists, a route discovery builder, biometric and
 * key-generation authenticator settings, window-insets edits, and an SDK extension version query.
 * The class holds no state, so the methods can be called in any order.
 */
package app.display;

import android.graphics.Insets;
import android.hardware.biometrics.BiometricPrompt;
import android.media.RouteDiscoveryPreference;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import media.RouteFeatureList;

public abstract class DisplayFactories {

    /**
     * The collection is one row across the given number of columns and is not hierarchical. It
     * pairs with createColumnItemInfo, whose items sit in row 0 and span one cell each.
     */
    public static AccessibilityNodeInfo.CollectionInfo createColumnCollectionInfo(int columns) {
        return new AccessibilityNodeInfo.CollectionInfo(1, columns, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo createRowItemInfo(int row, boolean heading) {
        // The arguments are row index, row span, column index and column span, so the item sits at
        // the given row in column 0 and covers one cell. This matches the single-column layout
        // from createRowCollectionInfo.
        return new AccessibilityNodeInfo.CollectionItemInfo(row, 1, 0, 1, heading);
    }

    public static RouteDiscoveryPreference.Builder createRouteDiscoveryPreferenceBuilder(
            RouteFeatureList preference) {
        // The second argument is the active-scan flag, and false asks for discovery without active
        // scanning.
        return new RouteDiscoveryPreference.Builder(preference, false);
    }

    public static AccessibilityNodeInfo.CollectionInfo createRowCollectionInfo(int rows) {
        return new AccessibilityNodeInfo.CollectionInfo(rows, 1, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo createColumnItemInfo(int col, boolean heading) {
        return new AccessibilityNodeInfo.CollectionItemInfo(0, 1, col, 1, heading);
    }

    public static void noOp() {
    }

    public static void applyAllowedAuthenticators(BiometricPrompt.Builder builder, int authenticators) {
        builder.setAllowedAuthenticators(authenticators);
    }

    public static void applyUserAuthenticationParameters(KeyGenParameterSpec.Builder builder, int authenticatorTypes) {
        // A timeout of 0 makes every use of the key require its own user authentication instead of
        // granting a time window after one authentication.
        builder.setUserAuthenticationParameters(0, authenticatorTypes);
    }

    public static void clearWindowInsetsAnimationCallback(View view) {
        // Passing null detaches any insets animation callback set on the view earlier.
        view.setWindowInsetsAnimationCallback(null);
    }

    public static void applyInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static int getSdkExtensionVersion() {
        // Reports the extension level for the R (API 30) SDK extension.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }
}
