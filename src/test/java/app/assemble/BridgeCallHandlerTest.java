/*
 * Drives the memory, system_settings, secure_window and document channels through DartSide the way
 * Dart would, then checks each answer against what the call did to the Robolectric activity: which
 * intents were started and which window flags were set. refuseStarts installs an ActivityMonitor
 * that throws a chosen exception on matching starts, so the not-found and refused paths can run.
 * tearDown removes that monitor and destroys the activity controller, so no refusal outlives its
 * test. startedChooser unwraps the started ACTION_CHOOSER intent so tests can inspect the view or
 * edit intent it offers.
 */
package app.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.weldetor.dmao_app.DartSide;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** The memory, system_settings, secure_window and document channels. */
@RunWith(RobolectricTestRunner.class)
public class BridgeCallHandlerTest {
    /**
     * Built per test, because JUnit creates a new instance for every test method; each test
     * therefore gets its own activity and controller.
     */
    private final DartSide dart = new DartSide();
    /**
     * Null unless refuseStarts ran; only the last installed monitor is held here, so a test that
     * installs two must remove the first itself.
     */
    private Instrumentation.ActivityMonitor monitor;

    @After
    public void tearDown() {
        // Runs before the controller is destroyed, so a refusal installed by one test never
        // reaches the starts of another.
        if (monitor != null) InstrumentationRegistry.getInstrumentation().removeMonitor(monitor);
        dart.controller.destroy();
    }

