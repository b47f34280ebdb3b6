/*
 * Holds one small callback, chosen by an integer kind, together with the object it acts on, so a
 * single Function1 class can serve as a capture-result filter, a rotation listener, a completion
 * handler, a channel request sender, a graph builder or an appender. Each invoke casts both the
 * stored target and the argument to the types that kind expects, so pairing a kind with the wrong
 * target or argument type fails with ClassCastException. The callbacks keep no state of their own;
 * everything they change lives on the target, such as pending requests, configs, jobs or queues.
 * Kinds 0 to 15 each pick one body, and any other value returns a held result.
 */
package app.camera;

import android.hardware.camera2.CaptureResult;
import android.util.Size;

import app.assemble.AssembleIslandManager;
import app.assemble.AssembleIslandState;
import app.assemble.SessionResponseListener;
import app.atomic.AtomicCounter;
import app.codec.Rotations;
import app.collections.ItemOptions;
import app.collections.MapUtil;
import app.concurrent.Completer;
import app.config.CameraHandle;
import app.config.MutableOptions;
import app.config.OutputOptions;
import app.config.Rollbackable;
import app.config.UseCaseConfigBuilder;
import app.core.ActionBinding;
import app.core.Unit;
import app.events.EventHub;
import app.graph.GraphProvider;
import app.graph.JobHolder;
import app.job.Completion;
import app.job.CompletionTask;
import app.messaging.EventChannel;
import app.pipe.GraphConfig;
import app.pipe.GraphFactory;
import app.pipe.GraphId;
import app.platform2.PlatformHelper;
import app.preview.UseCaseRotationListener;
import app.projector.ProjectorBridge;
import app.queue.BoundedQueue;
import app.request.PendingRequest;
import app.signal.ResultSnapshot;
import app.signal.Signal;
import app.signal.SignalEvent;
import app.signal.SignalSource;
import app.signal.SignalWaiter;
import app.stream.Sink;
import app.stream.SinkOptions;
import app.usecase.CameraUseCase;
import app.usecase.ResultHolder;
import app.usecase.TypedConfigBuilder;

import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.collections.AbstractCollection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Runs one of several small callbacks on the bound target, chosen by kind.
public class ActionFunction implements Function1<Object, Object> {
    /**
     * Selects the branch of invoke and is fixed at construction, so one instance always runs the
     * same callback.
     */
    public final int kind;
    /**
     * The object the callback reads and mutates; its runtime type must match what the chosen kind
     * casts it to.
     */
    public final Object target;

