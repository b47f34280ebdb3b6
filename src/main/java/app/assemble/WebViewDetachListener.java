/*
 * When the watched view leaves its window, this listener unregisters itself and asks the WebView
 * page to call window.PingdouPick.dispose if that object exists.
 */
package app.assemble;

import android.view.View;
import android.webkit.WebView;

public final class WebViewDetachListener implements View.OnAttachStateChangeListener {
   public final WebView webView;

   public WebViewDetachListener(WebView webView) {
      this.webView = webView;
   }

   @Override
   public final void onViewAttachedToWindow(View view) {
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
      // Removing itself first means dispose is requested once for each registration.
      view.removeOnAttachStateChangeListener(this);

      try {
         this.webView.evaluateJavascript("window.PingdouPick?.dispose()", null);
      } catch (RuntimeException e) {
         // the WebView may already be destroyed
      }
   }
}
