/*
 * Packs many unrelated background tasks into one Runnable. The constructor stores a kind number
 * and a target object, and run() switches on the kind, casts the target to the type that branch
 * expects and calls into it. Kind 8 delegates to the private helper a(), which loads a font and
 * its metadata and reports to the loader's callback. Kind 7 posts a fresh instance of itself to
 * keep draining a queue. Apart from that self-posting, each branch reads and writes only its own
 * target's fields, often under that target's lock.
 */
package androidx.lifecycle;

import android.content.Context;
import android.graphics.Typeface;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weldetor.dmao_app.MainActivity;
import com.google.android.gms.internal.play_billing.r1_2;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import w0.b1_2;

/**
 * Single Runnable whose behaviour is chosen by kind; target holds the object that branch casts and
 * acts on, so the kind passed in must match the target's type or run() throws ClassCastException.
 */
public final class y_2 implements Runnable {
    /**
     * Selects the branch in run(). The two w0.h0_2 constructors fix it at 21 or 22, while other
     * values come from callers. Values outside 0 to 26 fall to the default branch.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch. For kind 22 it holds the message, not the player.
     */
    public final Object target;

    public y_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The int argument is never read; it only distinguishes this overload, so that kind 21 targets
     * the player itself.
     */
    public y_2(w0.h0_2 player, int unused) {
        this.kind = 21;
        this.target = player;
    }

    /**
     * The player argument is discarded, because run() for kind 22 needs only the message, which
     * becomes the target.
     */
    public y_2(w0.h0_2 player, b1_2 message) {
        this.kind = 22;
        this.target = message;
    }

