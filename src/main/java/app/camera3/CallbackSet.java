/*
 * Wraps many callback interfaces in one class: the constructor stores an integer kind and a target
 * object, and the methods cast target to the type they need, with kind choosing the branch where
 * one method serves several roles. executeTask either hands a completer to a job, runs a camera
 * shutdown that releases every repository camera before completing the caller's completer, or
 * stores a deinit completer. upload posts a gzipped JSON log batch over HTTP and turns the outcome
 * into an HttpResponse. The billing methods convert outcomes into Pigeon messages and send them to
 * a result sink or a Flutter channel. The rest forward to listeners, encode subtitle cues, set
 * camera zoom, or give a camera a Flutter surface.
 */
package app.camera3;

import android.util.Log;
import android.view.Surface;

import app.camera.ActionFunction;
import app.codec.AsyncCallHelper;
import app.codec.ExecutorProvider;
import app.codec.ListConverter;
import app.codec.PigeonConverters;
import app.codec.ProducerCallback;
import app.codec.TransportLog;
import app.media.CompletedFuture;
import app.media.EncoderHolder;

import billing.CallbackApi;
import billing.ChannelReply;
import billing.ConfigResponse;
import billing.EmptyHandler;
import billing.ProductDetailsResponse;
import billing.ProductType;
import billing.ResultDispatcher;
import billing.ResultReply;
import billing.TokenResponse;
import billing.UserChoiceDetails;
import billing.UserChoiceProduct;

import billingclient.BillingOutcome;
import billingclient.ProductChoice;

import callbacks.ErrorCallback;

import camerainternal.CameraControlHandle;
import camerainternal.CameraControlImpl;
import camerainternal.CameraRepository;
import camerainternal.InternalCamera;
import camerainternal.ObservedUpdate;
import camerainternal.ReleaseListener;
import camerainternal.UpdateObserver;

import cameracore.CameraRuntime;
import cameracore.RotationProvider;
import cameracore.StateListener;
import cameracore.StateObservable;
import cameracore.StateUpdate;
import cameracore.SurfaceRequestHandle;
import cameracore.SurfaceRequestListener;

import cameralifecycle.BoundCamera;

import captions.CaptionUtil;

import cct.LogRequestBatch;
import cct.LogResponse;

import collect.ListBuilder;
import collect.ValueCollection;
import collect.ValueList;

import collections.CollectionSizes;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

import concurrent.ListenableResult;

import coroutines.WorkJob;

import encoders.EncodingException;

import extractor.SeiReader;

import futures.ResultCompleter;
import futures.TaskResolver;

import io.flutter.view.TextureRegistry;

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
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonencoders.JsonEncoderConfig;
import jsonencoders.JsonValueWriter;

import mediacommon.ParsableBytes;
import mediacommon.ValueConsumer;

import mediasource.TrackGroupInfo;

import messaging.PigeonCodec;
import messaging.PluginMessenger;

import org.json.JSONObject;

import pigeon.AppSettings;
import pigeon.CompletionTask;
import pigeon.HttpResponse;

import plugin.ResultSink;

import scanner.NoCameraException;
import scanner.ResultForwarder;
import scanner.ScannerController;
import scanner.ScannerHandler;
import scanner.SurfaceReleaser;

import seiqueue.SeiConsumer;

import subtitle.CueBatch;
import subtitle.CueEncoder;
import subtitle.EncodedSample;
import subtitle.SampleQueue;

import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.PendingTask;
import tasks.ResultListener;

import trackselection.SelectionParameters;
import trackselection.TrackInfo;
import trackselection.TrackInfoFactory;

import transport.CctBackend;

