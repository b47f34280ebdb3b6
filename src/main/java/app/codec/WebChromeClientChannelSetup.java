/*
 * Registers six message channels under the webview_flutter_android WebChromeClient prefix: one
 * default-constructor channel and five setSynchronousReturnValueFor channels. All share one codec,
 * and each receives a ja.g0_2 handler built from api with an index, or null when api is null.
 */
package app.codec;

public abstract class WebChromeClientChannelSetup {
    public static void setUpWebChromeClientChannels(w9.f_2 binder, ja.j_2 api) {
        // The codec comes from api.a only when both api and api.a are non-null; otherwise a new
        // unnamed.g_2 is made with 7.
        w9.l_2 messageCodec = api != null && api.a != null ? api.a.g() : new unnamed.g_2(7);
        // pigeon_defaultConstructor call
        b3.a1_2 pigeonDefaultConstructorChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.pigeon_defaultConstructor", messageCodec, null, 25);
        // The null check repeats per channel, so all six channels are created whether or not api
        // exists.
        if (api != null) {
            // Indexes 0 through 5 match the channel order in this method; the index is what
            // separates these otherwise identical ja.g0_2 handlers.
            pigeonDefaultConstructorChat.G(new ja.g0_2(api, 0));
        } else {
            pigeonDefaultConstructorChat.G(null);
        }
        // setSynchronousReturnValueForOnShowFileChooser call
        b3.a1_2 setSynchronousReturnValueForOnShowFileChooserChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", messageCodec, null, 25);
        if (api != null) {
            setSynchronousReturnValueForOnShowFileChooserChat.G(new ja.g0_2(api, 1));
        } else {
            setSynchronousReturnValueForOnShowFileChooserChat.G(null);
        }
        // setSynchronousReturnValueForOnConsoleMessage call
        b3.a1_2 setSynchronousReturnValueForOnConsoleMessageChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnConsoleMessage", messageCodec, null, 25);
        // Indexes 2 through 5 go to the console message, alert, confirm and prompt channels, in
        // that order.
        if (api != null) {
            setSynchronousReturnValueForOnConsoleMessageChat.G(new ja.g0_2(api, 2));
        } else {
            setSynchronousReturnValueForOnConsoleMessageChat.G(null);
        }
        // setSynchronousReturnValueForOnJsAlert call
        b3.a1_2 setSynchronousReturnValueForOnJsAlertChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsAlert", messageCodec, null, 25);
        if (api != null) {
            setSynchronousReturnValueForOnJsAlertChat.G(new ja.g0_2(api, 3));
        } else {
            setSynchronousReturnValueForOnJsAlertChat.G(null);
        }
        // setSynchronousReturnValueForOnJsConfirm call
        b3.a1_2 setSynchronousReturnValueForOnJsConfirmChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsConfirm", messageCodec, null, 25);
        if (api != null) {
            setSynchronousReturnValueForOnJsConfirmChat.G(new ja.g0_2(api, 4));
        } else {
            setSynchronousReturnValueForOnJsConfirmChat.G(null);
        }
        // setSynchronousReturnValueForOnJsPrompt call
        b3.a1_2 setSynchronousReturnValueForOnJsPromptChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsPrompt", messageCodec, null, 25);
        if (api != null) {
            // Index 5, the highest here, pairs with the prompt channel.
            setSynchronousReturnValueForOnJsPromptChat.G(new ja.g0_2(api, 5));
        } else {
            // With a null api, the last channel is still created and G receives null.
            setSynchronousReturnValueForOnJsPromptChat.G(null);
        }
    }
}