    /** Makes the system refuse the activity starts for which refusal returns an exception. */
    private void refuseStarts(Function<Intent, RuntimeException> refusal) {
        monitor = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // A null exception lets the start through. Returning null from onStartActivity
                // means the monitor neither intercepts the start nor supplies a result, so the
                // start is still recorded.
                RuntimeException e = refusal.apply(intent);
                if (e != null) throw e;
                return null;
            }
        };
        InstrumentationRegistry.getInstrumentation().addMonitor(monitor);
    }

    private boolean secure() {
        // Masks the window's layout flags with FLAG_SECURE; any nonzero result means the flag is
        // set.
        return (dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private Intent startedChooser() {
        // getNextStartedActivity consumes the start, so each openDocument call must be matched by
        // exactly one call here; peekNextStartedActivity is used instead where only the chooser
        // title is read.
        Intent chooser = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent the chooser wraps in EXTRA_INTENT, which is the view or edit intent
        // under test.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    /**
     * Null arguments are stored as real entries, so the handler sees a present key holding null;
     * editable is an Object so that non-Boolean values could be passed.
     */
    private static Map<String, Object> document(String uri, String mimeType, Object editable) {
        Map<String, Object> args = new HashMap<>();
        args.put("uri", uri);
        args.put("mimeType", mimeType);
        args.put("editable", editable);
        return args;
    }

    @Test
    public void memoryInspectReportsAvailableMemoryAndCacheStorage() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 123_456_789L;
        info.totalMem = 999_999_999L;
        info.lowMemory = true;
        ActivityManager manager = dart.activity.getSystemService(ActivityManager.class);
        shadowOf(manager).setMemoryInfo(info);
        shadowOf(manager).setIsLowRamDevice(true);
        // Registers 100 total, 20 free and 10 available blocks, so the expected storageBytes of 10
        // × BLOCK_SIZE shows that available blocks are reported, not free or total ones.
        ShadowStatFs.registerStats(dart.activity.getCacheDir(), 100, 20, 10);

        Map<?, ?> memory = (Map<?, ?>) dart.success("memory", "inspect", null);
        // totalMem was given a different value, so reporting it instead of availMem would fail
        // this check.
        assertEquals(123_456_789L, memory.get("systemMemoryBytes"));
        assertEquals(true, memory.get("lowMemory"));
        assertEquals(true, memory.get("lowRamDevice"));
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, memory.get("storageBytes"));
    }

    @Test
    public void systemSettingsGivesTheSdkAndOpensBothSettingsScreens() {
        assertEquals(35, dart.success("system_settings", "androidSdk", null));
        // Each open call answers true and leaves its settings intent as the next started activity;
        // the intents are read back in call order.
        assertEquals(true, dart.success("system_settings", "openBluetoothSettings", null));
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(dart.activity).getNextStartedActivity().getAction());
        assertEquals(true, dart.success("system_settings", "openLocationSettings", null));
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(dart.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsScreensThatAreMissingOrRefusedAnswerFalse() {
        // Bluetooth settings fail as not found and every other start fails as refused, so both
        // failure kinds must come back as false rather than as an error.
        refuseStarts(intent -> intent.getAction().equals("android.settings.BLUETOOTH_SETTINGS")
                ? new ActivityNotFoundException() : new SecurityException("denied"));
        assertEquals(false, dart.success("system_settings", "openBluetoothSettings", null));
        assertEquals(false, dart.success("system_settings", "openLocationSettings", null));
    }

    @Test
    public void setSecureSetsAndClearsFlagSecureOnTheWindow() {
        assertNull(dart.success("secure_window", "setSecure", true));
        assertTrue(secure());
        assertNull(dart.success("secure_window", "setSecure", false));
        assertFalse(secure());
    }

    @Test
    public void setSecureTakesAMapAndClearsOnAnythingButTrue() {
        dart.success("secure_window", "setSecure", Map.of("secure", true));
        assertTrue(secure());
        // Only Boolean true, either bare or under "secure" in a map, sets the flag. The string
        // "true", null, a bare string and an empty map all clear it.
        for (Object notTrue : Arrays.asList(Map.of("secure", "true"), null, "true", Collections.emptyMap())) {
            // The flag is set again before each value is tried, so the assertion sees an actual
            // clear rather than a flag that was never set.
            dart.success("secure_window", "setSecure", true);
            assertNull(dart.success("secure_window", "setSecure", notTrue));
            assertFalse(String.valueOf(notTrue), secure());
        }
    }

    @Test
    public void openDocumentOffersAChooserToViewOrEdit() {
        String uri = "content://com.example.docs/document/7";
        // editable null gives a view request, answered true once the chooser is started.
        assertEquals(true, dart.success("document", "openDocument", document(uri, "application/pdf", null)));
        Intent chooser = shadowOf(dart.activity).peekNextStartedActivity();
        assertEquals("打开文件", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = startedChooser();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(uri), view.getData());
        assertEquals("application/pdf", view.getType());
        // The URI also travels as ClipData item 0 alongside the intent data.
        assertEquals(Uri.parse(uri), view.getClipData().getItemAt(0).getUri());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
        // Masking with the three grant flags requires all of them to be set, while any other flags
        // on the intent are ignored.
        assertEquals(grants, view.getFlags() & grants);

        // editable true switches the request to ACTION_EDIT and the chooser to a different title.
        assertEquals(true, dart.success("document", "openDocument", document(uri, "text/plain", true)));
        assertEquals("编辑模板", shadowOf(dart.activity).peekNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_EDIT, startedChooser().getAction());
    }

    @Test
    public void openDocumentChecksTheUriAndDefaultsTheType() {
        // Both a null and a blank URI are refused with ARGS; the following check confirms that
        // neither started anything.
        assertEquals("ARGS", dart.errorCode("document", "openDocument", document(null, "text/plain", null)));
        assertEquals("ARGS", dart.errorCode("document", "openDocument", document("  ", "text/plain", null)));
        assertNull(shadowOf(dart.activity).getNextStartedActivity());
        // A null mimeType falls back to application/octet-stream.
        dart.success("document", "openDocument", document("content://a/b", null, null));
        assertEquals("application/octet-stream", startedChooser().getType());
    }

    @Test
    public void openDocumentFallsBackToAViewerAndReportsWhyItCannotOpen() {
        // No editor: the edit request opens a viewer instead.
        refuseStarts(intent -> Intent.ACTION_EDIT.equals(
                intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction()) ? new ActivityNotFoundException() : null);
        // Only the start whose wrapped intent is ACTION_EDIT fails, so the handler retries with a
        // view chooser and still answers true.
        assertEquals(true, dart.success("document", "openDocument", document("content://a/b", "text/plain", true)));
        Intent viewer = shadowOf(dart.activity).peekNextStartedActivity();
        assertEquals("打开文件", viewer.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_VIEW, startedChooser().getAction());
        // refuseStarts overwrites the monitor field and tearDown removes only the last monitor, so
        // this one is removed here.
        InstrumentationRegistry.getInstrumentation().removeMonitor(monitor);

        // No app at all, for viewing or editing.
        refuseStarts(intent -> new ActivityNotFoundException());
        assertEquals("NO_APP", dart.errorCode("document", "openDocument", document("content://a/b", null, false)));
        // With every start failing as not found, both the view and the edit requests (including
        // the edit request's fallback to a viewer) end in NO_APP.
        assertEquals("NO_APP", dart.errorCode("document", "openDocument", document("content://a/b", null, true)));
        InstrumentationRegistry.getInstrumentation().removeMonitor(monitor);

        // Any other failure.
        refuseStarts(intent -> new SecurityException("denied"));
        // An error comes back as [code, message, details]; here the exception's message becomes
        // the error message and details is null.
        assertEquals(Arrays.asList("OPEN_FAILED", "denied", null),
                dart.call("document", "openDocument", document("content://a/b", null, false)));
    }

    @Test
    public void unknownMethodsAreNotImplementedOnEveryChannel() {
        // Includes ble_session and app_update, which no other test in this class touches; a null
        // envelope is the not-implemented answer.
        for (String channel : List.of("memory", "ble_session", "system_settings", "secure_window", "document", "app_update")) {
            assertNull(channel, dart.call(channel, "unknown", null));
        }
    }
}
