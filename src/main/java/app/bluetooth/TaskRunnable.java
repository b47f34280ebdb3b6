/*
 * Runs one of the numbered task bodies chosen by kind, or a default body for any other value, each
 * reading its inputs from the untyped fields first, second and third and casting them to the types
 * that body expects, so a constructor call must pair each kind with matching arguments or run
 * throws ClassCastException. The typed constructors fix kind at 2, 5, 12 or 15 and place arguments
 * in the slots their bodies read; the others take kind from the caller. Bodies forward calls over
 * Flutter channels, settle futures and completers, relay WebView events, schedule transport
 * events, update playback and surface state, release audio tracks, hash files and start emoji font
 * loading.
 */
package app.bluetooth;

import android.media.AudioTrack;
import android.os.Handler;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.c0_2;

import app.analytics.EventCollector;
import app.audio.AudioListener;
import app.audiotrack.AudioSinkState;
import app.backends.DeliveryBackend;
import app.bridge.ChannelOwner;
import app.callbacks.CallbackListener;
import app.cct.DefaultDeliveryBackend;
import app.channel.ChannelError;
import app.channel.InstanceManagerHandler;
import app.channel.NativeWebViewClient;
import app.channel.ReplyHandler;
import app.channel.WebViewClientApi;
import app.collect.FrozenCollection;
import app.collect.FrozenList;
import app.collect.QueueBuilder;
import app.completion.Completer;
import app.core.CoreTask;
import app.core.ListRequest;
import app.core.RequestCoordinator;
import app.core.TaggedEntry;
import app.emoji.CallbackRelay;
import app.emoji.EmojiConfig;
import app.emoji.FontLoader;
import app.entries.EntryProcessor;
import app.events.ScheduleCallback;
import app.host.HostView;
import app.internal.EmojiLoadCallback;
import app.internal.FontProviderLookup;
import app.media.PlayerControl;
import app.platform2.PlatformHelper;
import app.playback.AnalyticsDispatcher;
import app.playback.PlaybackEngine;
import app.primary.EntryKey;
import app.primary.PrimaryController;
import app.render.EntrySource;
import app.render.EntryValue;
import app.render.SessionOwner;
import app.render.SessionRecord;
import app.render.SurfaceRenderer;
import app.replies.ResultCallback;
import app.requests.RequestData;
import app.scheduling.EventScheduler;
import app.secondary.SecondaryController;
import app.shared.DispatchTask;
import app.shared.QueueEntry;
import app.signal.SignalListener;
import app.tasks.ErrorTask;
import app.transport.EventRecord;
import app.transport.PeriodQueueTracker;
import app.transport.TransportContextInfo;
import app.util.Conversions;
import app.wrappers.EmojiLoaderSource;

