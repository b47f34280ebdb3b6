/*
 * Keeps two untyped slots, primary and secondary, whose meaning is fixed by the constructor that
 * filled them; each method casts the slots to the types it expects, so an instance must only be
 * used for the role it was built for. Roles include loading an extension constructor behind a
 * failure flag, queuing player events for a delegate, registering primitive constructors, holding
 * a wake lock, building renderers, routing platform-view calls between two delegates, caching
 * transport backends, handling a websocket handshake and building key parameters. Setters such as
 * setDelegate and setKeySize fill the same slot that flushEvents and build later read.
 */
package app.platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.u0_2;

import media.AppSettings;
import media.SampleBuffer;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import app.codec.Bootstrap;
import app.codec.Guard;
import app.codec.ModelRequest;
import app.codec.ResultSink;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import proto.KeyCollection;

import render.Scheduler;

public final class SharedState implements PlatformHelper, inject.InstanceProvider, hooks.Hook, eventchannel.StreamSource, io.flutter.plugin.platform.l_2, viewchannel.ViewsHandler, source.SourceFactory {
   /**
    * First slot. Its type depends on the constructor used, for example a Context, a lock, a
    * HashMap, an event delegate or a boxed key size.
    */
   public Object primary;

   /**
    * Second slot. Several methods treat null here as not yet created and fill it lazily: the wake
    * lock, the snapshot map and the backend map.
    */
   public Object secondary;

   /**
    * Mode 12 keeps only the context. Mode 22 stores the application context with a new
    * net.BaseSourceFactory(1). Mode 29 pairs the context with a CodecFactory that buildRenderers
    * later reads. Any other mode keeps the context and sets secondary to null.
    */
   private void initContext(Context context, int mode) {
      switch(mode) {
      case 12:
         this.primary = context;
         return;
      case 22:
         this.initFactory(context, new net.BaseSourceFactory(1));
         return;
      case 29:
         this.primary = context;
         this.secondary = new codec.CodecFactory(context, (byte)0);
         return;
      default:
         this.secondary = null;
         this.primary = context;
      }
   }

   /**
    * Stores the application context rather than the passed one, and keeps the factory for
    * createProvider.
    */
   private void initFactory(Context context, net.BaseSourceFactory factory) {
      this.primary = context.getApplicationContext();
      this.secondary = factory;
   }

   public SharedState() {
   }

   /**
    * Case 11 leaves primary null and secondary an empty ArrayList, the shape flushEvents expects.
    * Case 23 leaves secondary null, the shape getSnapshot expects before its first call. Case 8
    * pairs a ReentrantLock with a LinkedHashMap, and any other value gets two HashMaps.
    */
   public SharedState(int i) {
      switch (i) {
      case 8:
         this.primary = new ReentrantLock();
         this.secondary = new LinkedHashMap();
         return;
      case 11:
         this.secondary = new ArrayList();
         return;
      case 23:
         this.primary = new HashMap();
         return;
      default:
         this.primary = new HashMap();
         this.secondary = new HashMap();
      }
   }

   /**
    * The AtomicBoolean starts false and becomes true once loading the constructor fails with
    * ClassNotFoundException; createExtractor also synchronizes on it.
    */
   public SharedState(loader.ConstructorLoader constructorLoader) {
      this.primary = constructorLoader;
      this.secondary = new AtomicBoolean(false);
   }

   public SharedState(Context context, int mode) {
      this.initContext(context, mode);
   }

   /**
    * Bootstrap.ensureLoaded runs only after both slots are set.
    */
   public SharedState(setup.Options options) {
      this.secondary = new ModelRequest();
      this.primary = options;
      Bootstrap.ensureLoaded();
   }

   /**
    * Copies both builder maps, so later changes to the builder do not reach this instance;
    * registerPrimitiveConstructor writes into the constructors copy.
    */
   public SharedState(RegistryBuilder builder) {
      this.primary = new HashMap(builder.constructors);
      this.secondary = new HashMap(builder.wrappers);
   }

   public SharedState(KeyCollection keys, keyinfo.KeyDescriptor descriptor) {
      this.secondary = keys;
      this.primary = descriptor;
   }

   public SharedState(Object first, Object second) {
      this.primary = first;
      this.secondary = second;
   }

   public SharedState(Context context, net.BaseSourceFactory factory) {
      this.initFactory(context, factory);
   }

