// Stand-in: wakelock_plus's Pigeon WakelockPlusApi.Companion; setUp registers the toggle handler.
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class WakelockApiCompanion {
    /**
     * A null api clears the handler. The message is [[enable]]; the reply is [null], or
     * [code, message, details] when the call throws.
     */
    public static void setUp(WakelockApiCompanion companion, BinaryMessenger messenger, WakelockApi api) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger,
                "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle", StandardMessageCodec.INSTANCE);
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            List<?> fields = (List<?>) ((List<?>) message).get(0);
            List<Object> wrapped;
            try {
                api.setKeepScreenOn(new ToggleMessage(Boolean.TRUE.equals(fields.get(0))));
                wrapped = Collections.singletonList(null);
            } catch (Throwable e) {
                // Here the message is getMessage() and details is always null, where Pigeon's
                // wrapError sends toString() and a cause-and-stack-trace string for exceptions
                // that are not FlutterError.
                wrapped = Arrays.asList(e.getClass().getSimpleName(), e.getMessage(), null);
            }
            reply.reply(wrapped);
        });
    }
}
