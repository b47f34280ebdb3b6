/*
 * Bundles many small callbacks into one class: an int kind and an untyped payload are fixed at
 * construction, and each interface method casts the payload to the type it needs and hands the
 * work to it. Only visit, accept and onReply branch on kind, and the other methods ignore it, so
 * an instance is only usable through the methods whose payload cast matches. The work routed here
 * includes notifying player listeners, collecting subtitle cues and answering a removal request
 * from a message channel. It also covers posting a gzip-compressed JSON log batch over HTTP,
 * wrapping billing results for a callback, and turning channel replies into success or failure
 * outcomes.
 */
package app.net;

import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.play_billing.r1_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import backend.HttpResponse;
import billing.BillingResult;
import billing.ProductDetail;
import billingapi.CallbackApi;
import billingapi.CallbackHelper;
import billingapi.ProductType;
import billingapi.ReplyHandler;
import billingapi.ResultWithPurchases;
import billingapi.ResultWithText;
import billingapi.ResultWithToken;
import billingapi.UserChoiceDetailsMessage;
import billingapi.UserChoiceProduct;
import cct.CctBackend;
import cea.CeaUtil;
import channels.MessageChannel;
import codec.EncodingException;
import collect.ImmutableSeq;
import collect.ImmutableSeqBuilder;
import collect.RegularImmutableSeq;
import colls.ListFactory;
import colls.SizeHints;
import container.SeiConsumer;
import convert.BillingTranslator;
import cues.CueEncoder;
import encoders.DataEncoder;
import json.EncoderConfig;
import json.JsonValueWriter;
import keyevent.KeyEventResponder;
import logging.BatchedLogRequest;
import logging.LogResponse;
import messaging.MessageCodec;
import messaging.MessageHandler;
import messaging.Reply;
import outcome.Failure;
import outcome.Outcome;
import outcome.UnitValue;
import playback.MediaMetadata;
import playback.PlayerAttributes;
import playback.PlayerListener;
import playback.PlayerStateInfo;
import playback.TrackGroup;
import replies.ReplyChannel;
import shared.PlayerHolder;
import shared.UserChoice;
import subtitle.Sample;
import subtitle.SubtitleExtractor;
import subtitle.TimedCues;
import text.CueGroup;
import app.trace.ViewPredicate;
import trackselection.SelectionParameters;
import trackselection.TextTrackInfo;
import trackselection.TrackInfoFactory;
import transport.HttpRequest;
import ts.SeiReader;
import util.ListenerEvent;
import util.ParsableBytes;
import util.ValueConsumer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method reads this.payload, so a kind and payload pair that does not match the method
 * called fails with a ClassCastException at the first cast.
 */
public final class PayloadDispatcher implements MessageHandler, Reply, ViewPredicate, SeiConsumer, TrackInfoFactory, ValueConsumer, ListenerEvent {
    // Selects which of the callback behaviours below this instance performs.
    public final int kind;
    /**
     * Untyped target of every callback; its runtime type must match the cast made by whichever
     * method runs, e.g. CctBackend for upload and Class[] for test.
     */
    public final Object payload;

    /**
     * Stores both values as given; nothing is checked until a callback runs.
     */
    public PayloadDispatcher(int kind, Object payloadOwner) {
        this.kind = kind;
        this.payload = payloadOwner;
    }

    @Override
    public void visit(Object event) {
        // Kinds 25 to 28 each forward one piece of data to the PlayerListener passed in; any other
        // kind treats payload as a PlayerStateInfo, so an unexpected kind lands in the default and
        // is cast there.
        switch (this.kind) {
            case 25: {
                ((PlayerListener) event).onMetadataChanged((MediaMetadata) this.payload);
                break;
            }
            case 26: {
                ((PlayerListener) event).onAttributesChanged((PlayerAttributes) this.payload);
                break;
            }
            case 27: {
                ((PlayerListener) event).onCues((CueGroup) this.payload);
                break;
            }
            case 28: {
                PlayerHolder holder = (PlayerHolder) this.payload;
                PlayerListener listener = (PlayerListener) event;
                // Reads the metadata from the holder's player when visit runs, not at
                // construction, so the listener sees the value current at that moment.
                listener.onMetadataChanged(holder.player.mediaMetadata);
                break;
            }
            default: {
                PlayerStateInfo stateInfo = (PlayerStateInfo) this.payload;
                ((PlayerListener) event).onStateChanged(stateInfo);
            }
        }
    }