public final class CallbackSet implements
        TaskResolver,
        StateListener,
        UpdateObserver,
        SeiConsumer,
        TrackInfoFactory,
        ValueConsumer,
        SurfaceRequestListener,
        FailureListener,
        CompleteListener,
        ResultListener,
        ZoomSuggestionOptions.ZoomCallback
{
    // Selects which wrapped callback this instance acts as.
    public final int kind;
    /**
     * The wrapped object; a kind paired with a target of another type fails with
     * ClassCastException when a method casts it.
     */
    public final Object target;

    public CallbackSet(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only the producer is kept as target, under kind 23; configureSurface casts target to a
     * SurfaceProducer.
     */
    public CallbackSet(ScannerController target, TextureRegistry.SurfaceProducer producer) {
        this(23, producer);
    }

    /**
     * Returns a fixed string per branch; for kind 3 the input completer is only handed on once
     * every camera release has finished.
     */
    @Override
    public final Object executeTask(ResultCompleter input) {
        switch (kind) {
            // The completer goes to the job's completion handler inside an ActionFunction of kind
            // 4.
            case 0: {
                ((WorkJob) target).onCompletion(new ActionFunction(4, input));
                return "Job.asListenableFuture";
            }
            // Steps run in order: cancel the initializer, reset rotation tracking, start releasing
            // cameras, then attach completion of input to the release future.
            case 3: {
                CameraRuntime controller = (CameraRuntime) target;
                controller.initializer.cancel();
                // getValue is only read once isInitialized reports true; under the session lock
                // listeners are cleared and lastRotation is set to -1.
                if (controller.rotationProvider.isInitialized()) {
                    RotationProvider session = (RotationProvider) controller.rotationProvider.getValue();
                    synchronized (session.lock) {
                        session.orientationListener.disable();
                        session.listeners.clear();
                        session.lastRotation = -1;
                    }
                }
                CameraRepository cameraRepository = controller.cameraRepository;
                ListenableResult releaseFuture;
                // Under the repository lock a new deinit future is made only when cameras exist
                // and none is pending; kind 29 lands in executeTask's default branch, which stores
                // its completer as deinitCompleter.
                synchronized (cameraRepository.lock) {
                    boolean isRepositoryEmpty = cameraRepository.cameras.isEmpty();
                    releaseFuture = cameraRepository.deinitFuture;
                    if (!isRepositoryEmpty) {
                        if (releaseFuture == null) {
                            releaseFuture = AsyncCallHelper.invokeAsync(new CallbackSet(29, cameraRepository));
                            cameraRepository.deinitFuture = releaseFuture;
                        }

                        // Cameras are copied into releasingCameras before release starts, and each
                        // release future gets a ReleaseListener on a direct executor.
                        cameraRepository.releasingCameras.addAll(cameraRepository.cameras.values());
                        for (InternalCamera camera : cameraRepository.cameras.values()) {
                            ListenableResult future = camera.release();
                            Executor immediateExecutor = ExecutorProvider.direct();
                            ReleaseListener releaseCallback = new ReleaseListener(1, cameraRepository, camera);
                            future.addListener(releaseCallback, immediateExecutor);
                        }
                        // Clearing the map means a second shutdown takes the empty branch and
                        // reuses the pending deinitFuture instead of releasing again.
                        cameraRepository.cameras.clear();
                    } else {
                        // With no cameras and nothing pending, an already completed future is used
                        // so the listener below still runs.
                        if (releaseFuture == null) {
                            releaseFuture = CompletedFuture.EMPTY;
                        }
                    }
                }
                // CompletionTask receives the controller and input and runs on controller.executor
                // once releaseFuture completes.
                releaseFuture.addListener(new CompletionTask(6, controller, input), controller.executor);
                return "CameraX shutdownInternal";
            }
            // Any kind other than 0 and 3 treats target as a CameraRepository and keeps the
            // completer under its lock.
            default: {
                CameraRepository repository = (CameraRepository) target;
                synchronized (repository.lock) {
                    repository.deinitCompleter = input;
                }
                return "CameraRepository-deinit";
            }
        }
    }

    /**
     * Kind 19 encodes a cue batch into a sample queue; every other kind appends the batch to a
     * ListBuilder.
     */
    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 19: {
                SampleQueue queue = (SampleQueue) target;
                CueBatch sample = (CueBatch) value;
                // The sample is stored under its start time, and its bytes carry the encoded
                // duration and cues.
                long samplePtsUs = sample.startTimeUs;
                ValueList serializer = sample.cues;
                byte[] encoded = CueEncoder.encode(sample.durationUs, serializer);
                EncodedSample element = new EncodedSample(samplePtsUs, encoded);
                queue.samples.add(element);
                // -9223372036854775807L marks an unset time.
                if (queue.seekTimeUs != -9223372036854775807L && sample.endTimeUs < queue.seekTimeUs) {
                    // break leaves the switch and ends the method, so a sample ending before the
                    // seek time is kept in samples but not output; e.g. seek 5000000 and end
                    // 4000000 skips output.
                    break;
                }
                queue.output(element);
                return;
            }
            default:
                ((ListBuilder) target).add((CueBatch) value);
        }
    }

    /**
     * Hands the timestamped payload and the reader's outputs to CaptionUtil.consume.
     */
    @Override
    public final void logEvent(long timeMillis, ParsableBytes event) {
        SeiReader reader = (SeiReader) target;
        CaptionUtil.consume(timeMillis, event, reader.outputs);
    }

    /**
     * Builds one TrackInfo per track, reading formatSupport at the same index, so formatSupport
     * needs at least trackGroupArray.length entries; an empty group gives an empty list.
     */
    @Override
    public final ValueCollection createTrackSelections(int rendererIndex, TrackGroupInfo trackGroupArray, int[] formatSupport) {
        SelectionParameters selectionOverride = (SelectionParameters) target;
        ListBuilder builder = ValueList.builder();
        for (int trackIndex = 0; trackIndex < trackGroupArray.length; trackIndex++) {
            builder.add(new TrackInfo(rendererIndex, trackGroupArray, trackIndex, selectionOverride, formatSupport[trackIndex]));
        }
        return builder.build();
    }

    /**
     * Forwards the state unchanged to the wrapped listener.
     */
    @Override
    public final void relay(StateUpdate state) {
        StateListener listener = (StateListener) target;
        listener.relay(state);
    }

    /**
     * The pending count is raised under the lock, then notifyUpdate runs outside it.
     */
    @Override
    public final void dispatchUpdate(ObservedUpdate state) {
        StateObservable observable = (StateObservable) target;
        synchronized (observable.lock) {
            observable.pendingUpdates++;
        }
        observable.notifyUpdate(state);
    }

    /**
     * Kind 24 forwards to a ResultForwarder; every other kind replies through a ResultReply.
     */
    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 24: ((ResultForwarder) target).forward(result); break;
            default: ((ResultReply) target).reply(result);
        }
    }

    /**
     * Falls back to toString when the localized message is null, so the listener never gets null;
     * a bare NullPointerException yields "java.lang.NullPointerException".
     */
    @Override
    public final void onFailure(Exception e) {
        ErrorCallback listener = (ErrorCallback) target;
        String defaultMessage = e.getLocalizedMessage();
        listener.onError(defaultMessage != null ? defaultMessage : e.toString());
    }

    /**
     * The scanner is closed without inspecting the task's outcome.
     */
    @Override
    public final void onComplete(PendingTask task) {
        ((BarcodeScanner) target).close();
    }

    /**
     * Takes the URL from request.Y, the API key from request.h0 and the batch from request.Z;
     * failures to connect or encode become 500 or 400 responses, while later I/O errors propagate.
     */
    public final HttpResponse upload(androidx.lifecycle.u0_2 request) throws IOException {
        CctBackend backend = (CctBackend) target;
        URL url = (URL) request.Y;
        String LOG_TAG = "CctTransportBackend";
        String tag = TransportLog.tagFor(LOG_TAG);
        boolean isLoggable = Log.isLoggable(tag, Log.INFO);
        if (isLoggable) {
            String msg = String.format("Making request to: %s", url);
            Log.i(tag, msg);
        }

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Connect timeout is fixed at 30 seconds; the read timeout comes from the backend.
        con.setConnectTimeout(30000);
        con.setReadTimeout(backend.readTimeout);
        con.setDoOutput(true);
        // Redirects are not followed automatically; 301, 302 and 307 are returned to the caller
        // with the Location URL.
        con.setInstanceFollowRedirects(false);
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        con.setRequestProperty("Content-Encoding", "gzip");
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Accept-Encoding", "gzip");
        String token = (String) request.h0;
        // The API key header is sent only when h0 is non-null.
        if (token != null)
        {
            con.setRequestProperty("X-Goog-Api-Key", token);
        }

        // Resources close in reverse order, so the gzip stream is finished before the connection's
        // output stream closes.
        try (OutputStream out = con.getOutputStream();
             GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            EncoderHolder holder = backend.encoderHolder;
            LogRequestBatch input = (LogRequestBatch) request.Z;
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gzip);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            JsonEncoderConfig framing = (JsonEncoderConfig) holder.config;
            JsonValueWriter encoder = new JsonValueWriter(bufferedWriter, framing.objectEncoders, framing.valueEncoders, framing.fallbackEncoder, framing.ignoreNullValues);
            encoder.add(input);
            encoder.endNesting();
            // Flushing pushes buffered JSON through the BufferedWriter into gzip before it is
            // closed.
            encoder.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            String emsg = "Couldn't open connection, returning with 500";
            TransportLog.error(LOG_TAG, emsg, e);
            return new HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            String msg = "Couldn't encode request, returning with 400";
            TransportLog.error(LOG_TAG, msg, e);
            return new HttpResponse(400, null, 0L);
        }

        // This call lies outside the try, so an IOException here leaves the method instead of
        // becoming a 400 or 500.
        int responseCode = con.getResponseCode();
        String logTag = TransportLog.tagFor(LOG_TAG);
        boolean isLoggable2 = Log.isLoggable(logTag, Log.INFO);
        if (isLoggable2) {
            String logArg = String.format("Status Code: %d", responseCode);
            Log.i(logTag, logArg);
        }
        String msg1 = "Content-Type: %s";
        String headerField = con.getHeaderField("Content-Type");
        TransportLog.debug(LOG_TAG, msg1, headerField);
        String msg2 = "Content-Encoding: %s";
        headerField = con.getHeaderField("Content-Encoding");
        TransportLog.debug(LOG_TAG, msg2, headerField);
        // True for 301, 302 or 307; e.g. 302 gives true, 308 and 200 give false.
        boolean isRedirect = responseCode != 302
                ? responseCode == 301 ? true
                : responseCode != 307
                    ? false : true : true;
        if (isRedirect) {
            String location = con.getHeaderField("Location");
            // A malformed Location value makes new URL throw MalformedURLException, an
            // IOException, which leaves the method.
            URL redirectUrl = new URL(location);
            return new HttpResponse(responseCode, redirectUrl, 0L);
        }
        // Any other status, such as 204 or 503, returns no redirect and a wait of 0.
        if (responseCode != 200) {
            return new HttpResponse(responseCode, null, 0L);
        }
        String contentEncodingHeaderName = "Content-Encoding";
        // The body is decompressed only when the Content-Encoding header is exactly "gzip";
        // otherwise the raw stream is read.
        try (InputStream inputStream = con.getInputStream();
             InputStream responseStream = "gzip".equals(con.getHeaderField(contentEncodingHeaderName))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            InputStreamReader ir = new InputStreamReader(responseStream);
            BufferedReader reader = new BufferedReader(ir);
            // Only a 200 response carries a wait time, taken from the parsed body.
            long nextRequestWaitMillis = LogResponse.parse(reader).nextRequestWaitMillis;
            HttpResponse response = new HttpResponse(responseCode, null, nextRequestWaitMillis);
            return response;
        }
    }

    /**
     * Converts the outcome with PigeonConverters and dispatches it to the ResultSink target.
     */
    public final void publishBase(BillingOutcome billingResult) {
        ResultSink callback = (ResultSink) target;
        ResultDispatcher.dispatch(PigeonConverters.toBillingResult(billingResult), callback);
    }

    public final void publishWithEmptyId(BillingOutcome billingResult) {
        ResultSink callback = (ResultSink) target;
        // getClass acts as a null check, so a null outcome throws NullPointerException before
        // conversion.
        billingResult.getClass();
        TokenResponse response = new TokenResponse(PigeonConverters.toBillingResult(billingResult), "");
        ResultDispatcher.dispatch(response, callback);
    }

    public final void publishDefault(BillingOutcome billingResult) {
        ResultSink callback = (ResultSink) target;
        billingResult.getClass();
        ConfigResponse response = new ConfigResponse(PigeonConverters.toBillingResult(billingResult), "");
        ResultDispatcher.dispatch(response, callback);
    }

    /**
     * The product list is converted as given, with no null check here.
     */
    public final void publishProducts(BillingOutcome billingResult, List productDetailsList) {
        ResultSink callback = (ResultSink) target;
        ProductDetailsResponse response = new ProductDetailsResponse(PigeonConverters.toBillingResult(billingResult), PigeonConverters.toProductDetailsList(productDetailsList));
        ResultDispatcher.dispatch(response, callback);
    }

    /**
     * Builds UserChoiceDetails from the JSON and product list and sends it on the
     * userSelectedalternativeBilling channel.
     */
    public final void notifyAlternativeBillingSelected(shared.DataHolder details) {
        CallbackApi api = (CallbackApi) target;
        JSONObject jsonObject = (JSONObject) details.json;
        String originalExternalTransactionId = jsonObject.optString("originalExternalTransactionId");
        // optString yields an empty string for an absent key; for this id that is turned into
        // null, while the token keeps the empty string.
        if (originalExternalTransactionId.isEmpty()) {
            originalExternalTransactionId = null;
        }
        String externalTransactionToken = jsonObject.optString("externalTransactionToken");
        externalTransactionToken.getClass();
        ArrayList products = (ArrayList) details.products;
        products.getClass();
        int initialCapacity = CollectionSizes.sizeOrDefault(products);
        ArrayList<UserChoiceProduct> pigeonProducts = new ArrayList<UserChoiceProduct>(initialCapacity);
        for (Object next : products) {
            ProductChoice product = (ProductChoice) next;
            product.getClass();
            String id = product.productId;
            id.getClass();
            // offerToken is not null-checked and may reach UserChoiceProduct as null.
            String offer = product.offerToken;
            String type = product.productType;
            type.getClass();
            // "inapp" maps to INAPP, "subs" to SUBS, and any other type falls back to INAPP.
            ProductType productType = type.equals("inapp") ? ProductType.INAPP : type.equals("subs") ? ProductType.SUBS : ProductType.INAPP;
            pigeonProducts.add(new UserChoiceProduct(id, offer, productType));
        }
        UserChoiceDetails userSelectedalternativeBillingDetails = new UserChoiceDetails(originalExternalTransactionId, externalTransactionToken, pigeonProducts);
        EmptyHandler emptyHandler = new EmptyHandler(0);
        ResultReply replyCallback = new ResultReply(0, emptyHandler);
        api.getClass();
        String channelPrefix = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling";
        String channelName = channelPrefix + "";
        PluginMessenger binaryMessenger = api.messenger;
        // The channel uses the shared codec from CallbackApi; the reply goes to a ResultReply
        // wrapping an EmptyHandler.
        AppSettings channel = new AppSettings(binaryMessenger, channelName, (PigeonCodec) CallbackApi.codec.getValue(), null, 25);
        List valueOfUserSelectedalternativeBillingDetails = ListConverter.toList(userSelectedalternativeBillingDetails);
        String key = channelName;
        channel.send(valueOfUserSelectedalternativeBillingDetails, new ChannelReply(replyCallback, key, 2));
    }

    /**
     * Returns false only when no camera is bound; it returns true even when getCameraControl is
     * null and no zoom is applied.
     */
    @Override
    public final boolean setZoom(float ratio) {
        ScannerHandler handler = (ScannerHandler) target;
        try {

            ScannerController controller = handler.controller;
            // A null controller throws NullPointerException here, which the NoCameraException
            // catch does not handle.
            controller.getClass();
            BoundCamera camera = controller.camera;
            if (camera != null) {
                CameraControlHandle cameraControl = camera.getCameraControl();
                if (cameraControl != null) {
                    ((CameraControlImpl) cameraControl).setZoomRatio(ratio);
                }

            } else {
                throw new NoCameraException();
            }
            return true;

        } catch(NoCameraException ex) {
            return false;
        }
    }

    /**
     * The callback is set before sizing; the producer is sized to the requested resolution, and
     * its surface is provided with a new single-thread executor on each call.
     */
    @Override
    public final void configureSurface(SurfaceRequestHandle request) {
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) target;
        request.getClass();
        ProducerCallback surfaceCallback = new ProducerCallback(2, request);
        surfaceProducer.setCallback(surfaceCallback);
        int width = request.resolution.getWidth();
        int height = request.resolution.getHeight();
        surfaceProducer.setSize(width, height);
        Surface surface = surfaceProducer.getSurface();
        // getClass throws NullPointerException if the producer returns no surface, before
        // provideSurface is reached.
        surface.getClass();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        SurfaceReleaser releaser = new SurfaceReleaser(0, surface);
        request.provideSurface(surface, executor, releaser);
    }

}