    public ActionFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Binds the given sink under kind 10, so invoking this instance closes the sink; the options
     * argument is not stored.
     */
    public ActionFunction(Sink sink, SinkOptions unused) {
        this.kind = 10;
        this.target = sink;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                // The target is a map from each capture-result key to the list of values accepted
                // for that key.
                Map map = (Map) this.target;
                ResultSnapshot snapshot = (ResultSnapshot) arg;
                Objects.requireNonNull(snapshot);
                // The snapshot passes only when every key's value is in that key's list; the first
                // miss returns FALSE, and an empty map yields TRUE. For example {AF_STATE: [2, 4]}
                // passes a snapshot whose AF state is 4 and fails one whose AF state is 1.
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    CaptureResult.Key key = (CaptureResult.Key) entry.getKey();
                    List list = (List) entry.getValue();
                    Objects.requireNonNull(snapshot);
                    Objects.requireNonNull(key);
                    if (!CollectionsKt.contains(list, snapshot.values.get(key))) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.TRUE;
            }
            case 1: {
                // The target listens for rotation changes and the argument is the new target
                // rotation; nothing happens while no use case is attached.
                UseCaseRotationListener listener = (UseCaseRotationListener) this.target;
                int targetRotation = (Integer) arg;
                CameraUseCase useCase = listener.useCase;
                if (useCase != null) {
                    OutputOptions options = (OutputOptions) useCase.currentConfig;
                    // -1 is the default when no rotation is set, so an unset rotation always
                    // counts as different and forces the rebuild below.
                    int currentRotation = options.getRotation(-1);
                    int changed = 0;
                    if (currentRotation == -1 || currentRotation != targetRotation) {
                        // Works on a fresh builder made from the use case's own config rather than
                        // the merged current config, and checks the rotation again there before
                        // writing it.
                        UseCaseConfigBuilder builder = useCase.builderFor(useCase.useCaseConfig);
                        OutputOptions builtOptions = (OutputOptions) builder.build();
                        int builtRotation = builtOptions.getRotation(-1);
                        if (builtRotation == -1 || builtRotation != targetRotation) {
                            TypedConfigBuilder typedBuilder = (TypedConfigBuilder) builder;
                            // Builder kinds 0 and 1 set the single rotation option; any other
                            // builder kind also sets SECOND_ROTATION to the same value.
                            switch (typedBuilder.kind) {
                                case 0:
                                    typedBuilder.options.insert(OutputOptions.ROTATION, targetRotation);
                                    break;
                                case 1:
                                    typedBuilder.options.insert(OutputOptions.ROTATION, targetRotation);
                                    break;
                                default: {
                                    MutableOptions mutableOptions = typedBuilder.options;
                                    mutableOptions.insert(OutputOptions.ROTATION, targetRotation);
                                    mutableOptions.insert(OutputOptions.SECOND_ROTATION, targetRotation);
                                    break;
                                }
                            }
                        }
                        // Only a quarter-turn change swaps the stored size. For example, going
                        // from a built 270 degrees to a target of 0 gives |0 - 270| % 180 = 90, so
                        // 640x480 becomes 480x640, while going from 180 to 0 gives 0 and keeps the
                        // size.
                        if (builtRotation != -1 && targetRotation != -1 && builtRotation != targetRotation) {
                            int builtDegrees = Rotations.toDegrees(builtRotation);
                            int targetDegrees = Rotations.toDegrees(targetRotation);
                            if (Math.abs(targetDegrees - builtDegrees) % 180 == 90) {
                                Size size = (Size) builtOptions.retrieve(OutputOptions.SIZE, null);
                                // With no size option set there is nothing to swap, and only the
                                // rotation changes.
                                if (size != null) {
                                    TypedConfigBuilder sizeBuilder = (TypedConfigBuilder) builder;
                                    Size swapped = new Size(size.getHeight(), size.getWidth());
                                    switch (sizeBuilder.kind) {
                                        case 0:
                                            sizeBuilder.options.insert(OutputOptions.SIZE, swapped);
                                            break;
                                        case 1:
                                            sizeBuilder.options.insert(OutputOptions.SIZE, swapped);
                                            break;
                                        default:
                                            sizeBuilder.options.insert(OutputOptions.SIZE, swapped);
                                            break;
                                    }
                                }
                            }
                        }
                        // The rebuilt config replaces the use-case config. The current config is
                        // then either that config alone when no camera is bound, or its merge with
                        // the camera info, the extended config and the override config.
                        useCase.useCaseConfig = builder.build();
                        CameraHandle camera = useCase.camera();
                        if (camera == null) {
                            useCase.currentConfig = useCase.useCaseConfig;
                        } else {
                            useCase.currentConfig = useCase.mergeConfigs(camera.info(), useCase.extendedConfig, useCase.overrideConfig);
                        }
                        // This flag is set whenever the current rotation differed, even if the
                        // built config already held the target rotation, so listeners are notified
                        // in that case too.
                        changed = 1;
                    }
                    if (changed != 0) {
                        useCase.notifyUpdated();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // The argument must be non-null but is otherwise ignored; the result is whatever
                // the queue's take returns.
                BoundedQueue queue = (BoundedQueue) this.target;
                Objects.requireNonNull(arg);
                return queue.take();
            }
            case 3: {
                // Renders one element for a collection's text form, printing a placeholder instead
                // of the collection itself so that a collection containing itself does not recurse
                // forever.
                return arg == ((AbstractCollection) this.target) ? "(this Collection)" : String.valueOf(arg);
            }
            case 4: {
                Completer completer = (Completer) this.target;
                // Maps the outcome onto the completer: a null error completes it with null, a
                // CancellationException cancels it, and any other throwable fails it with that
                // throwable.
                Throwable error = (Throwable) arg;
                if (error != null) {
                    if (error instanceof CancellationException) {
                        completer.setCancelled();
                    } else {
                        completer.setException(error);
                    }
                } else {
                    completer.set(null);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                AssembleIslandManager assembleIslandManager = (AssembleIslandManager) this.target;
                String action = (String) arg;
                // Throws NullPointerException for a null action before any state is touched.
                action.getClass();
                PendingRequest pendingRequest = assembleIslandManager.pendingRequest;
                AssembleIslandState assembleIslandState = assembleIslandManager.state;
                // Sends only while a state exists, no unanswered action needs the app, and the
                // state allows this action now.
                if (assembleIslandState != null && !assembleIslandManager.needsApp) {
                    // Whether a request is already in flight is passed to canRunAction together
                    // with the current time in milliseconds.
                    boolean hasPending = pendingRequest.pending != null;
                    if (assembleIslandState.canRunAction(System.currentTimeMillis(), action, hasPending)) {
                        String sessionId = assembleIslandState.getString("sessionId");
                        ActionBinding slot = pendingRequest.pending;
                        String id;
                        // While a request is already pending no new id is made, so nothing below
                        // is sent; this path never replaces a pending request.
                        if (slot != null) {
                            id = null;
                        } else {
                            // Ids are the session id, a colon and a sequence that grows by one per
                            // request; for example, session "s1" with sequence 4 gives "s1:5".
                            long next = pendingRequest.sequence + 1;
                            pendingRequest.sequence = next;
                            id = sessionId + ":" + next;
                            pendingRequest.pending = new ActionBinding(sessionId, id);
                        }
                        if (id != null) {
                            // Picks the status text by action: one message for pause, one for
                            // undo, and for any other action a sync message followed by the device
                            // label.
                            assembleIslandManager.lastEvent = action.equals("pause") ? "正在更新计时" : action.equals("undo") ? "正在撤销" : "正在同步到".concat(assembleIslandState.getDeviceLabel());
                            // Schedules actionTimeout 90000 ms (90 s) later.
                            assembleIslandManager.handler.postDelayed(assembleIslandManager.actionTimeout, 90000L);
                            assembleIslandManager.postStatusUpdate();
                            MethodChannel channel = assembleIslandManager.channel;
                            ActionBinding requestBinding = new ActionBinding("requestId", id);
                            ActionBinding workBinding = new ActionBinding("workId", assembleIslandState.getLong("workId"));
                            ActionBinding sessionBinding = new ActionBinding("sessionId", assembleIslandState.getString("sessionId"));
                            ActionBinding scopeBinding = new ActionBinding("scopeVersion", assembleIslandState.getString("scopeVersion"));
                            // currentColorId is sent as a Long when the stored value is any
                            // Number, so a missing or non-numeric value is sent as null.
                            Object colorValue = assembleIslandState.values.get("currentColorId");
                            Number number = colorValue instanceof Number ? (Number) colorValue : null;
                            Long colorId = number != null ? Long.valueOf(number.longValue()) : null;
                            // Sends an "action" call carrying the request id, work id, session id,
                            // scope version, color id and action; the reply goes to a listener
                            // bound to this state and request id.
                            channel.invokeMethod("action", MapUtil.mapOf(new ActionBinding[]{requestBinding, workBinding, sessionBinding, scopeBinding, new ActionBinding("currentColorId", colorId), new ActionBinding("action", action)}), new SessionResponseListener(assembleIslandManager, assembleIslandState, id));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                ProjectorBridge bridge = (ProjectorBridge) this.target;
                String sessionId = (String) arg;
                // Throws NullPointerException for a null session id.
                sessionId.getClass();
                // Only the session currently active is disconnected; clearing it before the
                // channel call makes a repeat call for the same id do nothing.
                if (Intrinsics.areEqual(bridge.activeSession, sessionId)) {
                    bridge.activeSession = null;
                    bridge.methodChannel.invokeMethod("disconnect", sessionId, null);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                JobHolder holder = (JobHolder) this.target;
                Throwable error = (Throwable) arg;
                // Drops the job reference whether the job ended normally or with an error.
                holder.job = null;
                return Unit.INSTANCE;
            }
            case 8: {
                GraphProvider provider = (GraphProvider) this.target;
                GraphConfig config = (GraphConfig) arg;
                Objects.requireNonNull(config);
                GraphFactory factory = provider.factory;
                // The closed check and the creation run together under the factory lock; a closed
                // factory throws IllegalStateException instead of creating a graph.
                synchronized (factory.lock) {
                    if (factory.closed) {
                        throw new IllegalStateException("Check failed.");
                    }
                    AtomicCounter counter = GraphId.counter;
                    counter.getClass();
                    // Names each graph from a shared static counter that is incremented
                    // atomically; for example, a counter at 2 gives "CameraGraph-3", so each call
                    // gets a new number.
                    return factory.create(config, new GraphId("CameraGraph-" + AtomicCounter.UPDATER.incrementAndGet(counter)));
                }
            }
            case 9: {
                List list = (List) this.target;
                Throwable error = (Throwable) arg;
                // Rolls back each entry in list order; the error argument is not consulted.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((Rollbackable) it.next()).rollback();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Sink sink = (Sink) this.target;
                Throwable error = (Throwable) arg;
                // Closes the sink with a null cause whether or not an error arrived.
                sink.close(null);
                return Unit.INSTANCE;
            }
            case 11: {
                Completion completion = (CompletionTask) this.target;
                Throwable error = (Throwable) arg;
                // Completes with Unit whether or not an error arrived.
                completion.complete(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 12: {
                SignalWaiter waiter = (SignalWaiter) this.target;
                Throwable error = (Throwable) arg;
                // Completes the waiter's completion with Unit whether or not an error arrived.
                waiter.completion.complete(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 13: {
                SignalSource source = (SignalSource) this.target;
                Signal signal = (Signal) arg;
                // Wraps each non-null signal in a SignalEvent and sends it on the hub's channel.
                Objects.requireNonNull(signal);
                ((EventChannel) source.hub.channel).send(new SignalEvent(signal));
                return Unit.INSTANCE;
            }
            case 14: {
                // Appends the argument to the tail of the helper's fifth field, read as an
                // ItemOptions.
                PlatformHelper platformHelper = (PlatformHelper) this.target;
                ((ItemOptions) platformHelper.fifth).addLast(arg);
                return Unit.INSTANCE;
            }
            case 15: {
                // Appends the argument to the tail of the hub's backlog.
                EventHub hub = (EventHub) this.target;
                ((ItemOptions) hub.backlog).addLast(arg);
                return Unit.INSTANCE;
            }
            default: {
                // Kinds above 15 or below 0 land here; the argument is ignored and the holder's
                // current result is returned.
                ResultHolder holder = (ResultHolder) this.target;
                Void unused = (Void) arg;
                return holder.result;
            }
        }
    }
}