    @Override
    public void accept(Object event) {
        // Kind 13 turns each TimedCues into an encoded Sample for the extractor; every other kind
        // just appends the cues to an ImmutableSeqBuilder payload.
        switch (this.kind) {
            case 13: {
                SubtitleExtractor extractor = (SubtitleExtractor) this.payload;
                TimedCues timedCues = (TimedCues) event;
                long size = timedCues.startTimeUs;
                ImmutableSeq elementList = timedCues.cues;
                // The sample takes the cue start time as its timestamp, while the duration and cue
                // list are packed together by CueEncoder.
                Sample sample = new Sample(size, CueEncoder.encode(timedCues.durationUs, elementList));
                // Added to samples before the seek check, so cues ending before the seek point are
                // still kept and only their output is skipped.
                extractor.samples.add(sample);
                long seekTime = extractor.seekTimeUs;
                // When seekTimeUs equals -9223372036854775807 (one above Long.MIN_VALUE) every
                // sample is output; otherwise only cues ending at or after it are, e.g. with seek
                // 5000000 a cue ending at 5000000 is output and one ending at 4999999 is not.
                if (seekTime == -9223372036854775807L || timedCues.endTimeUs >= seekTime) {
                    extractor.output(sample);
                }
                break;
            }
            default: {
                ((ImmutableSeqBuilder) this.payload).add((TimedCues) event);
            }
        }
    }

    @Override
    public void dispatchEvent(long timestamp, ParsableBytes session) {
        // Passes the SEI data and its timestamp straight to CeaUtil with the reader's output
        // targets; kind is ignored.
        CeaUtil.consume(timestamp, session, ((SeiReader) this.payload).outputs);
    }

    @Override
    public void handleMessage(Object message, ReplyChannel response) {
        InstanceManagerApi host = (InstanceManagerApi) this.payload;
        // The message is a list whose first element is the Long identifier to remove.
        long identifier = (Long) ((List) message).get(0);
        List list;
        try {
            ((InstanceManager) host.registrar.instanceManager).remove(identifier, new RemoveCallback(host));
            list = r1_2.b0(null);
        } catch (Throwable e) {
            // A FlutterError keeps its own code, message and details; any other throwable is
            // reported by simple class name, toString, and a text holding its cause and stack
            // trace.
            if (e instanceof FlutterError) {
                FlutterError error = (FlutterError) e;
                list = ListFactory.listOf(new Object[]{error.code, error.message, error.details});
            } else {
                Object cause = e.getCause();
                list = ListFactory.listOf(new String[]{e.getClass().getSimpleName(), e.toString(), "Cause: " + cause + ", Stacktrace: " + Log.getStackTraceString(e)});
            }
        }
        // Runs after both paths, so the caller gets exactly one reply even when removal throws.
        response.reply(list);
    }

    @Override
    public RegularImmutableSeq buildSegments(int resultCount, TrackGroup timeline, int[] inputIndices) {
        SelectionParameters segment = (SelectionParameters) this.payload;
        ImmutableSeqBuilder listBuilder = ImmutableSeq.builder();
        int i = 0;
        while (i < timeline.length) {
            TextTrackInfo segmentEntry = new TextTrackInfo(resultCount, timeline, i, segment, inputIndices[i]);
            listBuilder.add(segmentEntry);
            i++;
        }
        return listBuilder.build();
    }

    @Override
    public boolean test(View view) {
        Class[] classes = (Class[]) this.payload;
        int i = 0;
        int length = classes.length;
        while (i < length) {
            if (classes[i].isInstance(view)) return true;
            i++;
        }
        return false;
    }

