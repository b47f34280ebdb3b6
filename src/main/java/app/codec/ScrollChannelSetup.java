/*
 * Registers seven message channels under the webview_flutter_android View prefix on binder, all
 * sharing one codec. Each channel gets a ja.e0_2 handler built from api with its own index, or
 * null when api is null.
 */
package app.codec;

public abstract class ScrollChannelSetup {
    public static void setUpScrollChannels(w9.f_2 binder, ja.j_2 api) {
        // Takes the codec from api.a when both api and api.a are present; otherwise it uses a new
        // unnamed.g_2 built with 7.
        w9.l_2 messageCodec = api != null && api.a != null ? api.a.g() : new unnamed.g_2(7);
        // scrollTo call
        b3.a1_2 scrollToChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.View.scrollTo", messageCodec, null, 25);
        // api is tested again for every channel, so a null api still creates all seven channels
        // and passes null to G on each.
        if (api != null) {
            // Indexes 0 through 6 follow the channel order in this method and are the only
            // difference between the seven handlers.
            scrollToChat.G(new ja.e0_2(api, 0));
        } else {
            scrollToChat.G(null);
        }
        // scrollBy call
        b3.a1_2 scrollByChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.View.scrollBy", messageCodec, null, 25);
        if (api != null) {
            scrollByChat.G(new ja.e0_2(api, 1));
        } else {
            scrollByChat.G(null);
        }
        // getScrollPosition call
        b3.a1_2 getScrollPositionChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.View.getScrollPosition", messageCodec, null, 25);
        if (api != null) {
            getScrollPositionChat.G(new ja.e0_2(api, 2));
        } else {
            getScrollPositionChat.G(null);
        }
        // setVerticalScrollBarEnabled call
        b3.a1_2 setVerticalScrollBarEnabledChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.View.setVerticalScrollBarEnabled", messageCodec, null, 25);
        if (api != null) {
            setVerticalScrollBarEnabledChat.G(new ja.e0_2(api, 3));
        } else {
            setVerticalScrollBarEnabledChat.G(null);
        }
        // setHorizontalScrollBarEnabled call
        b3.a1_2 setHorizontalScrollBarEnabledChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.View.setHorizontalScrollBarEnabled", messageCodec, null, 25);
        if (api != null) {
            setHorizontalScrollBarEnabledChat.G(new ja.e0_2(api, 4));
        } else {
            setHorizontalScrollBarEnabledChat.G(null);
        }
        // setOverScrollMode call
        b3.a1_2 setOverScrollModeChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.View.setOverScrollMode", messageCodec, null, 25);
        if (api != null) {
            setOverScrollModeChat.G(new ja.e0_2(api, 5));
        } else {
            setOverScrollModeChat.G(null);
        }
        // The seventh channel, index 6, is created with the same binder, codec, trailing null and
        // 25 as the others.
        b3.a1_2 setInsetsChat = new b3.a1_2(binder, "dev.flutter.pigeon.webview_flutter_android.View.setInsetListenerToSetInsetsToZero", messageCodec, null, 25);
        if (api != null) {
            setInsetsChat.G(new ja.e0_2(api, 6));
        } else {
            // With a null api, this channel also gets a null handler, like the six before it.
            setInsetsChat.G(null);
        }
    }
}
