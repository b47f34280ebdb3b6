/*
 * One class fills many unrelated roles, and each constructor picks one by fixing `kind` and giving
 * `data`, `index` and `target` a meaning for that role. The roles are a handler-thread poster
 * (start, post, stop), an alternating key/value array builder (put, putAll, add, build), a cursor
 * over a SparseArray (valueAt), a view content-sensitivity accessor, an RTSP request sender
 * (buildRequest, handleResponse, sendRequest), a transport-stream timestamp seeker (findTimestamp,
 * flush), a string splitter, a log payload encoder (toByteArray) and an HTTP status line
 * (toString). `get()` acts as a dependency provider: it switches on `kind` (13, 16 or any other)
 * and then on `index` to build one camera or graph object from other providers. Each method casts
 * the shared fields to the types its role expects, so it must only be called on a holder built for
 * that role, or a ClassCastException or NullPointerException follows.
 */
package app.worker;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
import androidx.datastore.preferences.protobuf.k_2;

import app.bitstream.BitStream;

import app.camera.CameraGraph;
import app.camera.GraphImpl;
import app.camera.GraphProcessor;
import app.camera.GraphState;
import app.camera.ListenerHub;
import app.camera.RequestQueue;
import app.camera.SurfaceMap;
import app.camera.Timebase;

import app.camera3.CameraInstance;
import app.camera3.CaptureControl;
import app.camera3.CaptureTracker;
import app.camera3.ControlSet;
import app.camera3.ControlsBundle;
import app.camera3.Focus;
import app.camera3.Lens;
import app.camera3.QuirkReport;
import app.camera3.Sensor;
import app.camera3.Strings;

import app.camstate.CameraState;
import app.camstate.ExecutorHolder;
import app.camstate.Metrics;
import app.camstate.Settings;
import app.camstate.TimeSource;

import app.capture.CaptureSessionFactory;
import app.capture.FrameRegistry;
import app.capture.Gate;
import app.capture.GraphController;
import app.capture.IntEncoding;
import app.capture.LengthCountingStream;
import app.capture.Limiter;
import app.capture.Lock;
import app.capture.MetadataImpl;
import app.capture.ProtobufConfig;
import app.capture.ProtobufImpl;
import app.capture.SessionManager;
import app.capture.Slot;
import app.capture.Timer;

import app.channel.Logger2;

import app.codec.ArrayCapacity;
import app.codec.Asserts;
import app.codec.Bag;
import app.codec.Checks;
import app.codec.LogFlags;
import app.codec.Tasks;
import app.codec.TsUtil;

import app.collect.Capacity;
import app.collect.ChannelWrapper;
import app.collect.EntryKeyIterator;
import app.collect.ErrorWrapper;
import app.collect.Headers;
import app.collect.KeyIterator;
import app.collect.KeySet;
import app.collect.Objects2;
import app.collect.Packet;

import app.component.CameraComponent;
import app.component.ComponentModule;

import app.config.CameraConfig;

import app.context.ItemOptions;

import app.control.Brightness;
import app.control.CameraCore;
import app.control.CameraProperties;
import app.control.ComboRequests;
import app.control.DisplayInfo;
import app.control.Flash;
import app.control.FocusControl;
import app.control.InteropConfig;
import app.control.Loader;
import app.control.MeteringControl;
import app.control.Pool;
import app.control.Prefs;
import app.control.Sequencer;
import app.control.StateTracker;
import app.control.Tone;
import app.control.UseCaseManager;
import app.control.Zoom;

import app.coroutines.Coroutines;
import app.coroutines.ExecutorWrapper;
import app.coroutines.ParentJob;
import app.coroutines.Scope;
import app.coroutines.ThreadLabel;
import app.coroutines.ValueHolder;

import app.count.Counter;

import app.device.Cache;
import app.device.CameraException;
import app.device.CameraGraphConfig;
import app.device.Device;
import app.device.Listener;
import app.device.ParcelWriter;
import app.device.ProtoEnum;
import app.device.Source;

import app.devices.CameraDevices;

import app.di.GraphComponent;
import app.di.GraphListener;
import app.di.GraphScope;

import app.encoders.Encoder;
import app.encoders.EncodingException;
import app.encoders.ObjectEncoder;

import app.extractor.ExtractorInput;
import app.extractor.Projector;
import app.extractor.SeekResult;

import app.flow.Subject;

import app.flows.StateFlowHolder;

import app.graph.Tuple6;

import app.http.RequestBuilder;

import app.inject.CachedRef;
import app.inject.LazyRef;

import app.internal.EncoderConfig;
import app.internal.MetaInfo;
import app.internal.Payload;
import app.internal.Registry;
import app.internal.Renderer;
import app.internal.Sink;
import app.internal.ValueWriter;

import app.json.IslandRunnable;
import app.json.Options;

import app.lists.Lists;

import app.log.StreamHolder;

import app.map.MapEntryEncoder;

import app.media.CompatHolder;

import app.modes.OutputSizes;
import app.modes.Workaround;
import app.modes.ZoomCompat;

import app.net.AuthException;
import app.net.Endpoint;

import app.pipe.FocusState;
import app.pipe.Mapper;
import app.pipe.RegionMapper;
import app.pipe.ZslBuffer;

import app.plugin.Registrar;

import app.protocol.HttpVersion;

import app.quirks.DeviceQuirks;
import app.quirks.QuirkSource;

import app.rtsp.ConfigPair;
import app.rtsp.RtspCodec;
import app.rtsp.RtspRequestBody;
import app.rtsp.RtspResponse;
import app.rtsp.RtspSession;

import app.session.SessionFactory;

import app.sets.SetBuilder;

import app.spans.SpanSource;

import app.split.CharMatch;
import app.split.SplitIterator;

import app.sqflite.Job;
import app.sqflite.Poster;

import app.streams.FrameBuffer;
import app.streams.FrameDistributor;
import app.streams.FrameReader;
import app.streams.FrameStore;
import app.streams.IslandView;
import app.streams.MetadataFactory;
import app.streams.StreamRegistry;

import app.text.ReaderState;

import app.threads.ClockSync;
import app.threads.Threads;
import app.threads.Timeouts;

import app.ts.EmptyPackets;
import app.ts.PcrClock;
import app.ts.TsBuffer;

import app.usecase.UseCaseTracker;

import app.values.FrameCounter;
import app.values.Value;

