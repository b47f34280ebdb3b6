/*
 * Drives the webview channel's releaseWhenDetached through DartSide and checks when the dispose
 * script is evaluated, using Robolectric's WebView shadow. Each test first has Dart construct a
 * WebView under an id through the plugin's pigeon channel and then asks for its release. A
 * detached view gets the script at once, and an attached one only after it leaves its parent.
 * Unknown ids and unknown methods change nothing.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.weldetor.dmao_app.DartSide;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The webview channel's releaseWhenDetached disposes the page of a plugin-created WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebViewReleaseTest {
    /**
     * Expected as the last evaluated JavaScript once a page is released; the optional call makes
     * the script a no-op on a page that defines no such object.
     */
    private static final String DISPOSE = "window.PingdouPick?.dispose()";

    private final DartSide dart = new DartSide();

    @After
    public void tearDown() {
        // Each instance builds its own activity through DartSide, so each test destroys it here.
        dart.controller.destroy();
    }

    /** Dart creates a WebView under id through the webview_flutter plugin. */
    private WebView createWebView(int id) {
        // The constructor message carries the id as its only list element, and send() idles the
        // main looper so the view exists before the lookup below.
        dart.send("dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_defaultConstructor", List.of(id));
        ja.e1_2 plugin = (ja.e1_2) dart.activity.getFlutterEngine().getPlugins().get(ja.e1_2.class);
        return (WebView) plugin.Y.h0.e(id);
    }

    /**
     * The id is passed through as given, so callers can send an Integer or a Long; success() fails
     * the test unless the reply is a one-element success envelope.
     */
    private Object release(Object id) {
        return dart.success("webview", "releaseWhenDetached", Map.of("webViewId", id));
    }

    @Test
    public void aDetachedWebViewIsDisposedAtOnce() {
        WebView webView = createWebView(7);
        // A view that was never added to a window takes the immediate path, and the channel
        // answers with a null value.
        assertNull(release(7));
        assertEquals(DISPOSE, shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void anAttachedWebViewIsDisposedWhenItDetachesAndAnUnknownIdIsIgnored() {
        WebView webView = createWebView(8);
        ViewGroup content = dart.activity.findViewById(android.R.id.content);
        content.addView(webView);
        DartSide.idle();
        // The view must be attached before the release so the call takes the deferred path.
        assertTrue(webView.isAttachedToWindow());
        // 8L checks that a Long id still finds the view created under the int 8.
        assertNull(release(8L));
        // Still attached, so nothing has been evaluated yet.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        content.removeView(webView);
        // Removing the view from its parent is what runs the deferred dispose.
        assertEquals(DISPOSE, shadowOf(webView).getLastEvaluatedJavascript());

        WebView other = createWebView(9);
        // Id 10 has no view, so the release answers null and leaves view 9 untouched.
        assertNull(release(10));
        assertNull(shadowOf(other).getLastEvaluatedJavascript());
        // A method the channel does not handle gets a null envelope rather than an error.
        assertNull(dart.call("webview", "unknown", null));
    }
}