import com.weldetor.dmao_app.MainActivity;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that runs one of several task bodies, selected by {@code kind}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Any value outside 0 to 18 runs the default body, which expects a SessionOwner, a label and
     * an EntrySource.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /** Kind 5 only: told of the scheduling's outcome, null on success. */
    private ScheduleCallback callback;

    /**
     * Kind 12: applies the request to the controller's store and settles the completer.
     */
    public TaskRunnable(PrimaryController controller, RequestData request, Completer completer) {
        this.kind = 12;
        this.first = controller;
        this.second = request;
        this.third = completer;
    }

    /**
     * Only kinds 9 and 10 read these slots as coordinator, host and listener; the conversions
     * argument is not stored, since run calls Conversions.convert statically.
     */
    public TaskRunnable(RequestCoordinator coordinator, Conversions conversions, HostView host, Object listener, int kind) {
        this.kind = kind;
        this.first = coordinator;
        this.second = host;
        this.third = listener;
    }

    /**
     * Kind 2: the tag goes into second and the observer into third, the reverse of parameter
     * order, matching how case 2 reads them.
     */
    public TaskRunnable(ArrayList list, c0_2 observer, String tag) {
        this.kind = 2;
        this.first = list;
        this.third = observer;
        this.second = tag;
    }

    /**
     * Kind 5: the event goes into third and the callback into its own field, which only case 5
     * reads.
     */
    public TaskRunnable(EventScheduler scheduler, TransportContextInfo transportContext, ScheduleCallback callback, EventRecord event) {
        this.kind = 5;
        this.first = scheduler;
        this.second = transportContext;
        this.third = event;
        this.callback = callback;
    }

    /**
     * General form; the caller must give a kind and slot types that match a case in run.
     */
    public TaskRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 15: the secondary counterpart of the kind 12 constructor.
     */
    public TaskRunnable(SecondaryController controller, RequestData request, Completer completer) {
        this.kind = 15;
        this.first = controller;
        this.second = request;
        this.third = completer;
    }

    @Override
    public void run() {
        // Scratch state for the tag search in case 2 only.
        int index = 0;
        Object found = null;
        switch (kind) {
            case 0: {
                BluetoothPlugin instance = (BluetoothPlugin) first;
                String methodName = (String) second;
                HashMap<String, Object> arguments = (HashMap<String, Object>) third;
                MethodChannel channel = instance.methodChannel;
                // A null channel means the plugin's channel is closed; the call is dropped and a
                // warning logged instead of throwing.
                if (channel != null) {
                    // No reply callback is passed, so any answer from Dart is ignored.
                    channel.invokeMethod(methodName, arguments, null);
                } else {
                    instance.log(SessionData.WARNING, "invokeMethodUIThread: tried to call method on closed channel: ".concat(methodName));
                }
                break;
            }
            case 1: {
                Throwable error = (Throwable) first;
                ListRequest request = (ListRequest) second;
                List results = (List) third;
                // An error wins over results: the future fails and results are ignored; otherwise
                // it completes with results, even when they are null.
                if (error != null) {
                    request.future.fail(error);
                } else {
                    request.future.complete(results);
                }
                break;
            }
            case 2: {
                ArrayList list = (ArrayList) first;
                c0_2 observer = (c0_2) third;
                String tag = (String) second;
                // An IllegalArgumentException from the search or the observer call is swallowed,
                // so this task never reports failure.
                try {
                    int size = list.size();
                    // Linear scan that stops at the first entry whose tag equals the given one;
                    // areEqual also treats two null tags as equal. With entries tagged a, b, b and
                    // tag b, the second element is chosen.
                    while (index < size) {
                        Object element = list.get(index);
                        index++;
                        if (Intrinsics.areEqual(((TaggedEntry) element).tag(), tag)) {
                            found = element;
                            break;
                        }
                    }
                    TaggedEntry entry = (TaggedEntry) found;
                    // No matching entry, or an entry without live data, leaves everything
                    // unchanged.
                    if (entry != null) {
                        b0_2 liveData = entry.liveData();
                        if (liveData != null) {
                            liveData.i(observer);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // ignored
                }
                break;
            }
            case 3: {
                NativeWebViewClient client = (NativeWebViewClient) first;
                WebView view = (WebView) second;
                ClientCertRequest request = (ClientCertRequest) third;
                WebViewClientApi api = client.api;
                ResultCallback callback = new ResultCallback(5);
                PlatformHelper registrar = api.registrar;
                // Only a client registered in the instance manager is forwarded to Dart; for an
                // unregistered one nothing is sent.
                if (!((InstanceManagerHandler) registrar.third).containsInstance(client)) {
                    new ChannelError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.second;
                    MessageCodec<Object> codec = registrar.getHandler();
                    // Sends client, view and request as a three-item list on the pigeon channel;
                    // the reply goes to a ReplyHandler of kind 4 around a fresh ResultCallback.
                    new BasicMessageChannel<Object>(messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                            codec).send(CollectionsKt.listOf(client, view, request), new ReplyHandler(4, callback));
                }
                break;
            }
            case 4: {
                NativeWebViewClient client = (NativeWebViewClient) first;
                WebView view = (WebView) second;
                WebResourceRequest request = (WebResourceRequest) third;
                WebViewClientApi api = client.api;
                ResultCallback callback = new ResultCallback(5);
                PlatformHelper registrar = api.registrar;
                // Same flow as case 3, for the requestLoading callback, with a ReplyHandler of
                // kind 5.
                if (!((InstanceManagerHandler) registrar.third).containsInstance(client)) {
                    new ChannelError("missing-instance-error",
                            "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.second;
                    MessageCodec<Object> codec = registrar.getHandler();
                    new BasicMessageChannel<Object>(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                            codec).send(CollectionsKt.listOf(client, view, request), new ReplyHandler(5, callback));
                }
                break;
            }
            case 5: {
                EventScheduler scheduler = (EventScheduler) first;
                TransportContextInfo context = (TransportContextInfo) second;
                String backendName = context.backendName;
                EventRecord event = (EventRecord) third;

                Logger logger = EventScheduler.logger;
                // Any exception, including one from decorate or post, is logged and handed to the
                // callback, and the event is not posted.
                try {
                    // The backend is looked up by the name carried in the transport context. An
                    // unregistered name logs a warning and fails the callback; the event is dropped.
                    DeliveryBackend maybeTransportBackend = scheduler.backendRegistry.get(backendName);
                    if (maybeTransportBackend == null) {
                        String msg = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(msg);
                        callback.onSchedule(new IllegalArgumentException(msg));
                    } else {
                        // A registered backend of any other type fails this cast; the
                        // ClassCastException is caught below and reported to the callback.
                        DefaultDeliveryBackend backend = (DefaultDeliveryBackend) maybeTransportBackend;
                        EventRecord decorated = backend.decorate(event);
                        // Posting only queues the dispatch, so the callback's null below reports
                        // successful scheduling, not delivery.
                        scheduler.workQueue.post(new DispatchTask(2, scheduler, context, decorated));
                        callback.onSchedule(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                }
                break;
            }
            case 6: {
                AnalyticsDispatcher dispatcher = (AnalyticsDispatcher) first;
                QueueBuilder queueBuilder = (QueueBuilder) second;
                QueueEntry readingEntry = (QueueEntry) third;
                EventCollector collector = dispatcher.collector;
                FrozenList queue = queueBuilder.build();
                PeriodQueueTracker tracker = collector.queueTracker;
                PlayerControl player = collector.player;

                // The tracker keeps its own frozen copy of the built queue.
                tracker.queue = FrozenCollection.copyOf(queue);
                // An empty queue leaves the playing and reading entries as they were; otherwise
                // the head of the queue becomes the playing entry.
                if (!queue.isEmpty()) {
                    tracker.playingEntry = (QueueEntry) queue.get(0);
                    tracker.readingEntry = readingEntry;
                }
                // The current entry is only recomputed when none is set, from the player, the new
                // queue, the playing entry and the tracked period.
                if (tracker.currentEntry == null) {
                    tracker.currentEntry = PeriodQueueTracker.findCurrent(player, tracker.queue,
                            tracker.playingEntry, tracker.period);
                }
                // Assumes the player is a PlaybackEngine; its current timeline refreshes the
                // tracker's timelines.
                tracker.updateTimelines(((PlaybackEngine) player).currentTimeline());
                break;
            }
            case 7: {
                AudioTrack track = (AudioTrack) first;
                Handler handler = (Handler) second;
                AudioListener listener = (AudioListener) third;
                // The finally block runs even if flush or release throws, so the listener is still
                // notified and the pending count still drops.
                try {
                    track.flush();
                    track.release();
                } finally {
                    // A post to a handler whose looper thread has ended would never run, so the
                    // listener is only notified while that thread lives.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new androidx.lifecycle.e0_2(22, listener));
                    }
                    // pendingReleaseCount is shared across release tasks under releaseLock; the
                    // task that brings it to zero shuts the shared executor down and clears the
                    // field.
                    synchronized (AudioSinkState.releaseLock) {
                        --AudioSinkState.pendingReleaseCount;
                        if (AudioSinkState.pendingReleaseCount == 0) {
                            ExecutorService executor = AudioSinkState.releaseExecutor;
                            // getClass() throws NullPointerException if the executor is already
                            // null.
                            executor.getClass();
                            executor.shutdown();
                            AudioSinkState.releaseExecutor = null;
                        }
                    }
                }
                break;
            }
            case 8: {
                MainActivity mainActivity = (MainActivity) first;
                String localFilePath = (String) second;
                MethodChannel.Result result = (MethodChannel.Result) third;
                try {
                    // Hashing runs on the thread running this task, and the result is answered on
                    // the UI thread: CoreTask of kind 19 sends the digest, ErrorTask any
                    // exception, such as a missing file.
                    File file = new File(localFilePath);
                    String md5 = MainActivity.computeFileMd5(file);
                    mainActivity.runOnUiThread(new CoreTask(19, result, md5));
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorTask(result, e, 1));
                }
                break;
            }
            case 9: {
                RequestCoordinator coordinator = (RequestCoordinator) first;
                HostView host = (HostView) second;
                SignalListener listener = (SignalListener) third;
                // The host is converted first, then submitted on the primary path with its
                // listener; case 10 is the same on the secondary path.
                coordinator.submitPrimary(Conversions.convert(host), listener);
                break;
            }
            case 10: {
                RequestCoordinator coordinator = (RequestCoordinator) first;
                HostView host = (HostView) second;
                CallbackListener listener = (CallbackListener) third;
                coordinator.submitSecondary(Conversions.convert(host), listener);
                break;
            }
            case 11: {
                PrimaryController controller = (PrimaryController) first;
                Runnable primary = (Runnable) second;
                Runnable fallback = (Runnable) third;

                // active is read when the task runs, not when it was created, and exactly one of
                // the two runnables runs.
                if (controller.active) {
                    primary.run();
                } else {
                    fallback.run();
                }

                break;
            }
            case 12: {
                PrimaryController controller = (PrimaryController) first;
                RequestData request = (RequestData) second;
                Completer completer = (Completer) third;

                try {
                    // Only RuntimeException fails the completer; an Error propagates out of run
                    // and leaves the completer unsettled. Case 15 is identical for the secondary
                    // controller.
                    controller.store.apply(request);
                    completer.complete(null);
                } catch (RuntimeException e) {
                    completer.fail(e);
                }
                break;
            }
            case 13: {
                EntryProcessor processor = (EntryProcessor) first;
                EntryKey key = (EntryKey) second;
                Map.Entry entry = (Map.Entry) third;

                // Hands the key and map entry to the processor unchanged.
                processor.process(key, entry);
                break;
            }
            case 14: {
                MethodChannel.Result listener = (MethodChannel.Result) first;
                String code = (String) second;
                String message = (String) third;
                // A null listener means the error is silently dropped; details are always null.
                if (listener != null) {
                    listener.error(code, message, null);
                }
                break;
            }
            case 15: {
                SecondaryController controller = (SecondaryController) first;
                RequestData request = (RequestData) second;
                Completer completer = (Completer) third;

                try {
                    controller.store.apply(request);
                    completer.complete(null);
                } catch (RuntimeException e) {
                    completer.fail(e);
                }
                break;
            }
            case 16: {
                SecondaryController controller = (SecondaryController) first;
                Runnable primary = (Runnable) second;
                Runnable fallback = (Runnable) third;

                // Same choice as case 11, but on the secondary controller's active flag.
                if (controller.active) {
                    primary.run();
                } else {
                    fallback.run();
                }
                break;
            }
            case 17: {
                ChannelOwner owner = (ChannelOwner) first;
                String method = (String) second;
                Map arguments = (Map) third;
                MethodChannel methodChannel = owner.methodChannel;
                if (methodChannel != null) {
                    methodChannel.invokeMethod(method, arguments, null);
                } else {
                    // If throwUninitializedPropertyAccessException returns, throw null raises a
                    // NullPointerException, so this branch never reaches break.
                    Intrinsics.throwUninitializedPropertyAccessException("methodChannel");
                    throw null;
                }
                break;
            }
            case 18: {
                EmojiLoaderSource source = (EmojiLoaderSource) first;
                EmojiLoadCallback callback = (EmojiLoadCallback) second;
                ThreadPoolExecutor loadingExecutor = (ThreadPoolExecutor) third;
                try {
                    // A missing font provider is turned into a RuntimeException, which the catch
                    // below handles like any other failure.
                    EmojiConfig config = FontProviderLookup.find(source.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontLoader loader = (FontLoader) config.loader;
                    // The loading executor is installed under the loader's lock before load is
                    // called.
                    synchronized (loader.lock) {
                        loader.executor = loadingExecutor;
                    }
                    // The relay pairs the caller's callback with the executor for the loader to
                    // report through.
                    CallbackRelay metadataRepoLoaderCallback = new CallbackRelay(callback, loadingExecutor);
                    config.loader.load(metadataRepoLoaderCallback);

                } catch (Throwable throwable) {
                    // Any Throwable, including an Error, is reported to the callback, and the
                    // executor is shut down so it accepts no new work.
                    callback.onFailed(throwable);
                    loadingExecutor.shutdown();
                }
                break;
            }
            default: {
                SessionOwner owner = (SessionOwner) first;
                String label = (String) second;
                EntrySource source = (EntrySource) third;
                // Assumes the owner's state payload is a SessionRecord.
                SessionRecord record = (SessionRecord) owner.state.payload;
                SurfaceRenderer renderer = record.renderer;
                // The label is stored even when no entry is produced.
                record.label = label;
                EntryValue value = source.entry();
                // A null entry leaves the registry and dirty flag untouched, but refresh below
                // still runs.
                if (value != null) {
                    renderer.registry.entries.map.put(source.key(), value);
                    renderer.dirty = true;
                }
                renderer.refresh();
            }
        }
    }
}