import app.zsl.ZslControl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ProviderHolder implements Poster, Sink, Projector, LazyRef {
    /**
     * Set once by each constructor; only `get()` and `toString()` read it, to choose a branch. The
     * (int, int), (int, byte) and four-argument constructors take it from the caller; every other
     * constructor hard-codes it.
     */
    public final int kind;
    /**
     * Role-dependent payload. Examples: the started HandlerThread for the poster, the key/value
     * Object[] for the builders, the SparseArray for valueAt, the Activity for the sensitivity
     * methods, the parent component for providers, the PcrClock for the seeker, and the last sent
     * request for the RTSP sender.
     */
    public Object data;
    /**
     * Role-dependent integer. Examples: the number of stored key/value pairs, the SparseArray
     * cursor, a view id, the next CSeq number, the provider id that `get()` switches on, the
     * thread priority, and the value passed to `TsUtil.readPcr`.
     */
    public int index;
    /**
     * Role-dependent second reference. Examples: the Handler, an ErrorWrapper for duplicate
     * checks, the owning component or GraphScope for providers, the Bag shared by graph providers,
     * the reusable TsBuffer, the RtspSession, or the split strategy.
     */
    public Object target;

    /**
     * For kind 12 the array is sized for `value` key/value pairs at two slots each, and `index`
     * starts at 0 as the pair count. For example, value 4 gives an Object[8] with no entries yet.
     * For any other kind, `value` is kept in `index` and `data` stays null.
     */
    public ProviderHolder(int value, int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                this.data = new Object[value * 2];
                this.index = 0;
                return;
            default:
                this.index = value;
                return;
        }
    }

    /**
     * Sets only `kind`, so `data` and `target` are null and `index` is 0. The byte parameter
     * exists only to give this constructor a different signature from the (int, int) one.
     */
    public ProviderHolder(int kind, byte unused) {
        this.kind = kind;
    }

    /**
     * General form used by `get()` provider 8 of the default branch: `index` is the provider id,
     * `data` the parent component and `target` the shared Bag. With kind 16, `get()` dispatches on
     * this id.
     */
    public ProviderHolder(int index, int kind, Object data, Object target) {
        this.kind = kind;
        this.data = data;
        this.target = target;
        this.index = index;
    }

    /**
     * Prepares the log encoder (kind 7). The new Bag in `target` is the option holder that
     * `toByteArray` fills in and hands to a Renderer. `Registry.init()` is run here as well as
     * inside `toByteArray`.
     */
    public ProviderHolder(StreamHolder holder, int i) {
        this.kind = 7;
        this.target = new Bag();
        this.data = holder;
        Registry.init();
        this.index = i;
    }

    /**
     * Status-line holder read by `toString()`. `protocol.getClass()` throws a NullPointerException
     * on a null protocol before anything is stored.
     */
    public ProviderHolder(HttpVersion protocol, int code, String message) {
        this.kind = 2;
        protocol.getClass();
        this.data = protocol;
        this.index = code;
        this.target = message;
    }

    /**
     * Stores the registrar and index, then writes this holder into the builder's `owner` field.
     * After that, the builder carries a back-reference to the holder that wraps it.
     */
    public ProviderHolder(int i, Registrar registrar, RequestBuilder requestBuilder) {
        this.kind = 0;
        this.data = registrar;
        this.index = i;
        this.target = requestBuilder;
        requestBuilder.owner = this;
    }

    /**
     * Keeps a request body, an integer and a string together as kind 15. No method shown here
     * reads this form back.
     */
    public ProviderHolder(int i, RtspRequestBody body, String str) {
        this.kind = 15;
        this.index = i;
        this.data = body;
        this.target = str;
    }

    /**
     * Sets up the valueAt cursor. The SparseArray starts empty, and `index` of -1 marks that no
     * lookup has happened yet; valueAt treats it as position 0.
     */
    public ProviderHolder(SpanSource source) {
        this.kind = 1;
        this.data = new SparseArray();
        this.target = source;
        this.index = -1;
    }

    /**
     * No-argument builder form. It starts with room for four key/value pairs (eight slots) and a
     * count of 0, and grows on demand in put and add.
     */
    public ProviderHolder() {
        this.kind = 6;
        this.data = new Object[8];
        this.index = 0;
    }

    /**
     * Seeker form: `index` is passed to `TsUtil.readPcr` for every packet, `data` converts raw PCR
     * values into timestamps, and the one TsBuffer in `target` is reused by every findTimestamp
     * and flush call.
     */
    public ProviderHolder(int i, PcrClock clock) {
        this.kind = 10;
        this.index = i;
        this.data = clock;
        this.target = new TsBuffer();
    }

    /**
     * Pairs a bit stream with a fresh ReaderState whose counter starts at 1; `index` is also set
     * to 1.
     */
    public ProviderHolder(BitStream stream) {
        this.kind = 9;
        ReaderState state = new ReaderState(0);
        state.counter = new Counter(1);
        this.target = state;
        this.data = stream;
        this.index = 1;
    }

    /**
     * Splitter form: split passes both this holder and the CompatHolder strategy to SplitIterator.
     * `data` starts as CharMatch.NONE and `index` as the largest int.
     */
    public ProviderHolder(CompatHolder holder) {
        this.kind = 11;
        this.target = holder;
        this.data = CharMatch.NONE;
        this.index = Integer.MAX_VALUE;
    }

    /**
     * RTSP sender form. `index` keeps its default 0 and serves as the next CSeq number, so the
     * first request goes out with CSeq 0. `data` stays null until handleResponse stores the first
     * request sent.
     */
    public ProviderHolder(RtspSession session) {
        this.kind = 14;
        this.target = session;
    }

    public ProviderHolder(Endpoint endpoint, int i, String str) {
        this.kind = 8;
        this.data = endpoint;
        this.index = i;
        this.target = str;
    }

    /**
     * Quits the thread made by `start()` and clears both the thread and its Handler. A second
     * call, or a call before `start()`, finds `data` null and does nothing.
     */
    @Override // Poster
    public void stop() {
        HandlerThread thread = (HandlerThread) this.data;
        if (thread != null) {
            thread.quit();
            this.data = null;
            this.target = null;
        }
    }

    /**
     * Hands the job's runnable to the Handler on the background thread. `start()` must run first:
     * before it, or after `stop()`, `target` is null and this throws a NullPointerException.
     */
    @Override // Poster
    public void post(Job job) {
        ((Handler) this.target).post(job.runnable);
    }

    /**
     * Turns the pairs collected by put/putAll into a ChannelWrapper built from the first `index`
     * pairs of the array. When `checkDuplicates` is true, any ErrorWrapper found in `target` is
     * thrown, both before `create` and after it. Because `create` receives this holder, the second
     * check also sees an error stored into `target` while the map was being built.
     */
    public ChannelWrapper build(boolean checkDuplicates) {
        ErrorWrapper errorWrapper;
        if (checkDuplicates && (errorWrapper = (ErrorWrapper) this.target) != null) {
            throw errorWrapper.toException();
        }
        ChannelWrapper map = ChannelWrapper.create(this.index, (Object[]) this.data, this);
        if (checkDuplicates && (errorWrapper = (ErrorWrapper) this.target) != null) {
            throw errorWrapper.toException();
        }
        return map;
    }

    // Returns the value of the last entry whose key is not greater than the given key.
    public Object valueAt(int i) {
        // Assumes at least one entry, since it always reads the entry at the cursor. The cursor
        // starts where the last lookup ended and moves back while the key is above `i`, then
        // forward while the next key is still at or below `i`. Saving it in `index` makes runs of
        // nearby lookups cheap. Example with keys 0, 10, 20 and the cursor at 0: `i` = 15 moves
        // forward to key 10 and stops before 20, so the value for key 10 is returned. A key below
        // the first one returns the first value.
        SparseArray sparseArray = (SparseArray) this.data;
        int i2 = this.index;
        if (i2 == -1) {
            i2 = 0;
        }
        while (i2 > 0 && i < sparseArray.keyAt(i2)) {
            i2--;
        }
        while (i2 < sparseArray.size() - 1 && i >= sparseArray.keyAt(i2 + 1)) {
            i2++;
        }
        this.index = i2;
        return sparseArray.valueAt(i2);
    }

    /**
     * On API 35 and above, the view whose id is in `index` is looked up in the Activity held in
     * `data`, and its own sensitivity is returned. A missing view logs a warning and returns 0. On
     * older devices the method returns 2 without touching any view.
     */
    public int getContentSensitivity() {
        int i = this.index;
        if (Build.VERSION.SDK_INT >= 35) {
            View findViewById = ((Activity) this.data).findViewById(i);
            if (findViewById != null) {
                return findViewById.getContentSensitivity();
            }
            Logger2.warn(Strings.format("FlutterView with ID ", "not found", i));
            return 0;
        }
        return 2;
    }

    /**
     * Builds one outgoing request for the session in `target`. `this.index++` gives each call the
     * next sequence number, so two calls never share a CSeq. The extra headers in `map` are added
     * after the Authorization header, and the result wraps the builder in an RtspRequestBody with
     * the given URI and method.
     */
    public RtspResponse buildRequest(int method, String sessionId, Map map, Uri uri) {
        RtspSession session = (RtspSession) this.target;
        RequestBuilder builder = new RequestBuilder(session.userAgent, sessionId, this.index++);
        if (session.authInfo != null) {
            // A null `credentials` throws a NullPointerException here, before authorization is
            // attempted.
            session.credentials.getClass();
            try {
                // The Authorization header is added only when the session has auth info. If
                // `authorize` throws, the session is failed, but the request is still built and
                // returned without that header.
                builder.header("Authorization", session.authInfo.authorize(session.credentials, uri, method));
            } catch (AuthException e) {
                RtspSession.fail(session, new k_2(e));
            }
        }
        // Each key and value is cast to String, so a map holding other types fails with a
        // ClassCastException partway through adding headers.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            builder.header((String) entry.getKey(), (String) entry.getValue());
        }
        return new RtspResponse(uri, method, new RtspRequestBody(builder), "");
    }

    /**
     * Builds a new object on every call. Instances are shared only because some callers wrap the
     * holder in `CachedRef.of`, as default-branch provider 8 does for four of its holders. For
     * kind 13 and kind 16, and for the default branch, an id in `index` with no case throws an
     * AssertionError carrying that id.
     */
    @Override // LazyRef
    public Object get() {
        int kind = this.kind;
        Object result = null;
        int round = 0;
        switch (kind) {
            case 13:
                {
                    // For kind 13, `data` is the module with its shared component tuple, `target`
                    // is the per-camera component whose providers supply the dependencies, and
                    // `index` chooses which object to build.
                    ComponentModule module = (ComponentModule) this.data;
                    CameraComponent component = (CameraComponent) this.target;
                    int id = this.index;
                    switch (id) {
                        case 0:
                            {
                                // `getClass()` works as a null check: a missing config throws
                                // before any provider is called.
                                CameraConfig config = component.config;
                                config.getClass();
                                CameraCore cameraCore = (CameraCore) component.cameraCoreProvider.get();
                                TimeSource timeSource = (TimeSource) component.timeSourceProvider.get();
                                CameraState cameraState = (CameraState) component.cameraStateProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                CaptureTracker tracker = (CaptureTracker) component.captureTrackerProvider.get();
                                result = new CameraInstance(config, cameraCore, timeSource, cameraState, sequencer, tracker);
                                break;
                            }
                        case 1:
                            {
                                // Both locals name the same tuple, so `third`, `fifth`, `sixth`
                                // and `first` below all come from `module.components`.
                                Tuple6 devices = module.components;
                                Tuple6 extras = module.components;
                                ParcelWriter device = (ParcelWriter) devices.third;
                                // The device and sensor entries of the tuple must be set, or
                                // `checkNotNull` throws before the core is built.
                                Checks.checkNotNull(device);
                                Sensor sensor = (Sensor) extras.fifth;
                                Checks.checkNotNull(sensor);
                                MapEntryEncoder encoder = new MapEntryEncoder(28, module, component);
                                Lens lens = (Lens) component.lensProvider.get();
                                Flash flash = (Flash) component.flashProvider.get();
                                // Gathers nine control objects. Copying them into a HashSet drops
                                // repeats, since the same provider instance added twice counts
                                // once. The result is unmodifiable: empty, a singleton for one
                                // item, or a wrapped HashSet otherwise.
                                SetBuilder builder = new SetBuilder(2);
                                builder.add(component.focusControlProvider.get());
                                builder.add(component.loaderProvider.get());
                                builder.add(component.meteringProvider.get());
                                builder.add(component.zoomProvider.get());
                                builder.add(component.brightnessProvider.get());
                                builder.add(component.toneProvider.get());
                                builder.add(component.flashProvider.get());
                                builder.add(component.poolProvider.get());
                                builder.add(component.prefsProvider.get());
                                ArrayList items = builder.items;
                                Set controls = items.isEmpty() ? Collections.EMPTY_SET
                                        : items.size() == 1 ? Collections.singleton(items.get(0))
                                        : Collections.unmodifiableSet(new HashSet<>(items));
                                ZslControl zslControl = (ZslControl) component.zslProvider.get();
                                CaptureTracker tracker = (CaptureTracker) component.captureTrackerProvider.get();
                                Timebase timebase = component.timebase;
                                LazyRef sequencerRef = component.sequencerProvider;
                                LazyRef timeSourceRef = component.timeSourceProvider;
                                Metrics metrics = (Metrics) component.metricsProvider.get();
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                CameraDevices cameraDevices = (CameraDevices) extras.sixth;
                                UseCaseManager useCaseManager = (UseCaseManager) component.useCaseManagerProvider.get();
                                Context context = (Context) extras.first;
                                // Display info is created from the Context in the tuple's `first`
                                // slot, each time this provider runs.
                                DisplayInfo displayInfo = DisplayInfo.FACTORY.create(context);
                                result = new CameraCore(device, sensor, encoder, lens, flash, controls, zslControl, tracker, timebase,
                                        sequencerRef, timeSourceRef, metrics, properties, cameraDevices, useCaseManager, context, displayInfo);
                                break;
                            }
                        case 2:
                            {
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                properties.getClass();
                                result = new Focus(properties);
                                break;
                            }
                        case 3:
                            {
                                CameraConfig config = component.config;
                                config.getClass();
                                ProtoEnum metadata = (ProtoEnum) component.metadataProvider.get();
                                result = new CameraProperties(config, metadata);
                                break;
                            }
                        case 4:
                            {
                                ParcelWriter device = (ParcelWriter) module.components.third;
                                Checks.checkNotNull(device);
                                CameraConfig config = component.config;
                                config.getClass();
                                // Reading metadata can throw CameraException. It is then logged
                                // when error logging is on and `result` stays null, so this
                                // provider can return null. Provider 9 checks for that null case.
                                try {
                                    result = MetadataFactory.create(device.metadata(), config.cameraId);
                                    break;
                                } catch (CameraException e) {
                                    if (LogFlags.isErrorEnabled()) {
                                        Log.e("CXCP", "Failed to inject camera metadata: Do Not Disturb mode is on.");
                                    }
                                    break;
                                }
                            }
                        case 5:
                            {
                                ProtoEnum metadata = (ProtoEnum) component.metadataProvider.get();
                                Zoom zoom = (Zoom) component.zoomProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                StateTracker stateTracker = (StateTracker) component.stateTrackerProvider.get();
                                result = new Flash(metadata, zoom, sequencer, stateTracker);
                                break;
                            }
                        case 6:
                            {
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                QuirkSource quirkSource = (QuirkSource) component.quirkSourceProvider.get();
                                quirkSource.getClass();
                                // Two sources feed one choice: a quirk reported for this camera,
                                // and a device-wide quirk looked up through DeviceQuirks. Either
                                // one selects AUTO_FLASH_OFF; only when both are absent is
                                // AUTO_FLASH_ON passed to Zoom.
                                boolean autoFlashFails = quirkSource.quirks().contains(ImageCaptureFailWithAutoFlashQuirk.class);
                                Workaround flashWorkaround = DeviceQuirks.get().find(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null
                                        || autoFlashFails ? Workaround.AUTO_FLASH_OFF : Workaround.AUTO_FLASH_ON;
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                result = new Zoom(properties, flashWorkaround, sequencer);
                                break;
                            }
                        case 7:
                            {
                                ProtoEnum metadata = (ProtoEnum) component.metadataProvider.get();
                                Mapper mapper = (Mapper) component.mapperProvider.get();
                                result = new QuirkSource(metadata, mapper);
                                break;
                            }
                        case 8:
                            {
                                StreamConfigurationMap map = (StreamConfigurationMap) component.streamMapProvider.get();
                                OutputSizes outputSizes = (OutputSizes) component.outputSizesProvider.get();
                                result = new Mapper(map, outputSizes);
                                break;
                            }
                        case 9:
                            {
                                ProtoEnum metadata = (ProtoEnum) component.metadataProvider.get();
                                // A null metadata from provider 4 gives a null stream
                                // configuration map here, instead of an exception.
                                if (metadata != null) {
                                    CameraCharacteristics.Key<StreamConfigurationMap> key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
                                    key.getClass();
                                    result = (StreamConfigurationMap) ((MetadataImpl) metadata).get(key);
                                }
                                break;
                            }
                        case 10:
                            {
                                ProtoEnum metadata = (ProtoEnum) component.metadataProvider.get();
                                StreamConfigurationMap map = (StreamConfigurationMap) component.streamMapProvider.get();
                                result = new OutputSizes(metadata);
                                break;
                            }
                        case 11:
                            {
                                CameraConfig config = component.config;
                                config.getClass();
                                // The executor comes from the shared tuple's `second` slot and
                                // must be non-null. It is used both directly and through the
                                // dispatcher wrapper given to Sequencer.
                                Executor executor = ((ExecutorHolder) module.components.second).executor;
                                executor.getClass();
                                ExecutorWrapper dispatcher = new ExecutorWrapper(executor);
                                ItemOptions context = Tasks.combine(new ValueHolder(null), dispatcher);
                                // The scope is labelled with the camera id, so each camera's
                                // sequencer coroutines carry their own name.
                                String name = "CXCP-UseCase-" + config.cameraId;
                                Subject scope = Coroutines.scope(context.plus(new ThreadLabel(name)));
                                result = new Sequencer(scope, executor, dispatcher);
                                break;
                            }
                        case 12:
                            result = new StateTracker();
                            break;
                        case 13:
                            {
                                FocusState focusState = (FocusState) component.focusStateProvider.get();
                                result = new FocusControl(focusState);
                                break;
                            }
                        case 14:
                            {
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                StateTracker stateTracker = (StateTracker) component.stateTrackerProvider.get();
                                result = new FocusState(properties, sequencer, stateTracker);
                                break;
                            }
                        case 15:
                            {
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                Zoom zoom = (Zoom) component.zoomProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                Tone tone = (Tone) component.toneProvider.get();
                                QuirkSource quirkSource = (QuirkSource) component.quirkSourceProvider.get();
                                quirkSource.getClass();
                                // Passes TORCH_FOR_3A to Loader only when this camera reports the
                                // torch-flash quirk; otherwise NO_TORCH_FOR_3A.
                                Workaround torchWorkaround = quirkSource.quirks().contains(TorchFlashRequiredFor3aUpdateQuirk.class)
                                        ? Workaround.TORCH_FOR_3A : Workaround.NO_TORCH_FOR_3A;
                                result = new Loader(properties, zoom, sequencer, tone, torchWorkaround);
                                break;
                            }
                        case 16:
                            {
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                Zoom zoom = (Zoom) component.zoomProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                result = new Tone(properties, zoom, sequencer);
                                break;
                            }
                        case 17:
                            {
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                QuirkSource quirkSource = (QuirkSource) component.quirkSourceProvider.get();
                                quirkSource.getClass();
                                // Passes FLIP_AF_REGION to MeteringControl only when the
                                // horizontal AF-region quirk is present; otherwise KEEP_AF_REGION.
                                Workaround regionWorkaround = quirkSource.quirks().contains(AfRegionFlipHorizontallyQuirk.class)
                                        ? Workaround.FLIP_AF_REGION : Workaround.KEEP_AF_REGION;
                                Zoom zoom = (Zoom) component.zoomProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                RegionMapper regionMapper = component.regionMapper();
                                result = new MeteringControl(properties, regionWorkaround, zoom, sequencer, regionMapper);
                                break;
                            }
                        case 18:
                            {
                                Loader loader = (Loader) component.loaderProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                result = new Brightness(loader, sequencer);
                                break;
                            }
                        case 19:
                            result = new Pool();
                            break;
                        case 20:
                            {
                                RegionMapper regionMapper = component.regionMapper();
                                result = new Prefs(regionMapper);
                                break;
                            }
                        case 21:
                            {
                                ZslBuffer zslBuffer = (ZslBuffer) component.zslBufferProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                StateTracker stateTracker = (StateTracker) component.stateTrackerProvider.get();
                                // Fails fast with a NullPointerException if any of the three
                                // providers returned null, before ZslControl is created.
                                zslBuffer.getClass();
                                sequencer.getClass();
                                stateTracker.getClass();
                                result = new ZslControl(zslBuffer, sequencer, stateTracker);
                                break;
                            }
                        case 22:
                            result = new ZslBuffer();
                            break;
                        case 23:
                            result = new CaptureTracker();
                            break;
                        case 24:
                            {
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                CameraConfig config = component.config;
                                config.getClass();
                                CaptureTracker tracker = (CaptureTracker) component.captureTrackerProvider.get();
                                ControlsBundle controls = (ControlsBundle) component.controlsBundleProvider.get();
                                ComboRequests comboRequests = (ComboRequests) component.comboRequestsProvider.get();
                                MeteringControl metering = (MeteringControl) component.meteringProvider.get();
                                QuirkSource quirkSource = (QuirkSource) component.quirkSourceProvider.get();
                                Metrics metrics = (Metrics) component.metricsProvider.get();
                                Mapper mapper = (Mapper) component.mapperProvider.get();
                                UseCaseTracker useCaseTracker = (UseCaseTracker) component.useCaseTrackerProvider.get();
                                MapEntryEncoder callbacks = component.callbacks;
                                result = new CaptureControl(properties, config, tracker, controls, comboRequests, metering, quirkSource, metrics,
                                        mapper, useCaseTracker, callbacks);
                                break;
                            }
                        case 25:
                            {
                                Prefs prefs = (Prefs) component.prefsProvider.get();
                                FocusControl focusControl = (FocusControl) component.focusControlProvider.get();
                                Tone tone = (Tone) component.toneProvider.get();
                                Flash flash = (Flash) component.flashProvider.get();
                                result = new ControlsBundle(prefs, focusControl, tone, flash);
                                break;
                            }
                        case 26:
                            result = new ComboRequests();
                            break;
                        case 27:
                            {
                                String cameraId = (String) component.cameraIdProvider.get();
                                QuirkSource quirkSource = (QuirkSource) component.quirkSourceProvider.get();
                                cameraId.getClass();
                                quirkSource.getClass();
                                Settings quirks = quirkSource.quirks();
                                result = new QuirkReport(cameraId, quirks);
                                break;
                            }
                        case 28:
                            {
                                // Returns the camera id string itself, not an object built from
                                // it. `checkNotNull` rejects a config without an id.
                                CameraConfig config = component.config;
                                config.getClass();
                                result = config.cameraId;
                                Checks.checkNotNull(result);
                                break;
                            }
                        case 29:
                            {
                                // `module.prepare()` is called every time this provider runs, each
                                // time before a new UseCaseTracker is made.
                                module.prepare();
                                result = new UseCaseTracker();
                                break;
                            }
                        case 30:
                            {
                                ComboRequests comboRequests = (ComboRequests) component.comboRequestsProvider.get();
                                StateTracker stateTracker = (StateTracker) component.stateTrackerProvider.get();
                                CameraConfig config = component.config;
                                config.getClass();
                                QuirkSource quirkSource = (QuirkSource) component.quirkSourceProvider.get();
                                Lens lens = (Lens) component.lensProvider.get();
                                ZoomCompat zoomCompat = component.zoomCompat();
                                ProtoEnum metadata = (ProtoEnum) component.metadataProvider.get();
                                Tuple6 extras = module.components;
                                CameraDevices cameraDevices = (CameraDevices) extras.sixth;
                                // The interop config in the tuple's `fourth` slot must be set, or
                                // `checkNotNull` throws.
                                InteropConfig interopConfig = (InteropConfig) extras.fourth;
                                Checks.checkNotNull(interopConfig);
                                result = new UseCaseManager(comboRequests, stateTracker, config, quirkSource, lens, zoomCompat, metadata,
                                        cameraDevices, interopConfig);
                                break;
                            }
                        case 31:
                            {
                                CameraProperties properties = (CameraProperties) component.propertiesProvider.get();
                                FocusControl focusControl = (FocusControl) component.focusControlProvider.get();
                                Loader loader = (Loader) component.loaderProvider.get();
                                MeteringControl metering = (MeteringControl) component.meteringProvider.get();
                                Brightness brightness = (Brightness) component.brightnessProvider.get();
                                Tone tone = (Tone) component.toneProvider.get();
                                Flash flash = (Flash) component.flashProvider.get();
                                Prefs prefs = (Prefs) component.prefsProvider.get();
                                Lens lens = (Lens) component.lensProvider.get();
                                ZslControl zslControl = (ZslControl) component.zslProvider.get();
                                CameraCore cameraCore = (CameraCore) component.cameraCoreProvider.get();
                                Sequencer sequencer = (Sequencer) component.sequencerProvider.get();
                                Pool pool = (Pool) component.poolProvider.get();
                                result = new ControlSet(properties, focusControl, loader, metering, brightness, tone, flash, prefs, lens,
                                        zslControl, cameraCore, sequencer, pool);
                                break;
                            }
                        default:
                            throw new AssertionError(id);
                    }
                    return result;
                }
            case 16:
                {
                    // For kind 16, `data` is the parent GraphComponent and `target` is the Bag
                    // built by default-branch provider 8. The Bag's `first` slot holds the
                    // six-slot tuple: device, graph config, processor, state, request queue and
                    // session manager.
                    GraphComponent parent = (GraphComponent) this.data;
                    Bag bag = (Bag) this.target;
                    Tuple6 config = (Tuple6) bag.first;
                    int id = this.index;
                    switch (id) {
                        case 0:
                            {
                                // The scope, lock and slot come from Bag slots that provider 8
                                // wraps in CachedRef, so the controller shares single instances of
                                // each. `bag.second` is the owner component; in holders built by
                                // provider 8, it is the same component as `data`.
                                Scope scope = (Scope) ((LazyRef) bag.third).get();
                                Threads threads = (Threads) parent.threadsProvider.get();
                                Source source = (Source) parent.sourceProvider.get();
                                CameraGraphConfig graphConfig = (CameraGraphConfig) config.second;
                                Checks.checkNotNull(graphConfig);
                                GraphProcessor processor = (GraphProcessor) config.third;
                                RequestQueue requestQueue = (RequestQueue) config.fifth;
                                Lock lock = (Lock) ((LazyRef) bag.fourth).get();
                                Slot slot = (Slot) ((LazyRef) bag.ninth).get();
                                GraphComponent owner = (GraphComponent) bag.second;
                                Threads ownerThreads = (Threads) owner.threadsProvider.get();
                                CameraGraphConfig ownerConfig = (CameraGraphConfig) config.second;
                                Checks.checkNotNull(ownerConfig);
                                GraphState ownerState = (GraphState) config.fourth;
                                FrameRegistry ownerFrames = (FrameRegistry) owner.frameRegistryProvider.get();
                                Source ownerSource = (Source) owner.sourceProvider.get();
                                SessionFactory sessionFactory = new SessionFactory(ownerThreads, ownerConfig, ownerState, ownerFrames, ownerSource);
                                Limiter limiter = (Limiter) parent.limiterProvider.get();
                                Cache cache = (Cache) parent.cacheProvider.get();
                                FrameRegistry frames = (FrameRegistry) parent.frameRegistryProvider.get();
                                Timeouts timeouts = (Timeouts) parent.timeoutsProvider.get();
                                Device device = (Device) config.first;
                                SessionManager sessionManager = (SessionManager) config.sixth;
                                GraphState state = (GraphState) config.fourth;
                                Timer timer = (Timer) parent.timerProvider.get();
                                result = new GraphController(scope, threads, source, graphConfig, processor, requestQueue, lock, slot,
                                        sessionFactory, limiter, cache, frames, timeouts, device, sessionManager, state, timer);
                                break;
                            }
                        case 1:
                            {
                                Threads threads = (Threads) parent.threadsProvider.get();
                                ParentJob parentJob = (ParentJob) parent.parentJobProvider.get();
                                threads.getClass();
                                parentJob.getClass();
                                // Builds a coroutine scope whose context joins the parent job, the
                                // threads' dispatcher and a fixed thread label.
                                result = Coroutines.scope(Tasks.combine(new ValueHolder(parentJob),
                                        Tasks.combine(threads.dispatcher, new ThreadLabel("CXCP-Camera2Controller"))));
                                break;
                            }
                        case 2:
                            {
                                LazyRef adapterFactory = parent.adapterFactoryProvider;
                                Threads threads = (Threads) parent.threadsProvider.get();
                                CameraGraphConfig graphConfig = (CameraGraphConfig) config.second;
                                Checks.checkNotNull(graphConfig);
                                ParentJob parentJob = (ParentJob) parent.parentJobProvider.get();
                                adapterFactory.getClass();
                                threads.getClass();
                                parentJob.getClass();
                                String cameraId = graphConfig.cameraId;
                                result = new Lock(adapterFactory, threads, cameraId, parentJob);
                                break;
                            }
                        case 3:
                            {
                                // The five candidates map to providers 4, 5, 6, 7 and 8 of this
                                // branch; each must be non-null, though only four can be chosen
                                // below. The choice goes by session mode and API level.
                                ProviderHolder baseFactory = (ProviderHolder) bag.fifth;
                                ProviderHolder highSpeedFactory = (ProviderHolder) bag.eleventh;
                                ProviderHolder legacyFactory = (ProviderHolder) bag.sixth;
                                ProviderHolder pieFactory = (ProviderHolder) bag.seventh;
                                ProviderHolder extensionFactory = (ProviderHolder) bag.eighth;
                                CameraGraphConfig graphConfig = (CameraGraphConfig) config.second;
                                Checks.checkNotNull(graphConfig);
                                baseFactory.getClass();
                                highSpeedFactory.getClass();
                                legacyFactory.getClass();
                                pieFactory.getClass();
                                extensionFactory.getClass();
                                int sessionMode = graphConfig.sessionMode;
                                // Mode 2 needs API 31 or higher. Below that an error is logged and
                                // `result` stays null, so the cached slot is null.
                                if (sessionMode == 2) {
                                    if (Build.VERSION.SDK_INT >= 31) {
                                        result = (Slot) extensionFactory.get();
                                        break;
                                    }
                                    Logger2.error("Cannot use Extension sessions below Android S");
                                    break;
                                }
                                // From API 28 on, every mode other than 2 uses the `seventh`
                                // provider, even mode 1. Example: mode 1 on API 29 picks
                                // `seventh`, while mode 1 on API 27 picks `eleventh` and mode 0 on
                                // API 27 picks `sixth`.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    result = (Slot) pieFactory.get();
                                    break;
                                }
                                if (sessionMode == 1) {
                                    result = (Slot) highSpeedFactory.get();
                                    break;
                                }
                                result = (Slot) legacyFactory.get();
                                break;
                            }
                        case 4:
                            {
                                Threads threads = (Threads) parent.threadsProvider.get();
                                GraphState state = (GraphState) config.fourth;
                                CameraGraphConfig graphConfig = (CameraGraphConfig) config.second;
                                Checks.checkNotNull(graphConfig);
                                // Providers 4 and 6 build the same type with the same inputs; only
                                // the last argument differs, 0 here and 1 in provider 6.
                                result = new LengthCountingStream(threads, state, graphConfig, 0);
                                break;
                            }
                        case 5:
                            {
                                GraphState state = (GraphState) config.fourth;
                                Threads threads = (Threads) parent.threadsProvider.get();
                                result = new ProtobufImpl(state, threads);
                                break;
                            }
                        case 6:
                            {
                                Threads threads = (Threads) parent.threadsProvider.get();
                                GraphState state = (GraphState) config.fourth;
                                CameraGraphConfig graphConfig = (CameraGraphConfig) config.second;
                                Checks.checkNotNull(graphConfig);
                                result = new LengthCountingStream(threads, state, graphConfig, 1);
                                break;
                            }
                        case 7:
                            {
                                Threads threads = (Threads) parent.threadsProvider.get();
                                CameraGraphConfig graphConfig = (CameraGraphConfig) config.second;
                                Checks.checkNotNull(graphConfig);
                                GraphState state = (GraphState) config.fourth;
                                result = new IntEncoding(threads, graphConfig, state);
                                break;
                            }
                        case 8:
                            {
                                Threads threads = (Threads) parent.threadsProvider.get();
                                CameraGraphConfig graphConfig = (CameraGraphConfig) config.second;
                                Checks.checkNotNull(graphConfig);
                                GraphState state = (GraphState) config.fourth;
                                Gate gate = (Gate) parent.gateProvider.get();
                                Source source = (Source) parent.sourceProvider.get();
                                result = new CaptureSessionFactory(threads, graphConfig, state, gate, source);
                                break;
                            }
                        default:
                            throw new AssertionError(id);
                    }
                    return result;
                }
            default:
                {
                    // In the default branch, `data` is the GraphComponent and `target` is the
                    // GraphScope; most dependencies come from the scope's providers.
                    int id = this.index;
                    Object value;
                    switch (id) {
                        case 0:
                            {
                                // The processor provider is called twice, and each result is
                                // passed as its own argument. Whether both are the same object
                                // depends on how that provider caches.
                                CameraGraphConfig graphConfig = (CameraGraphConfig) ((GraphScope) this.target).configPair.config;
                                Checks.checkNotNull(graphConfig);
                                ProtoEnum metadata = (ProtoEnum) ((GraphScope) this.target).metadataProvider.get();
                                GraphProcessor processor = (GraphProcessor) ((GraphScope) this.target).processorProvider.get();
                                GraphProcessor sameProcessor = (GraphProcessor) ((GraphScope) this.target).processorProvider.get();
                                GraphState state = (GraphState) ((GraphScope) this.target).stateProvider.get();
                                RequestQueue requestQueue = (RequestQueue) ((GraphScope) this.target).requestQueueProvider.get();
                                GraphController controller = (GraphController) ((GraphScope) this.target).timebase.get();
                                IslandView islandView = (IslandView) ((GraphScope) this.target).islandViewProvider.get();
                                FrameBuffer frameBuffer = (FrameBuffer) ((GraphScope) this.target).frameBufferProvider.get();
                                ProtobufConfig protobufConfig = (ProtobufConfig) ((GraphComponent) this.data).protobufConfigProvider.get();
                                GraphScope scope = (GraphScope) this.target;
                                Device device = (Device) scope.configPair.device;
                                FrameReader frameReader = (FrameReader) scope.frameReaderProvider.get();
                                FrameDistributor distributor = (FrameDistributor) ((GraphScope) this.target).frameDistributorProvider.get();
                                FrameStore frameStore = (FrameStore) ((GraphScope) this.target).frameStoreProvider.get();
                                Scope coroutineScope = (Scope) ((GraphScope) this.target).scopeProvider.get();
                                GraphImpl graphImpl = (GraphImpl) ((GraphScope) this.target).graphImplProvider.get();
                                value = new CameraGraph(graphConfig, metadata, processor, sameProcessor, state, requestQueue, controller,
                                        islandView, frameBuffer, protobufConfig, device, frameReader, distributor, frameStore, coroutineScope,
                                        graphImpl);
                                break;
                            }
                        case 1:
                            {
                                CameraGraphConfig graphConfig = (CameraGraphConfig) ((GraphScope) this.target).configPair.config;
                                Checks.checkNotNull(graphConfig);
                                SessionManager sessionManager = (SessionManager) ((GraphScope) this.target).sessionManagerProvider.get();
                                sessionManager.getClass();
                                String cameraId = graphConfig.cameraId;
                                cameraId.getClass();
                                // Looks up the session manager's entry for this graph's camera id;
                                // both the manager and the id must be non-null.
                                value = sessionManager.cameras.lookup(cameraId);
                                break;
                            }
                        case 2:
                            {
                                StreamRegistry registry = (StreamRegistry) ((GraphComponent) this.data).streamRegistryProvider.get();
                                Checks.checkNotNull((CameraGraphConfig) ((GraphScope) this.target).configPair.config);
                                GraphListener listener = (GraphListener) ((GraphComponent) this.data).graphListenerProvider.get();
                                registry.getClass();
                                listener.getClass();
                                // The config must be present and the listener non-null before the
                                // registry's default streams are returned; a null stream set
                                // throws.
                                value = registry.defaultStreams;
                                Checks.checkNotNull(value);
                                break;
                            }
                        case 3:
                            {
                                Threads threads = (Threads) ((GraphComponent) this.data).threadsProvider.get();
                                ConfigPair pair = ((GraphScope) this.target).configPair;
                                Device device = (Device) pair.device;
                                CameraGraphConfig graphConfig = (CameraGraphConfig) pair.config;
                                Checks.checkNotNull(graphConfig);
                                ListenerHub listenerHub = (ListenerHub) ((GraphScope) this.target).listenerHubProvider.get();
                                List listeners = (List) ((GraphScope) this.target).listenersProvider.get();
                                FrameRegistry frames = (FrameRegistry) ((GraphComponent) this.data).frameRegistryProvider.get();
                                value = new GraphProcessor(threads, device, graphConfig, listenerHub, listeners, frames);
                                break;
                            }
                        case 4:
                            value = new ListenerHub();
                            break;
                        case 5:
                            {
                                CameraGraphConfig graphConfig = (CameraGraphConfig) ((GraphScope) this.target).configPair.config;
                                Checks.checkNotNull(graphConfig);
                                ListenerHub listenerHub = (ListenerHub) ((GraphScope) this.target).listenerHubProvider.get();
                                IslandView islandView = (IslandView) ((GraphScope) this.target).islandViewProvider.get();
                                listenerHub.getClass();
                                islandView.getClass();
                                // Builds a mutable list in a fixed order: listener hub first,
                                // island view second, then the graph config's default listeners.
                                ArrayList list = Lists.mutableListOf(new Listener[]{listenerHub});
                                value = list;
                                list.add(islandView);
                                list.addAll(graphConfig.defaultListeners);
                                break;
                            }
                        case 6:
                            {
                                GraphState state = (GraphState) ((GraphScope) this.target).stateProvider.get();
                                FrameBuffer frameBuffer = (FrameBuffer) ((GraphScope) this.target).frameBufferProvider.get();
                                ProtoEnum metadata = (ProtoEnum) ((GraphScope) this.target).metadataProvider.get();
                                ClockSync clockSync = (ClockSync) ((GraphScope) this.target).clockSyncProvider.get();
                                state.getClass();
                                frameBuffer.getClass();
                                metadata.getClass();
                                clockSync.getClass();
                                CameraCharacteristics.Key<Integer> key = CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE;
                                key.getClass();
                                Integer timestampSource = (Integer) ((MetadataImpl) metadata).get(key);
                                if (timestampSource != null) {
                                    timestampSource.intValue();
                                }
                                value = new IslandView(state, frameBuffer);
                                break;
                            }
                        case 7:
                            {
                                Object lock = GraphState.LOCK;
                                ProtoEnum metadata = (ProtoEnum) ((GraphScope) this.target).metadataProvider.get();
                                CameraGraphConfig graphConfig = (CameraGraphConfig) ((GraphScope) this.target).configPair.config;
                                Checks.checkNotNull(graphConfig);
                                GraphComponent parent = (GraphComponent) this.data;
                                Object defaultCounter = FrameCounter.DEFAULT;
                                ((Threads) parent.threadsProvider.get()).getClass();
                                // Each GraphState gets its own new FrameCounter built with 8, and
                                // shares the scope's timebase.
                                FrameCounter counter = new FrameCounter(8);
                                Timebase timebase = ((GraphScope) this.target).timebase;
                                value = new GraphState(metadata, graphConfig, counter, timebase);
                                break;
                            }
                        case 8:
                            {
                                // Builds the child graph's provider set. The tuple and every Bag
                                // slot are filled before `bag.tenth.get()` runs, because the
                                // controller provider reads the `first`, `second`, `third`,
                                // `fourth` and `ninth` slots. Calling it earlier would find them
                                // null.
                                ConfigPair pair = ((GraphScope) this.target).configPair;
                                Device device = (Device) pair.device;
                                CameraGraphConfig graphConfig = (CameraGraphConfig) pair.config;
                                Checks.checkNotNull(graphConfig);
                                SessionManager sessionManager = (SessionManager) ((GraphScope) this.target).sessionManagerProvider.get();
                                GraphListener listener = (GraphListener) ((GraphComponent) this.data).graphListenerProvider.get();
                                GraphProcessor processor = (GraphProcessor) ((GraphScope) this.target).processorProvider.get();
                                GraphState state = (GraphState) ((GraphScope) this.target).stateProvider.get();
                                RequestQueue requestQueue = (RequestQueue) ((GraphScope) this.target).requestQueueProvider.get();
                                sessionManager.getClass();
                                listener.getClass();
                                processor.getClass();
                                state.getClass();
                                requestQueue.getClass();
                                RequestBuilder requestFactory = sessionManager.requestFactory;
                                graphConfig.getClass();
                                Tuple6 components = new Tuple6();
                                components.first = device;
                                components.second = graphConfig;
                                components.third = processor;
                                components.fourth = state;
                                components.fifth = requestQueue;
                                components.sixth = sessionManager;
                                // The parent component is taken from the request factory's `owner`
                                // field, not from this holder's `data`, and it is stored both in
                                // `bag.second` and in every new holder.
                                GraphComponent parent = (GraphComponent) requestFactory.owner;
                                Bag bag = new Bag();
                                bag.second = parent;
                                bag.first = components;
                                // The scope, lock, slot and controller are wrapped in CachedRef so
                                // each is built once per Bag. The factory holders in the `fifth`,
                                // `sixth`, `seventh`, `eighth` and `eleventh` slots are left
                                // unwrapped; the slot provider calls one of them and the cached
                                // slot keeps the result.
                                bag.third = CachedRef.of(new ProviderHolder(1, 16, parent, bag));
                                bag.fourth = CachedRef.of(new ProviderHolder(2, 16, parent, bag));
                                bag.fifth = new ProviderHolder(4, 16, parent, bag);
                                bag.eleventh = new ProviderHolder(5, 16, parent, bag);
                                bag.sixth = new ProviderHolder(6, 16, parent, bag);
                                bag.seventh = new ProviderHolder(7, 16, parent, bag);
                                bag.eighth = new ProviderHolder(8, 16, parent, bag);
                                bag.ninth = CachedRef.of(new ProviderHolder(3, 16, parent, bag));
                                bag.tenth = CachedRef.of(new ProviderHolder(0, 16, parent, bag));
                                value = (GraphController) ((LazyRef) bag.tenth).get();
                                // The new controller is added to the session manager's graph list
                                // while holding the manager's lock, so this write is serialized
                                // with any other code that takes the same lock.
                                synchronized (sessionManager.lock) {
                                    sessionManager.graphs.add(value);
                                }
                                Checks.checkNotNull(value);
                                break;
                            }
                        case 9:
                            {
                                GraphState state = (GraphState) ((GraphScope) this.target).stateProvider.get();
                                Timebase timebase = ((GraphScope) this.target).timebase;
                                Cache cache = (Cache) ((GraphComponent) this.data).cacheProvider.get();
                                state.getClass();
                                timebase.getClass();
                                cache.getClass();
                                StateFlowHolder stateFlow = state.stateFlow;
                                value = new RequestQueue(state, timebase, cache, stateFlow);
                                break;
                            }
                        case 10:
                            value = new FrameBuffer();
                            break;
                        case 11:
                            {
                                // Samples the clocks a few times, keeping the tightest measurement of each.
                                long bestMonotonicDelta = Long.MAX_VALUE;
                                long bestRealtimeDelta = Long.MAX_VALUE;
                                // Each attempt reads elapsed-realtime nanoseconds on both sides of
                                // a wall-clock read and keeps the smallest gap.
                                for (int attempt = 0; attempt < 3; attempt++) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    System.currentTimeMillis();
                                    long delta = SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos;
                                    if (delta < bestRealtimeDelta) {
                                        bestRealtimeDelta = delta;
                                    }
                                }
                                // `round` is declared at the top of `get()` with value 0, so this
                                // loop also runs three times. It reads `System.nanoTime` on both
                                // sides of an elapsed-realtime read and keeps the smallest gap.
                                for (; round < 3; round++) {
                                    long nanoTime = System.nanoTime();
                                    SystemClock.elapsedRealtimeNanos();
                                    long nanoTimeAfter = System.nanoTime();
                                    long delta = nanoTimeAfter - nanoTime;
                                    if (delta < bestMonotonicDelta) {
                                        long midpoint = (nanoTime + nanoTimeAfter) / 2;
                                        bestMonotonicDelta = delta;
                                    }
                                }
                                value = new ClockSync();
                                break;
                            }
                        case 12:
                            {
                                FrameStore frameStore = (FrameStore) ((GraphScope) this.target).frameStoreProvider.get();
                                GraphProcessor processor = (GraphProcessor) ((GraphScope) this.target).processorProvider.get();
                                Scope scope = (Scope) ((GraphScope) this.target).scopeProvider.get();
                                value = new FrameReader(frameStore, processor, scope);
                                break;
                            }
                        case 13:
                            value = new FrameStore();
                            break;
                        case 14:
                            {
                                Threads threads = (Threads) ((GraphComponent) this.data).threadsProvider.get();
                                ParentJob parentJob = (ParentJob) ((GraphComponent) this.data).parentJobProvider.get();
                                threads.getClass();
                                parentJob.getClass();
                                // Same scope recipe as kind-16 provider 1: parent job, the
                                // threads' dispatcher and a fixed thread label, here for the
                                // graph.
                                value = Coroutines.scope(Tasks.combine(new ValueHolder(parentJob),
                                        Tasks.combine(threads.dispatcher, new ThreadLabel("CXCP-Graph"))));
                                break;
                            }
                        case 15:
                            {
                                FrameStore frameStore = (FrameStore) ((GraphScope) this.target).frameStoreProvider.get();
                                GraphProcessor processor = (GraphProcessor) ((GraphScope) this.target).processorProvider.get();
                                Scope scope = (Scope) ((GraphScope) this.target).scopeProvider.get();
                                value = new FrameDistributor(frameStore, processor, scope);
                                break;
                            }
                        case 16:
                            {
                                Object lock = GraphImpl.LOCK;
                                GraphProcessor processor = (GraphProcessor) ((GraphScope) this.target).processorProvider.get();
                                ProtoEnum metadata = (ProtoEnum) ((GraphScope) this.target).metadataProvider.get();
                                SurfaceMap surfaceMap = (SurfaceMap) ((GraphScope) this.target).surfaceMapProvider.get();
                                ListenerHub listenerHub = (ListenerHub) ((GraphScope) this.target).listenerHubProvider.get();
                                value = new GraphImpl(processor, metadata, surfaceMap, listenerHub);
                                break;
                            }
                        case 17:
                            value = new SurfaceMap();
                            break;
                        default:
                            throw new AssertionError(id);
                    }
                    return value;
                }
        }
    }

    /**
     * Needs `(index + 1) * 2` slots. Example: four pairs stored in an Object[8] need 10, so the
     * array is grown first using `expandedCapacity`. A null key or value is rejected before either
     * slot is written, and the count rises only after both are stored. Repeated keys are kept;
     * build can report them.
     */
    public void put(Object obj, Object obj2) {
        int i = (this.index + 1) * 2;
        Object[] objArr = (Object[]) this.data;
        if (i > objArr.length) {
            this.data = Arrays.copyOf(objArr, Capacity.expandedCapacity(objArr.length, i));
        }
        Objects2.checkEntryNotNull(obj, obj2);
        Object[] objArr2 = (Object[]) this.data;
        int count = this.index;
        int i2 = count * 2;
        objArr2[i2] = obj;
        objArr2[i2 + 1] = obj2;
        this.index = count + 1;
    }

    /**
     * Grows the array once for the whole set before adding, so the per-entry puts find enough room
     * and do not regrow one by one. Each entry still goes through put and its null checks.
     */
    public void putAll(Set set) {
        if (set != null) {
            int length = (set.size() + this.index) * 2;
            Object[] objArr = (Object[]) this.data;
            if (length > objArr.length) {
                this.data = Arrays.copyOf(objArr, Capacity.expandedCapacity(objArr.length, length));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) set) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Points the shared TsBuffer at the empty-packet array, dropping whatever the last
     * findTimestamp read.
     */
    @Override // Projector
    public void flush() {
        TsBuffer buffer = (TsBuffer) this.target;
        byte[] data = EmptyPackets.EMPTY;
        buffer.getClass();
        buffer.reset(data, data.length);
    }

    /**
     * Resends the last request stored in `data` by handleResponse, so that must have run first.
     * The CSeq, User-Agent, Session and Authorization headers are skipped and regenerated by
     * buildRequest with a new sequence number and current session values; every other header is
     * copied unchanged.
     */
    public void sendRequest() {
        ((RtspResponse) this.data).getClass();
        Headers headers = ((RtspResponse) this.data).headers.values;
        HashMap hashMap = new HashMap<>();
        KeyIterator keys = ((KeySet) headers.map.keySet()).keyIterator();
        while (true) {
            EntryKeyIterator iterator = (EntryKeyIterator) keys;
            if (!iterator.hasNext()) {
                break;
            }
            String key = (String) iterator.next();
            // Each copied header value must be non-null, or `checkNotNull` throws.
            if (!key.equals("CSeq") && !key.equals("User-Agent") && !key.equals("Session") && !key.equals("Authorization")) {
                hashMap.put(key, (String) Objects2.checkNotNull(headers.get(key)));
            }
        }
        RtspResponse response = (RtspResponse) this.data;
        handleResponse(buildRequest(response.method, ((RtspSession) this.target).sessionId, hashMap, response.uri));
    }

    /**
     * The CSeq header must be present and numeric, or this throws. `checkState` requires that no
     * request with that number is still pending, so a reused sequence number fails here before
     * anything is sent. The request is recorded as pending, serialized, sent, and then kept in
     * `data` for sendRequest.
     */
    public void handleResponse(RtspResponse response) {
        String cseq = response.headers.get("CSeq");
        cseq.getClass();
        int parseInt = Integer.parseInt(cseq);
        RtspSession rtspSession = (RtspSession) this.target;
        SparseArray sparseArray = rtspSession.pendingRequests;
        Asserts.checkState(sparseArray.get(parseInt) == null);
        sparseArray.append(parseInt, response);
        Packet packet = RtspCodec.serialize(response);
        rtspSession.sender.send(packet);
        this.data = response;
    }

    /**
     * On API 35 and above, changes the view's sensitivity only when it differs from the current
     * value, then invalidates the view so it redraws. A missing view only logs a warning. Older
     * devices log an error instead of changing anything.
     */
    public void setContentSensitivity(int i) {
        int viewId = this.index;
        if (Build.VERSION.SDK_INT >= 35) {
            View findViewById = ((Activity) this.data).findViewById(viewId);
            if (findViewById != null) {
                if (findViewById.getContentSensitivity() == i) {
                    return;
                }
                findViewById.setContentSensitivity(i);
                findViewById.invalidate();
                return;
            }
            Logger2.warn(Strings.format("FlutterView with ID ", "not found", viewId));
            return;
        }
        Logger2.error("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
    }

    /**
     * Drains a SplitIterator over this holder and its strategy into an unmodifiable list. Null
     * input throws at once, before iteration starts.
     */
    public List split(CharSequence charSequence) {
        charSequence.getClass();
        CompatHolder strategy = (CompatHolder) this.target;
        strategy.getClass();
        SplitIterator iterator = new SplitIterator(strategy, this, charSequence);
        ArrayList arrayList = new ArrayList<>();
        while (iterator.hasNext()) {
            arrayList.add((String) iterator.next());
        }
        return Collections.unmodifiableList(arrayList);
    }

    @Override // Projector
    public SeekResult findTimestamp(ExtractorInput input, long targetTimestamp) {
        long position = input.getPosition();
        int bytesToSearch = (int) Math.min(112800, input.getLength() - position);
        TsBuffer buffer = (TsBuffer) this.target;
        buffer.reset(bytesToSearch);
        input.readFully(buffer.data, 0, bytesToSearch);
        int limit = buffer.limit;
        long lastPacketEnd = -1L;
        long lastPcrOffset = -1L;
        // This value is the "no timestamp" marker: `readPcr` returns it for packets without a PCR,
        // and it marks that no PCR has been seen yet.
        long lastPcrTimestamp = -9223372036854775807L;
        while (buffer.bytesLeft() >= 188) {
            byte[] data = buffer.data;
            int syncOffset = buffer.position;
            // Skip to the next sync byte (0x47).
            while (syncOffset < limit && data[syncOffset] != 71) {
                syncOffset++;
            }
            // If no sync byte is left, `syncOffset` reaches `limit`, `packetEnd` passes it and the
            // scan ends. A packet cut off at the end of the read also ends the scan.
            int packetEnd = syncOffset + 188;
            if (packetEnd > limit) {
                break;
            }
            long pcr = TsUtil.readPcr(buffer, syncOffset, this.index);
            if (pcr != -9223372036854775807L) {
                long timestamp = ((PcrClock) this.data).adjust(pcr);
                // Example with target 1,000,000: PCRs of 700,000 then 1,200,000 give type 0 at the
                // 700,000 packet's offset. If 1,200,000 were the first PCR, the result would be
                // type -1 carrying 1,200,000.
                if (timestamp > targetTimestamp) {
                    if (lastPcrTimestamp == -9223372036854775807L) {
                        return new SeekResult(-1, timestamp, position);
                    }
                    return new SeekResult(0, -9223372036854775807L, position + lastPcrOffset);
                }
                // Close-enough test. Example: target 1,000,000 and timestamp 950,000 gives
                // 1,050,000, which is above the target, so the seek lands on this packet.
                if (100000L + timestamp > targetTimestamp) {
                    return new SeekResult(0, -9223372036854775807L, position + syncOffset);
                }
                lastPcrTimestamp = timestamp;
                lastPcrOffset = syncOffset;
            }
            buffer.setPosition(packetEnd);
            lastPacketEnd = packetEnd;
        }
        // Every PCR was below the target. The result reports the last PCR timestamp and the
        // position just past the last complete packet, where a later search can continue.
        if (lastPcrTimestamp != -9223372036854775807L) {
            return new SeekResult(-2, lastPcrTimestamp, position + lastPacketEnd);
        }
        return SeekResult.UNKNOWN;
    }

    /**
     * Same pair layout as put, growing with `ArrayCapacity.newCapacity` when `(index + 1) * 2`
     * exceeds the length. Unlike put, it does no null check on the name or value.
     */
    public void add(String str, Value value) {
        int i = this.index + 1;
        Object[] objArr = (Object[]) this.data;
        int length = objArr.length;
        int i2 = i + i;
        if (i2 > length) {
            this.data = Arrays.copyOf(objArr, ArrayCapacity.newCapacity(length, i2));
        }
        Object[] objArr2 = (Object[]) this.data;
        int i3 = this.index;
        int i4 = i3 * 2;
        objArr2[i4] = str;
        objArr2[i4 + 1] = value;
        this.index = i3 + 1;
    }

    public byte[] toByteArray(int i) {
        // The shared Bag's `eighth` flag is true only for mode 0, since `0 ^ 1` is 1 while `1 ^ 1`
        // is 0; its `sixth` flag is set false. A new Renderer over the Bag is attached to the
        // holder before encoding.
        StreamHolder holder = (StreamHolder) this.data;
        ((Bag) this.target).eighth = 1 == (i ^ 1);
        ((Bag) this.target).sixth = Boolean.FALSE;
        holder.renderer = new Renderer((Bag) this.target);
        try {
            Registry.init();
            Registry registry = Registry.DEFAULT;
            // Any nonzero mode encodes in binary. The registry fills an encoder config, and copies
            // of its object and value encoder maps feed a ValueWriter. If no encoder is registered
            // for Payload, an EncodingException is thrown. An IOException during encoding is
            // caught, and the bytes written so far are returned.
            if (i != 0) {
                Payload payload = new Payload(holder);
                EncoderConfig config = new EncoderConfig(0);
                registry.register(config);
                HashMap hashMap = new HashMap<>((HashMap) config.objectEncoders);
                HashMap hashMap2 = new HashMap<>((HashMap) config.valueEncoders);
                MetaInfo meta = (MetaInfo) config.fallbackEncoder;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    ValueWriter writer = new ValueWriter(byteArrayOutputStream, hashMap, hashMap2, meta);
                    Encoder encoder = (ObjectEncoder) hashMap.get(Payload.class);
                    if (encoder == null) {
                        throw new EncodingException("No encoder for " + Payload.class);
                    }
                    encoder.encode(payload, writer);
                } catch (IOException e) {
                }
                return byteArrayOutputStream.toByteArray();
            }
            // Mode 0 writes the payload as text with keys sorted. An IOException is caught, and
            // whatever text was written is converted to UTF-8 bytes.
            Payload payload2 = new Payload(holder);
            Options options = new Options();
            registry.register(options);
            options.sortKeys = true;
            StringWriter stringWriter = new StringWriter();
            try {
                IslandRunnable jsonWriter = new IslandRunnable(stringWriter, options.indent, options.newline, options.spaceAfter, options.sortKeys);
                jsonWriter.add(payload2);
                jsonWriter.close();
                jsonWriter.writer.flush();
            } catch (IOException e2) {
            }
            return stringWriter.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e3) {
            // Only failure to encode as UTF-8 escapes, wrapped in an
            // UnsupportedOperationException.
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e3);
        }
    }

    /**
     * Starts a named HandlerThread with `index` as its priority, then builds the Handler that post
     * uses on that thread's looper. `stop()` undoes both.
     */
    @Override // Poster
    public void start() {
        HandlerThread handlerThread = new HandlerThread("Sqflite", this.index);
        this.data = handlerThread;
        handlerThread.start();
        this.target = new Handler(((HandlerThread) this.data).getLooper());
    }

    /**
     * For kind 2, prints a status line such as "HTTP/1.1 200 OK". Any version other than HTTP_1_0
     * prints as 1.1, and a null message prints as "null". Other kinds use the default Object form.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                StringBuilder sb = new StringBuilder();
                if (((HttpVersion) this.data) == HttpVersion.HTTP_1_0) {
                    sb.append("HTTP/1.0");
                } else {
                    sb.append("HTTP/1.1");
                }
                sb.append(' ').append(this.index);
                sb.append(' ').append((String) this.target);
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