    // Loads the emoji font and its metadata, then reports success or failure to the registered callback.
    private final void a() {
        i0.m_2 loader = (i0.m_2) this.target;
        // Returns early when no callback is registered, so no font work is done for a loader whose
        // callback is null.
        synchronized (loader.r) {
            if (loader.v == null) {
                return;
            }
        }
        try {
            x.h font = loader.c();
            int result = font.f;
            if (result == 2) {
                synchronized (loader.r) {
                }
            }
            // Any non-zero status aborts. The exception is caught below and routed to the
            // callback's e0; for example, status 1 yields "fetchFonts result is not OK. (1)".
            if (result != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
            }
            e0.m_2 metadataRepo;
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.o;
                x.h[] fonts = new x.h[]{font};
                // Each beginSection is paired with an endSection in a finally, so the nested trace
                // sections close even when typeface creation or metadata parsing throws.
                Trace.beginSection(q0.i_2.Q("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = u.c_2.a.m(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = q0.i_2.A(loader.o, font.a);
                // Both the mapped font file and the typeface are required. A null from either is
                // turned into an exception, so the failure path reports it.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new e0.m_2(typeface, j5.a_2.I(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have changed while the font
            // was loading. If it is now null, the result is dropped.
            synchronized (loader.r) {
                r1_2 callback = loader.v;
                if (callback != null) {
                    callback.f0(metadataRepo);
                }
            }
            // loader.a() is called on both the success and the failure path, after the callback
            // has been told.
            loader.a();
        } catch (Throwable throwable) {
            synchronized (loader.r) {
                r1_2 callback = loader.v;
                if (callback != null) {
                    callback.e0(throwable);
                }
            }
            loader.a();
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                b0_2 owner = (b0_2) this.target;
                u_2 registry = owner.t;
                // With p and o both zero, ON_PAUSE and then ON_STOP are dispatched and q and r
                // become true. With p zero but o positive, only ON_PAUSE fires.
                if (owner.p == 0) {
                    owner.q = true;
                    registry.e(l_2.ON_PAUSE);
                }
                if (owner.o == 0 && owner.q) {
                    registry.e(l_2.ON_STOP);
                    owner.r = true;
                }
                return;
            }
            case 1: {
                b8.c_2 manager = (b8.c_2) this.target;
                // When j is set, the branch neither drains nor reschedules, so the repeated drain
                // stops.
                if (!manager.j) {
                    // Drain collected references and tell the Dart side to drop its strong references.
                    while (true) {
                        b8.b_2 reference = (b8.b_2) manager.e.poll();
                        if (reference == null) {
                            break;
                        }
                        Map identifiers = manager.f;
                        if (identifiers instanceof r8.a_2) {
                            q8.r_2.e(identifiers, "kotlin.collections.MutableMap");
                            throw null;
                        }
                        // References with no stored identifier are skipped. A found identifier is
                        // also removed from c and d before the remove message is sent over the
                        // channel.
                        Long identifier = (Long) identifiers.remove(reference);
                        if (identifier != null) {
                            manager.c.remove(identifier);
                            manager.d.remove(identifier);
                            a1.u_2 listener = manager.a;
                            long identifierValue = identifier;
                            b8.e_2 api = (b8.e_2) listener.p;
                            b8.h callback = new b8.h(identifierValue);
                            new e0.m_2(api.a,
                                    "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                    (o7.k_2) b8.e_2.b.a(), null, 10).C(r1_2.b0(identifier), new b3.f0(2, callback));
                        }
                    }
                    // Posts h on g after k milliseconds, so the drain repeats for as long as j
                    // stays false.
                    manager.g.postDelayed(manager.h, manager.k);
                    return;
                }
                return;
            }
            case 2: {
                c.h holder = (c.h) this.target;
                Runnable pending = holder.p;
                // p is cleared only after the pending Runnable returns. If it throws, p still
                // holds it and it runs again on the next call.
                if (pending != null) {
                    pending.run();
                    holder.p = null;
                }
                return;
            }
            case 3:
                ((a1.u_2) this.target).K();
                return;
            case 4:
                ((c4.c_2) this.target).b.b.cancel(null, 53408);
                return;
            case 5: {
                MainActivity activity = (MainActivity) this.target;
                activity.retryLiveUpdate();
                return;
            }
            case 6: {
                f1.h counter = (f1.h) this.target;
                Object lock = counter.a;
                synchronized (lock) {
                    // While m is set, the countdown is frozen. Otherwise l is decremented:
                    // reaching exactly zero calls counter.a(), while dropping below zero (for
                    // example 0 to -1 on an extra call) records an IllegalStateException in n
                    // instead.
                    if (!counter.m) {
                        long remaining = counter.l -= 1L;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                IllegalStateException exception = new IllegalStateException();
                                synchronized (counter.a) {
                                    counter.n = exception;
                                }
                            } else {
                                counter.a();
                            }
                        }
                    }
                }
                return;
            }
            case 7: {
                f7.h serialExecutor = (f7.h) this.target;
                Executor executor = serialExecutor.a;
                ConcurrentLinkedQueue queue = serialExecutor.b;
                AtomicBoolean running = serialExecutor.c;
                // compareAndSet lets only one runner poll at a time. A call that finds the flag
                // already true returns at once and leaves its task in the queue.
                if (running.compareAndSet(false, true)) {
                    try {
                        // Only one task runs per invocation, so a long queue is drained by a chain
                        // of executor submissions rather than by one loop.
                        Runnable runnable = (Runnable) queue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } finally {
                        // The flag is cleared in finally before the queue is checked, so a
                        // throwing task neither leaves the flag stuck at true nor stops the
                        // remaining tasks from being scheduled.
                        running.set(false);
                        if (!queue.isEmpty()) {
                            executor.execute(new y_2(7, serialExecutor));
                        }
                    }
                }
                return;
            }
            case 8:
                a();
                return;
            case 9: {
                ((HandlerThread) this.target).quit();
                return;
            }
            case 10:
                ((FlutterJNI) ((i7.d_2) ((i7.b_2) this.target).c).f).prefetchDefaultFontManager();
                return;
            case 11:
                ((io.flutter.plugin.platform.s) this.target).d(false);
                return;
            case 12:
                ((k1.d_2) this.target).y();
                return;
            case 13: {
                p1.m_2 registration = (p1.m_2) this.target;
                ((Context) registration.p).unregisterReceiver((q0.a_2) registration.q);
                return;
            }
            case 14: {
                q0.a_2 receiver = (q0.a_2) this.target;
                if (receiver.c.o) {
                    receiver.a.a.C(3, false);
                }
                return;
            }
            case 15: {
                s0.o_2 networkListener = (s0.o_2) this.target;
                // When a.get() returns null, the branch updates nothing.
                q1.f_2 reference = (q1.f_2) networkListener.a.get();
                if (reference != null) {
                    int networkType = networkListener.c.b();
                    q1.g_2 meter = reference.a;
                    synchronized (meter) {
                        int previousType = meter.n;
                        // Updates only when n is still 0 or e is set, and either the type changed
                        // or no country code exists yet. For example, with n=2 and e false,
                        // nothing happens even if the type changed.
                        if ((previousType == 0 || meter.e) && (previousType != networkType || meter.o == null)) {
                            meter.n = networkType;
                            // Types 0, 1 and 8 record the new type in n but leave the country
                            // code, the l value and the counters untouched.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (meter.o == null) {
                                    Context context = meter.a;
                                    String countryCode;
                                    TelephonyManager telephonyManager;
                                    String networkCountryIso;
                                    // The country comes from the telephony service's network ISO
                                    // code when there is a context and the code is non-empty, and
                                    // otherwise from the default locale. Either way it passes
                                    // through q9.a_2.U and is computed only while o is null.
                                    if (context != null
                                            && (telephonyManager = (TelephonyManager) context.getSystemService("phone"))
                                            != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                        countryCode = q9.a_2.U(networkCountryIso);
                                    } else {
                                        countryCode = q9.a_2.U(Locale.getDefault().getCountry());
                                    }
                                    meter.o = countryCode;
                                }
                                meter.l = meter.a(networkType);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // Passes b() the milliseconds since h (or 0 when g is not
                                // positive), then i and the new l, before h and the counters are
                                // reset.
                                meter.b(meter.g > 0 ? (int) (elapsedRealtime - meter.h) : 0, meter.i, meter.l);
                                meter.h = elapsedRealtime;
                                meter.i = 0L;
                                meter.k = 0L;
                                meter.j = 0L;
                                // The sample store is reset along with the counters: its list is
                                // cleared, c becomes -1, and d and e become 0.
                                q1.s samples = meter.f;
                                samples.a.clear();
                                samples.c = -1;
                                samples.d = 0;
                                samples.e = 0;
                            }
                        }
                    }
                }
                return;
            }
            case 16:
                ((s1.c_2) this.target).h.d();
                return;
            case 17:
                ((s1.s) this.target).m--;
                return;
            case 18: {
                s1.y_2 vsyncCallback = (s1.y_2) this.target;
                // Posts the same callback object back to a, so each run re-arms it.
                vsyncCallback.a.postVsyncCallback(vsyncCallback);
                return;
            }
            case 19:
                ((o7.m_2) this.target).b();
                return;
            case 20: {
                w0.b0_2 player = (w0.b0_2) this.target;
                i.b_2 listeners = player.D;
                Context context = player.f;
                int generatedSessionId = q0.i_2.p(context).generateAudioSessionId();
                // A result of -1 is replaced by 0, so this path never stores -1 in f.
                Integer audioSessionId = generatedSessionId == -1 ? 0 : generatedSessionId;
                listeners.f = audioSessionId;
                s0.b_2 message = new s0.b_2(listeners, audioSessionId, 0);
                s0.d0_2 handler = (s0.d0_2) listeners.c;
                // The message is sent only while the handler's looper thread is alive. Otherwise
                // the id is still stored in f but not delivered.
                if (handler.a.getLooper().getThread().isAlive()) {
                    handler.c(message);
                }
                return;
            }
            case 21: {
                x0.c_2 collector = ((w0.h0_2) this.target).K;
                collector.L(collector.G(), 1034, new v6.a_2(21));
                return;
            }
            case 22: {
                b1_2 message = (b1_2) this.target;
                try {
                    synchronized (message) {
                    }
                    try {
                        message.a.c(message.c, message.d);
                    } finally {
                        // a(true) runs in finally, so the message is marked even when delivery
                        // throws. A w0.j_2 is logged and passed to e6.a_2.h, while other
                        // exceptions propagate.
                        message.a(true);
                    }
                } catch (w0.j_2 exception) {
                    s0.a_2.f("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    e6.a_2.h(exception);
                }
                return;
            }
            case 23: {
                e0.m_2 owner = (e0.m_2) this.target;
                ((x4.g_2) owner.s).f(new w0.t_2(3, owner));
                return;
            }
            case 24: {
                x0.c_2 collector = (x0.c_2) this.target;
                collector.L(collector.G(), 1028, new v6.a_2(29));
                collector.f.d();
                return;
            }
            case 25:
                ((s0.m_2) this.target).e(-1, new x0.b_2(28));
                return;
            case 26: {
                y0.i0_2 sink = (y0.i0_2) this.target;
                // g1 is set and a0 reset only once a0 reaches 300000; below that, nothing happens.
                if (sink.a0 >= 300000L) {
                    ((y0.k0_2) sink.n.p).g1 = true;
                    sink.a0 = 0L;
                }
                return;
            }
            // Any kind not listed above, including negatives and values above 26, lands here and
            // needs a y6.e_2 target.
            default: {
                y6.e_2 queueOwner = (y6.e_2) this.target;
                ArrayList pending = queueOwner.f;
                // Runs the first entry and removes it only afterwards, stopping as soon as l is
                // non-null. For example, if the second of three entries sets l, the third stays
                // queued.
                while (!pending.isEmpty() && queueOwner.l == null) {
                    ((z6.d_2) pending.get(0)).a.run();
                    pending.remove(0);
                }
                return;
            }
        }
    }
}