   public static SharedState createDefault() {
      return new SharedState(new setup.Options());
   }

   /**
    * The descriptor comes from the collection's own describe() output, converted through
    * KeyInfoConverter.
    */
   public static SharedState wrap(KeyCollection keys) {
      return new SharedState(keys, KeyInfoConverter.toKeyInfo(keys.describe()));
   }

   /**
    * Returns null when the extension class is absent, on this call or any earlier one; otherwise
    * returns a new ContainerParser built from params.
    */
   public extract.ContainerParser createExtractor(Object... params) {
      AtomicBoolean failed = (AtomicBoolean)this.secondary;
      Constructor constructor = null;
      // The flag doubles as the lock, so only one thread loads at a time. Each call made while the
      // flag is still false loads the constructor again. A ClassNotFoundException sets the flag so
      // later calls skip loading, and any other loading exception is wrapped in a
      // RuntimeException.
      synchronized(failed) {
         if (!((AtomicBoolean)this.secondary).get()) {
            try {
               constructor = ((loader.ConstructorLoader)this.primary).loadConstructor();
            } catch (ClassNotFoundException e) {
               ((AtomicBoolean)this.secondary).set(true);
            } catch (Exception e) {
               throw new RuntimeException("Error instantiating extension", e);
            }
         }
      }

      if (constructor == null) {
         return null;
      } else {
         // The instance is created outside the lock. Any failure from the constructor call or from
         // the cast becomes an IllegalStateException.
         try {
            return (extract.ContainerParser)constructor.newInstance(params);
         } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
         }
      }
   }

   /**
    * Posts a DispatchRunnable built from 21, this and the map to the main looper, so the map is
    * handled later on the main thread, not before this call returns.
    */
   public void dispatchOnMainThread(Map map) {
      (new Handler(Looper.getMainLooper())).post(new media.DispatchRunnable(21, this, map));
   }

   /**
    * Does nothing while primary is null, so queued events stay in the list until a delegate is set.
    * ErrorEvents go out as "VideoError" errors. Every other entry must be a PlayerEvent and goes
    * out in queue order.
    */
   public void flushEvents() {
      ArrayList list = (ArrayList)this.secondary;
      if (this.primary == null) {
         return;
      }

      // The size is read once before the loop. The list is cleared only after every entry has been
      // forwarded, so an exception from the delegate leaves all entries queued, including those
      // already sent.
      int size = list.size();
      int index = 0;
      while(index < size) {
         Object event = list.get(index);
         ++index;
         boolean isError = event instanceof videoplayer.ErrorEvent;
         eventchannel.EventStream forwarder = (eventchannel.EventStream)this.primary;
         if (isError) {
            String message = ((videoplayer.ErrorEvent)event).message;
            forwarder.error("VideoError", message);
            continue;
         }

         videoplayer.PlayerEvent playerEvent = (videoplayer.PlayerEvent)event;
         forwarder.success(playerEvent);
      }

      list.clear();
   }

   /**
    * Entries are keyed by a ConstructorKey built from keyClass and primitiveClass. Registering an
    * entry equal to the stored one again does nothing. A different entry for the same key goes to
    * ErrorHelper.throwFor and is not stored, and a null entry goes to NullChecks.fail.
    */
   public void registerPrimitiveConstructor(ConstructorEntry primitiveConstructor) throws GeneralSecurityException {
      HashMap constructors = (HashMap)this.primary;
      if (primitiveConstructor != null) {
         ConstructorKey identifier =
            new ConstructorKey(primitiveConstructor.keyClass, primitiveConstructor.primitiveClass);
         if (constructors.containsKey(identifier)) {
            ConstructorEntry existingConstructor = (ConstructorEntry)constructors.get(identifier);
            // Equality is checked in both directions, so an asymmetric equals on either object
            // cannot let a different entry pass as a duplicate.
            if (existingConstructor.equals(primitiveConstructor) && primitiveConstructor.equals(existingConstructor)) {
               return;
            }

            audio.ErrorHelper.throwFor(identifier,
               "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ");
            return;
         }

         constructors.put(identifier, primitiveConstructor);
         return;
      }

      checks.NullChecks.fail("primitive constructor must be non-null");
   }

   /**
    * Resets the flag to inactive with a null value, then delivers streamType to the sink held in
    * secondary.
    */
   public void clearState(String streamType) {
      flags.Flag flag = (flags.Flag)this.primary;
      flag.active = false;
      flag.value = null;
      ((ResultSink)this.secondary).deliver(streamType);
   }

   /**
    * Locks on the state object, so calls for the same instance are serialized. The lock is created
    * only on the first enable call and kept in secondary, and a disable call before that returns
    * without doing anything. Without the WAKE_LOCK permission or a PowerManager the call returns
    * early, and the next enable call tries again.
    */
   public static void updateWakeLock(SharedState state, boolean enable, boolean stayAwake) {
      synchronized(state) {
         if (enable && state.secondary == null) {
            if (((Context)state.primary).checkSelfPermission("android.permission.WAKE_LOCK") != PackageManager.PERMISSION_GRANTED) {
               logging.DebugLog.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
               return;
            }

            PowerManager powerManager = (PowerManager)((Context)state.primary).getSystemService("power");
            if (powerManager == null) {
               logging.DebugLog.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
               return;
            }

            PowerManager.WakeLock newLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
            state.secondary = newLock;
            // With reference counting turned off, one release undoes any number of acquire calls,
            // so repeated enable calls need no matching disable calls.
            newLock.setReferenceCounted(false);
         }

         PowerManager.WakeLock wakeLock = (PowerManager.WakeLock)state.secondary;
         if (wakeLock == null) {
            return;
         }

         // Enable with stayAwake false releases just like a disable. For example, (true, false)
         // creates the lock if needed and then releases it.
         if (enable && stayAwake) {
            wakeLock.acquire();
         } else {
            wakeLock.release();
         }
      }
   }

   @Override
   public source.Source createProvider() {
      // Each call builds a new ContextSource from the stored context and a fresh provider from the
      // stored factory.
      return new source.ContextSource((Context)this.primary, ((net.BaseSourceFactory)this.secondary).createProvider());
   }

   @Override
   public void createPlatformView(viewchannel.CreationRequest request) {
      // Looks up the factory for viewType in registry.Y; an unregistered type goes to
      // Validator.rejectValue and nothing is created. Creation params are decoded with the
      // factory's own codec only when present; otherwise the factory receives null.
      io.flutter.plugin.platform.t_2 controller = (io.flutter.plugin.platform.t_2)((io.flutter.plugin.platform.t_2)this.secondary).u0.secondary;
      io.flutter.plugin.platform.p_2 registry = controller.X;
      String viewType = request.viewType;
      int viewId = request.viewId;
      platformviews.ViewFactory viewfactory = (platformviews.ViewFactory)((HashMap)registry.Y).get(viewType);
      if (viewfactory == null) {
         validate.Validator.rejectValue(viewType, "Trying to create a platform view of unregistered type: ");
      } else {
         ByteBuffer params = request.params;
         Object args;
         if (params != null) {
            args = viewfactory.codec.decode(params);
         } else {
            args = null;
         }

         io.flutter.plugin.platform.h platformview = viewfactory.create(controller.Z, args);
         View view = platformview.getView();
         // The view is stored in controller.m0 under viewId only when getView returns one, and
         // only after its layout direction is set from the request; a null view goes to
         // Reporter.raise.
         if (view != null) {
            view.setLayoutDirection(request.direction);
            controller.m0.put(viewId, platformview);
         } else {
            reporting.Reporter.raise("PlatformView#getView() returned null, but an Android view reference was expected.");
         }
      }
   }

   @Override
   public void forwardClose(int viewId) {
      // When controller.h returns non-null for this id, the call goes to controller.u0; otherwise
      // it goes to the primary delegate's A0. forwardEvent, forwardIntEvent and forwardRemove
      // route the same way.
      io.flutter.plugin.platform.t_2 controller = (io.flutter.plugin.platform.t_2)this.secondary;
      if (controller.h(viewId) != null) {
         controller.u0.forwardClose(viewId);
      } else {
         ((io.flutter.plugin.platform.u_2)this.primary).A0.forwardClose(viewId);
      }
   }

   @Override
   public void forwardEvent(viewchannel.ViewRequest request) {
      io.flutter.plugin.platform.t_2 controller = (io.flutter.plugin.platform.t_2)this.secondary;
      if (controller.h(request.viewId) != null) {
         controller.u0.forwardEvent(request);
      } else {
         ((io.flutter.plugin.platform.u_2)this.primary).A0.forwardEvent(request);
      }
   }

   @Override
   public void forwardGesture(viewchannel.TouchEvent touch, callbacks.ResultCallback callback) {
      // Unlike forwardClose, when the secondary controller has the id the gesture is dropped
      // rather than forwarded, and the callback is not called.
      if (((io.flutter.plugin.platform.t_2)this.secondary).h(touch.viewId) != null) {
         return;
      }

      ((io.flutter.plugin.platform.u_2)this.primary).A0.forwardGesture(touch, callback);
   }

   @Override
   public void forwardIntEvent(int viewId, int eventType) {
      io.flutter.plugin.platform.t_2 controller = (io.flutter.plugin.platform.t_2)this.secondary;
      if (controller.h(viewId) != null) {
         controller.u0.forwardIntEvent(viewId, eventType);
      } else {
         ((io.flutter.plugin.platform.u_2)this.primary).A0.forwardIntEvent(viewId, eventType);
      }
   }

   @Override
   public void forwardMotionEvent(int viewId, double startX, double startY) {
      // As in forwardGesture, an id known to the secondary controller makes the call return
      // without forwarding.
      if (((io.flutter.plugin.platform.t_2)this.secondary).h(viewId) != null) {
         return;
      }

      ((io.flutter.plugin.platform.u_2)this.primary).A0.forwardMotionEvent(viewId, startX, startY);
   }

   @Override
   public void forwardRemove(int viewId) {
      io.flutter.plugin.platform.t_2 controller = (io.flutter.plugin.platform.t_2)this.secondary;
      if (controller.h(viewId) != null) {
         controller.u0.forwardRemove(viewId);
      } else {
         ((io.flutter.plugin.platform.u_2)this.primary).A0.forwardRemove(viewId);
      }
   }

   /**
    * Needs both slots: primary holds the boxed key size stored by setKeySize, and secondary holds
    * the Variant. A missing value goes to ErrorHelper.throwWith, and the method then returns null.
    */
   public keys.KeyParameters build() {
      Object keySize = this.primary;
      if (keySize == null) {
         audio.ErrorHelper.throwWith("Key size is not set");
         return null;
      } else if (this.secondary == null) {
         audio.ErrorHelper.throwWith("Variant is not set");
         return null;
      } else {
         return new keys.KeyParameters(
            (Integer)keySize, (keys.Variant)this.secondary);
      }
   }

   /**
    * Adds renderers in a fixed order: video, audio, subtitle, metadata, motion and image. All use
    * the stored context, and video and audio also share the stored CodecFactory. eventHandler must
    * be non-null because its looper is read for the subtitle and metadata renderers.
    */
   public render.RendererBase[] buildRenderers(Handler eventHandler, render.RenderListener videoRendererEventListener, render.RenderListener audioRendererEventListener, render.RenderListener textRendererOutput, render.RenderListener metadataRendererOutput) {
      ArrayList renderers = new ArrayList();
      Context context = (Context)this.primary;
      video.VideoRendererBuilder videoBuilder = new video.VideoRendererBuilder(context);
      codec.CodecFactory codecSelector = (codec.CodecFactory)(videoBuilder.codecFactory = (codec.CodecFactory)this.secondary);
      // Video settings: a 5000 ms joining time and 50 as maxDroppedFrames.
      videoBuilder.joiningTimeMs = 5000L;
      videoBuilder.handler = eventHandler;
      videoBuilder.listener = videoRendererEventListener;
      videoBuilder.maxDroppedFrames = 50;
      boolean built = videoBuilder.built;
      boolean flag = true;
      // A builder may be built only once. Handler and listener must be both set or both unset, so
      // eventHandler and the video listener must be both null or both non-null.
      Guard.check(!built);
      Handler handler = videoBuilder.handler;
      Guard.check(handler == null && videoBuilder.listener == null || handler != null && videoBuilder.listener != null);
      videoBuilder.built = true;
      renderers.add(new video.VideoRenderer(videoBuilder));
      audio.SinkBuilder sinkBuilder = new audio.SinkBuilder(context);
      Guard.check(!sinkBuilder.built);
      sinkBuilder.built = true;
      // The sink builder is marked built before its defaults are filled in: an empty
      // ProcessorChain and, when no config exists, a DeviceInfo, the DEFAULT mode and a SinkConfig
      // made from AppSettings.
      if ((processing.ProcessorChain)sinkBuilder.processors == null) {
         sinkBuilder.processors = new processing.ProcessorChain(new effects.Processor[0]);
      }

      audio.SinkConfig config = (audio.SinkConfig)sinkBuilder.config;
      render.DeviceInfo deviceInfo = (render.DeviceInfo)sinkBuilder.deviceInfo;
      if (config == null) {
         if (deviceInfo == null) {
            sinkBuilder.deviceInfo = new render.DeviceInfo(context);
         }

         if ((audio.SinkMode)sinkBuilder.mode == null) {
            sinkBuilder.mode = audio.SinkMode.DEFAULT;
         }

         AppSettings settings = new AppSettings(context);
         audio.Capabilities capabilities = context != null ? null : (audio.Capabilities)sinkBuilder.capabilities;
         Context settingsContext = (Context)settings.context;
         if (settingsContext == null) {
            settings.capabilities = capabilities;
         }

         render.DeviceInfo settingsInfo = (render.DeviceInfo)(settings.deviceInfo = (render.DeviceInfo)sinkBuilder.deviceInfo);
         settings.mode = (audio.SinkMode)sinkBuilder.mode;
         if (settingsInfo == null) {
            settings.deviceInfo = new render.DeviceInfo(settingsContext);
         }

         sinkBuilder.config = new audio.SinkConfig(settings);
      } else {
         // With a config already present, the checks pass only when both deviceInfo and mode are
         // unset.
         Guard.check(deviceInfo == null);
         Guard.check((audio.SinkMode)sinkBuilder.mode != null ? false : flag);
      }

      audio.AudioSinkImpl sink = new audio.AudioSinkImpl(sinkBuilder);
      Context rendererContext = (Context)this.primary;
      renderers.add(new audio.AudioRenderer(rendererContext, codecSelector, eventHandler, audioRendererEventListener, sink));
      // Subtitle and metadata renderers run on the event handler's looper.
      Looper looper = eventHandler.getLooper();
      renderers.add(new subtitles.SubtitleRenderer(textRendererOutput, looper));
      Looper metadataLooper = eventHandler.getLooper();
      renderers.add(new metadata.MetaRenderer(metadataRendererOutput, metadataLooper));
      renderers.add(new metadata.MetaRenderer(metadataRendererOutput, metadataLooper));
      renderers.add(new camera.MotionRenderer());
      // The image renderer gets its own CodecFactory built with 4, separate from the stored one
      // used for video and audio.
      renderers.add(new image.PictureRenderer(new codec.CodecFactory(context, 4)));
      return (render.RendererBase[])renderers.toArray(new render.RendererBase[0]);
   }

   @Override
   public void disposeView(viewchannel.CreationRequest request) {
      ((io.flutter.plugin.platform.u_2)this.primary).A0.disposeView(request);
   }

   /**
    * Builds the unmodifiable copy once and returns that same copy on every later call, so entries
    * added to primary afterwards never appear in it. The method is synchronized, so concurrent
    * first calls build only one copy.
    */
   public synchronized Map getSnapshot() {
      if (this.secondary == null) {
         this.secondary = Collections.unmodifiableMap(new HashMap((HashMap)this.primary));
      }

      return (Map)this.secondary;
   }

   @Override
   public Object get() {
      // Each call builds a new ContextStore from the holder's Context and the relay's current
      // value.
      Context context = (Context)((inject.ValueHolder)this.primary).value;
      Object value = ((relay.Relay)this.secondary).get();
      return new store.ContextStore(context, (u0_2)value);
   }

   @Override
   public void onCancel() {
      // Clearing the delegate makes flushEvents return early, so events keep queuing until
      // setDelegate supplies a new one.
      this.primary = null;
   }

   public extract.TrackSink getTrackOutput(int trackType) {
      // primary and secondary are parallel arrays: the first index whose track type equals
      // trackType selects the sample buffer at that same index. For example, types {2, 1} with
      // trackType 1 return buffer 1. An unmatched type is logged and gets a new
      // DiscardingTrackSink.
      for(int index = 0; index < ((int[])this.primary).length; ++index) {
         if (trackType == ((int[])this.primary)[index]) {
            return ((SampleBuffer[])this.secondary)[index];
         }
      }

      logging.DebugLog.error("BaseMediaChunkOutput", "Unmatched track of type: " + trackType);
      return new extract.DiscardingTrackSink();
   }

   @Override
   public boolean f(int viewId) {
      // Returns false whenever the secondary controller has the id, and otherwise the primary
      // delegate's answer.
      if (((io.flutter.plugin.platform.t_2)this.secondary).h(viewId) != null) {
         return false;
      } else {
         return ((io.flutter.plugin.platform.u_2)this.primary).f(viewId) ? true : false;
      }
   }

   @Override
   public View h(int viewId) {
      io.flutter.plugin.platform.t_2 controller = (io.flutter.plugin.platform.t_2)this.secondary;
      // Prefers the secondary controller's view for the id, calling its h twice, and falls back to
      // the primary delegate.
      if (controller.h(viewId) != null) {
         return controller.h(viewId);
      }

      return ((io.flutter.plugin.platform.u_2)this.primary).h(viewId);
   }

   public CctBackendFactory getBackend(String name) {
      // The backend map is built once from the TransportBackendDiscovery service metadata and
      // cached in secondary. This includes the empty map used when there is no PackageManager, no
      // service info or no metadata, so later calls never retry the lookup.
      if (this.secondary == null) {
         Context context = (Context)this.primary;

         BaseBundle bundle;
         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
               Log.w("BackendRegistry", "Context has no PackageManager.");
               bundle = null;
            } else {
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
               if (serviceInfo == null) {
                  Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                  bundle = null;
               } else {
                  bundle = serviceInfo.metaData;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            bundle = null;
         }

         Map backends;
         if (bundle == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            backends = Collections.EMPTY_MAP;
         } else {
            HashMap found = new HashMap();
            Iterator keyIterator = bundle.keySet().iterator();

            while(keyIterator.hasNext()) {
               String key = (String)keyIterator.next();
               Object value = bundle.get(key);
               // Only String values under keys starting with "backend:" count. Each
               // comma-separated name is trimmed, empty names are skipped, and each name maps to
               // the key minus its 8-character prefix. For example, key "backend:a.B" with value
               // "x, ,y" maps both x and y to "a.B". A name seen again under another key
               // overwrites the earlier mapping.
               if (value instanceof String && key.startsWith("backend:")) {
                  String[] names = ((String)value).split(",", -1);
                  int count = names.length;

                  for(int index = 0; index < count; ++index) {
                     String trimmed = names[index].trim();
                     if (!trimmed.isEmpty()) {
                        found.put(trimmed, key.substring(8));
                     }
                  }
               }
            }

            backends = found;
         }

         this.secondary = backends;
      }

      String className = (String)((Map)this.secondary).get(name);
      if (className == null) {
         return null;
      } else {
         try {
            // A name not in the map returns null. A known name is instantiated through its
            // no-argument constructor, and the listed reflection failures are logged and also
            // return null.
            return (CctBackendFactory)Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
         } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
         } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
         } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
         } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
         } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
         }

         return null;
      }
   }

   // Checks the upgrade response, reads the negotiated permessage-deflate parameters and starts the socket.
   public void handleHandshake(connection.HttpCall call, http.HttpResponse response) {
      connection.StreamExchange exchange = response.exchange;
      connection.DuplexStreams streams;
      try {
         ((websocket.MessageSink)this.primary).checkUpgrade(response, exchange);
         streams = exchange.openStreams();
      } catch (IOException e) {
         ((websocket.MessageSink)this.primary).fail(e);
         // If the upgrade check or opening the streams fails, the sink gets the error, the
         // response is closed, the exchange (when present) is completed, and the socket is never
         // started.
         ConfigReader.closeQuietly(response);
         if (exchange != null) {
            exchange.complete(true, true, (IOException)null);
         }

         return;
      }

      // Scans every Sec-WebSocket-Extensions header, matching the name while ignoring case. Each
      // comma-separated extension is split into its token and its ';'-separated parameters, with
      // surrounding spaces trimmed. Anything not understood sets unexpected instead of throwing,
      // so parsing always runs to the end.
      http.HeaderList headers = response.headers;
      int size = headers.size();
      boolean deflateEnabled = false;
      boolean clientNoContextTakeover = false;
      boolean serverNoContextTakeover = false;
      boolean unexpected = false;
      Integer clientMaxWindowBits = null;
      Integer serverMaxWindowBits = null;

      for(int i = 0; i < size; ++i) {
         if (strings.Texts.equalsIgnoringCase(headers.name(i), "Sec-WebSocket-Extensions")) {
            String header = headers.value(i);
            int pos = 0;

            while(pos < header.length()) {
               int extensionEnd = ConfigReader.indexOfDelimiter(header, ',', pos, 0, 4);
               int extensionTokenEnd = ConfigReader.indexOfChar(header, ';', pos, extensionEnd);
               int tokenStart = ConfigReader.skipLeadingSpaces(pos, header, extensionTokenEnd);
               String extensionToken = header.substring(tokenStart, ConfigReader.skipTrailingSpaces(tokenStart, header, extensionTokenEnd));
               pos = extensionTokenEnd + 1;
               // A second permessage-deflate extension, or any extension with another token, marks
               // the response unexpected.
               if (extensionToken.equalsIgnoreCase("permessage-deflate")) {
                  if (deflateEnabled) {
                     unexpected = true;
                  }

                  while(pos < extensionEnd) {
                     int parameterEnd = ConfigReader.indexOfChar(header, ';', pos, extensionEnd);
                     int equalsIndex = ConfigReader.indexOfChar(header, '=', pos, parameterEnd);
                     int nameStart = ConfigReader.skipLeadingSpaces(pos, header, equalsIndex);
                     String parameterName = header.substring(nameStart, ConfigReader.skipTrailingSpaces(nameStart, header, equalsIndex));
                     String value;
                     if (equalsIndex < parameterEnd) {
                        ++equalsIndex;
                        int valueStart = ConfigReader.skipLeadingSpaces(equalsIndex, header, parameterEnd);
                        value = header.substring(valueStart, ConfigReader.skipTrailingSpaces(valueStart, header, parameterEnd));
                        // A quoted value loses its surrounding quotes, so "10" written in quotes
                        // becomes 10.
                        if (value.length() >= 2 && strings.Texts.startsWith(value, "\"", false) && value.endsWith("\"")) {
                           value = value.substring(1, value.length() - 1);
                        }
                     } else {
                        value = null;
                     }

                     pos = parameterEnd + 1;
                     // Window-bit parameters need an integer value. A missing or non-numeric value
                     // leaves the bits null and falls through to mark unexpected, and a repeated
                     // parameter also marks it.
                     if (parameterName.equalsIgnoreCase("client_max_window_bits")) {
                        if (clientMaxWindowBits != null) {
                           unexpected = true;
                        }

                        if (value != null) {
                           clientMaxWindowBits = strings.Numbers.toIntOrNull(value);
                        } else {
                           clientMaxWindowBits = null;
                        }

                        if (clientMaxWindowBits != null) {
                           continue;
                        }
                     } else {
                        // The no_context_takeover flags take no value: a value or a repeat marks
                        // unexpected, but the flag is still set.
                        if (parameterName.equalsIgnoreCase("client_no_context_takeover")) {
                           if (clientNoContextTakeover) {
                              unexpected = true;
                           }

                           if (value != null) {
                              unexpected = true;
                           }

                           clientNoContextTakeover = true;
                           continue;
                        }

                        if (!parameterName.equalsIgnoreCase("server_max_window_bits")) {
                           if (parameterName.equalsIgnoreCase("server_no_context_takeover")) {
                              if (serverNoContextTakeover) {
                                 unexpected = true;
                              }

                              if (value != null) {
                                 unexpected = true;
                              }

                              serverNoContextTakeover = true;
                              continue;
                           }
                        } else {
                           if (serverMaxWindowBits != null) {
                              unexpected = true;
                           }

                           if (value != null) {
                              serverMaxWindowBits = strings.Numbers.toIntOrNull(value);
                           } else {
                              serverMaxWindowBits = null;
                           }

                           if (serverMaxWindowBits != null) {
                              continue;
                           }
                        }
                     }

                     // Reached by a parameter with an unknown name or an unusable window-bits
                     // value.
                     unexpected = true;
                  }

                  deflateEnabled = true;
                  continue;
               }

               unexpected = true;
            }
         }
      }

      // The parsed settings are stored on the sink even when they are unexpected.
      websocket.ExtensionSettings extensions = new websocket.ExtensionSettings(deflateEnabled, clientMaxWindowBits, clientNoContextTakeover, serverMaxWindowBits, serverNoContextTakeover, unexpected);
      ((websocket.MessageSink)this.primary).extensions = extensions;
      validation: {
         // Passes only when nothing was unexpected, no client_max_window_bits was given, and
         // server_max_window_bits is absent or between 8 and range.last. For example,
         // "permessage-deflate; server_max_window_bits=10" passes when 10 is at most range.last,
         // while "permessage-deflate; client_max_window_bits=12" fails.
         if (!unexpected && clientMaxWindowBits == null) {
            if (serverMaxWindowBits == null) {
               break validation;
            }

            ranges.Progression range = new ranges.IntSpan(8, 15, 1);
            int bits = serverMaxWindowBits;
            if (8 <= bits && bits <= range.last) {
               break validation;
            }
         }

         // On failure the pending queue is cleared under the sink's lock, and the sink is closed
         // with code 1010 and that reason; execution then continues into the start sequence below.
         websocket.MessageSink invalidSink = (websocket.MessageSink)this.primary;
         synchronized(invalidSink) {
            invalidSink.queue.clear();
            invalidSink.close("unexpected Sec-WebSocket-Extensions in response header", 1010);
         }
      }

      try {
         // The socket name joins the user agent, " WebSocket " and the redacted request target.
         // After start, a ScheduledTask built from the scheduler's runner, name, id and owner is
         // scheduled, then loopReader runs on the calling thread; any exception from these steps
         // goes to the sink's fail.
         String socketName = ConfigReader.userAgent + " WebSocket " + ((http.HttpTarget)((videoplayer.RequestHolder)this.secondary).target).redacted();
         ((websocket.MessageSink)this.primary).start(socketName, streams);
         websocket.MessageSink sink = (websocket.MessageSink)this.primary;
         Scheduler scheduler = sink.scheduler;
         scheduling.TaskRunner runner = (scheduling.TaskRunner)scheduler.runner;
         String queueName = (String)scheduler.name;
         int id = scheduler.id;
         work.TaskOwner owner = (work.TaskOwner)scheduler.owner;
         scheduler.schedule(new scheduling.ScheduledTask(runner, queueName, sink, id, owner));
         ((websocket.MessageSink)this.primary).loopReader();
      } catch (Exception e) {
         ((websocket.MessageSink)this.primary).fail(e);
      }
   }

   @Override
   public boolean isSurfaceControlActive() {
      // Returns false when the secondary controller holds no FlutterJNI; otherwise asks
      // FlutterJNI.
      FlutterJNI flutterJni = ((io.flutter.plugin.platform.t_2)this.secondary).i0;
      return flutterJni == null ? false : flutterJni.IsSurfaceControlEnabled();
   }

   @Override
   public void setAccessibilityEnabled(boolean enabled) {
      ((io.flutter.plugin.platform.u_2)((io.flutter.plugin.platform.u_2)this.primary).A0.secondary).v0 = enabled;
   }

   @Override
   public void setDelegate(eventchannel.EventStream delegate) {
      // Installing a delegate does not flush by itself; queued events go out on the next
      // flushEvents call.
      this.primary = delegate;
   }

   /**
    * Stores the same bridge in both delegates, primary first.
    */
   @Override
   public void c(io.flutter.view.m_2 bridge) {
      ((io.flutter.plugin.platform.u_2)this.primary).m0.a = bridge;
      ((io.flutter.plugin.platform.t_2)this.secondary).l0.a = bridge;
   }

   @Override
   public long registerTexture(viewchannel.CreationRequest request) {
      return ((io.flutter.plugin.platform.u_2)this.primary).A0.registerTexture(request);
   }

   /**
    * Calls m on the primary delegate before the secondary one.
    */
   @Override
   public void m() {
      ((io.flutter.plugin.platform.u_2)this.primary).m();
      ((io.flutter.plugin.platform.t_2)this.secondary).m();
   }

   /**
    * Accepts only 32, 48 or 64 and stores the size boxed in primary for build; any other size
    * throws InvalidAlgorithmParameterException and leaves primary unchanged.
    */
   public void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
      int valid;
      if (keySize != 32 && keySize != 48 && keySize != 64) {
         valid = 0;
      } else {
         valid = 1;
      }

      if (valid == 0) {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", keySize));
      } else {
         this.primary = keySize;
      }
   }
}