    /**
     * Maps the outcome to an HttpResponse: connect failures become 500, encoding or write failures
     * 400, redirects carry the Location URL, other non-200 codes carry nothing, and 200 carries
     * the wait time parsed from the body.
     */
    public HttpResponse upload(HttpRequest request) throws IOException {
        CctBackend transportBackend = (CctBackend) this.payload;
        URL url = (URL) request.url;
        String logTag = r1_2.W("CctTransportBackend");
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 s, while the read timeout comes from the backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(transportBackend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here; 301, 302 and 307 go back to the caller with their
        // target URL instead.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // These headers describe a gzip JSON body, matching the GZIPOutputStream written below.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // The key header is only sent when the request carries one.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        try {
            // Closing the gzip stream at the end of this block writes the gzip trailer, so the
            // full body is sent before the status code is read.
            try (OutputStream outputStream = connection.getOutputStream();
                 OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                DataEncoder encoder = transportBackend.dataEncoder;
                BatchedLogRequest body = (BatchedLogRequest) request.body;
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                EncoderConfig config = (EncoderConfig) encoder.config;
                JsonValueWriter jsonWriter = new JsonValueWriter(writer, config.objectEncoders, config.valueEncoders,
                        config.fallbackEncoder, config.ignoreNullValues);
                jsonWriter.write(body);
                jsonWriter.finish();
                // finish completes the JSON document and the flush pushes buffered characters into
                // the gzip stream before it is closed.
                jsonWriter.writer.flush();
            }
        } catch (ConnectException | UnknownHostException e) {
            r1_2.O("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            // ConnectException and UnknownHostException are IOExceptions too, so the earlier
            // clause must stay first for them to map to 500; any other IOException while writing
            // ends here as 400.
            r1_2.O("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new HttpResponse(400, null, 0L);
        }

        // Only reached once the body stream above has been closed.
        int responseCode = connection.getResponseCode();
        String statusTag = r1_2.W("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }

        r1_2.x("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        r1_2.x("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));

        // Only these three codes are treated as redirects; any other non-200 code, including 303
        // or 308, falls through to the next branch.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new HttpResponse(responseCode, new URL(location), 0L);
        }
        if (responseCode != 200) {
            return new HttpResponse(responseCode, null, 0L);
        }
        // The body is unzipped only when the server labels it gzip; otherwise the raw stream is
        // parsed.
        try (InputStream inputStream = connection.getInputStream();
             InputStream bodyStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            // Only the next-request wait time is kept from the parsed response.
            long waitMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(bodyStream))).nextRequestWaitMillis;
            return new HttpResponse(responseCode, null, waitMillis);
        }
    }

    public void forwardRequest(BillingResult event) {
        // Converts the billing result and delivers it to the wrapped callback payload; kind is
        // ignored here and in the other billing forwarders.
        CallbackHelper.deliver(BillingTranslator.toBillingResult(event), (WrappedResultCallback) this.payload);
    }

    public void forwardEmptyRequest(BillingResult message) {
        // Delivers the converted result together with an empty token string.
        CallbackHelper.deliver(new ResultWithToken(BillingTranslator.toBillingResult(message), ""), (WrappedResultCallback) this.payload);
    }

    @Override
    public void onReply(Object result) {
        // Kinds 0, 2 and 3 share one reply protocol and differ only in the channel name used in
        // the error text; every other kind treats the reply as a key-event JSON answer.
        switch (this.kind) {
            case 0: {
                ResultCallback cb = (ResultCallback) this.payload;
                String channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance";
                // A List reply with more than one element is read as an error triple of code,
                // message and details; a List of one or no elements means success with UnitValue.
                if (result instanceof List) {
                    List answerList = (List) result;
                    if (answerList.size() > 1) {
                        String code = (String) answerList.get(0);
                        String messageStr = (String) answerList.get(1);
                        FlutterError errorDetails = new FlutterError(code, messageStr, (String) answerList.get(2));
                        cb.onResult(new Outcome(new Failure(errorDetails)));
                    } else {
                        cb.onResult(new Outcome(UnitValue.INSTANCE));
                    }
                } else {
                    // A reply that is not a List, null included, becomes a channel-error failure
                    // naming the channel.
                    FlutterError channelError = new FlutterError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
                    cb.onResult(new Outcome(new Failure(channelError)));
                }
                return;
            }
            // Same handling as kind 0, with this channel's name in the error.
            case 2: {
                ResultCallback cb2 = (ResultCallback) this.payload;
                String channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance";
                if (result instanceof List) {
                    List answerList2 = (List) result;
                    if (answerList2.size() > 1) {
                        String code = (String) answerList2.get(0);
                        String messageStr = (String) answerList2.get(1);
                        FlutterError errorDetails = new FlutterError(code, messageStr, (String) answerList2.get(2));
                        cb2.onResult(new Outcome(new Failure(errorDetails)));
                    } else {
                        cb2.onResult(new Outcome(UnitValue.INSTANCE));
                    }
                } else {
                    FlutterError channelError = new FlutterError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
                    cb2.onResult(new Outcome(new Failure(channelError)));
                }
                return;
            }
            // Same handling as kind 0, with this channel's name in the error.
            case 3: {
                ResultCallback cb3 = (ResultCallback) this.payload;
                String channelName = "dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance";
                if (result instanceof List) {
                    List answerList3 = (List) result;
                    if (answerList3.size() > 1) {
                        String code = (String) answerList3.get(0);
                        String messageStr = (String) answerList3.get(1);
                        FlutterError errorDetails = new FlutterError(code, messageStr, (String) answerList3.get(2));
                        cb3.onResult(new Outcome(new Failure(errorDetails)));
                    } else {
                        cb3.onResult(new Outcome(UnitValue.INSTANCE));
                    }
                } else {
                    FlutterError channelError = new FlutterError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
                    cb3.onResult(new Outcome(new Failure(channelError)));
                }
                return;
            }
            default: {
                // Here payload is another PayloadDispatcher whose own payload is the
                // KeyEventResponder.
                PayloadDispatcher dispatcher = (PayloadDispatcher) this.payload;
                boolean handled = false;
                // A null reply, or JSON without a readable boolean "handled", leaves handled
                // false, so the responder is still called exactly once.
                if (result != null) {
                    try {
                        handled = ((JSONObject) result).getBoolean("handled");
                    } catch (JSONException jsonException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + jsonException);
                    }
                }
                ((KeyEventResponder) dispatcher.payload).onResponse(handled);
                return;
            }
        }
    }

    public void sendAck(BillingResult ack) {
        // Delivers the converted result together with an empty text string.
        CallbackHelper.deliver(new ResultWithText(BillingTranslator.toBillingResult(ack), ""), (WrappedResultCallback) this.payload);
    }

    public void sendWithList(BillingResult message, List payload) {
        // The parameter named payload shadows the field, so this.payload is needed to reach the
        // callback; both the result and the purchase list are converted before delivery.
        CallbackHelper.deliver(new ResultWithPurchases(BillingTranslator.toBillingResult(message), BillingTranslator.toPurchases(payload)), (WrappedResultCallback) this.payload);
    }

    public void handleAlternativeBilling(UserChoice details) {
        // Builds a UserChoiceDetailsMessage from the choice's raw JSON and product list and sends
        // it on a fixed channel, handing the reply to a ResultForwarder.
        CallbackApi api = (CallbackApi) this.payload;
        JSONObject json = (JSONObject) details.originalJson;
        String originalId = json.optString("originalExternalTransactionId");
        // optString yields an empty string for a missing key, so an absent original transaction id
        // is sent as null, while a missing token stays an empty string.
        if (originalId.isEmpty()) {
            originalId = null;
        }

        String token = json.optString("externalTransactionToken");
        ArrayList products = (ArrayList) details.products;
        // Only presizes the list; the loop still walks every product.
        int capacity = SizeHints.sizeOrDefault(products);
        ArrayList converted = new ArrayList(capacity);

        for (int i = 0; i < products.size(); i++) {
            ProductDetail detail = (ProductDetail) products.get(i);
            String productId = detail.id;
            String offerId = detail.offerToken;
            String type = detail.type;
            // "inapp" maps to INAPP and "subs" to SUBS; any other type string also becomes INAPP,
            // so valueOf below only ever gets one of those two names.
            String productTypeStr = type.equals("inapp") ? "INAPP" : type.equals("subs") ? "SUBS" : "INAPP";

            ProductType productType = ProductType.valueOf(productTypeStr);

            converted.add(new UserChoiceProduct(productId, offerId, productType));
        }

        UserChoiceDetailsMessage arg = new UserChoiceDetailsMessage(originalId, token, converted);

        CertStore tempStore = new CertStore(6);

        ResultForwarder listener = new ResultForwarder(tempStore, 1);
        String channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling" + "";

        // The channel uses the API's messenger and the shared codec, and a new one is built on
        // each call.
        MessageChannel channel = new MessageChannel(api.messenger, channelName, (MessageCodec) CallbackApi.codec.getValue(), null, 10);
        // The ReplyHandler gets the same channel name as the channel, paired with the forwarder
        // that consumes the reply.
        channel.send(r1_2.b0(arg), new ReplyHandler(listener, channelName, 2));
    }
}
