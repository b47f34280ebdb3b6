/*
 * Runs one deferred action chosen by kind against a single target whose type depends on that kind,
 * so each kind must be paired with a matching target or the cast throws ClassCastException.
 * Actions include opening a parked projector connection, stepping a locked countdown, shutting
 * down executors, replying notImplemented to a channel result, a traced font-loading sequence, and
 * calls on other targets. Every Throwable leaves run through sneakyThrow, including the checked
 * InterruptedException from awaitTermination.
 */
package app.assemble;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;

import com.weldetor.dmao_app.ProjectorConnectionService;
import com.google.android.gms.internal.play_billing.s1_2;

import app.platform2.i0_2;

import app.codec.bb_2;
import app.codec.cb_2;

import app.internal.f3_2;
import app.internal.g3_2;

import app.signal.s0_2;

import io.flutter.plugin.common.MethodChannel;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredTask implements Runnable {
    /**
     * Any value above 14 runs the default call on the target.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch of run.
     */
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns at once if loader.l0 is null when checked under loader.h0. Otherwise success passes
     * metadata to l0.b and any failure passes the Throwable to l0.a, and loader.b() follows either
     * way. l0 is re-read under h0 each time and skipped if it has become null.
     */
    private final void loadFontRequest() {
        x1.l_2 loader = (x1.l_2) this.target;
        synchronized (loader.h0) {
            if (loader.l0 == null) {
                return;
            }
        }
        try {
            m1.j_2 font = loader.c();
            int status = font.f;
            if (status == 2) {
                synchronized (loader.h0) {
                }
            }
            // Any status other than 0 becomes a RuntimeException that the outer catch hands to
            // l0.a; for example, status 1 gives the message ending in (1).
            if (status != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
            }
            x1.o_2 metadata;
            // Each Trace.beginSection is matched by exactly one endSection on every path. The
            // inner catches end their own section before rethrowing, and this level's catch ends
            // the buildTypeface section, so an exception at any step leaves no section open.
            try {
                int traceState = l1.d_2.a;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                u2.v_2 helper = loader.Z;
                Context context = loader.X;
                helper.getClass();
                m1.j_2[] fonts = new m1.j_2[]{font};
                bb_2 typefaceCompat = j1.c_2.a;
                Trace.beginSection(s1_2.c("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = j1.c_2.a.b(context, fonts, 0);
                } catch (Throwable th) {
                    Trace.endSection();
                    throw th;
                }
                Trace.endSection();
                // The mapped buffer and the typeface must both be non-null; if either is missing,
                // the load fails with "Unable to open file."
                MappedByteBuffer buffer = cb_2.d(loader.X, font.a);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new x1.o_2(typeface, g3_2.a(buffer));
                } catch (Throwable th) {
                    int state = l1.d_2.a;
                    Trace.endSection();
                    throw th;
                }
                Trace.endSection();
            } catch (Throwable th) {
                int state = l1.d_2.a;
                Trace.endSection();
                throw th;
            }
            Trace.endSection();
            // l0 is read again under h0 rather than reused from the first check, and the delivery
            // is skipped if it is now null.
            synchronized (loader.h0) {
                f3_2 callback = loader.l0;
                if (callback != null) {
                    callback.b(metadata);
                }
            }
            loader.b();
        } catch (Throwable th) {
            synchronized (loader.h0) {
                f3_2 callback = loader.l0;
                if (callback != null) {
                    callback.a(th);
                }
            }
            loader.b();
        }
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    ProjectorConnectionService projectorConnectionService = (ProjectorConnectionService) this.target;
                    // parkedOpen is cleared before opening, so a second run of this task finds
                    // null and does nothing. X and Y are passed to transport.open as its two
                    // string arguments.
                    ma.f_2 session = projectorConnectionService.parkedOpen;
                    if (session != null) {
                        projectorConnectionService.parkedOpen = null;
                        Log.i("SampleProjector", "No bindable Wi-Fi transport; using local system route");
                        ProjectorSocket transport = projectorConnectionService.transport;
                        // An unset transport raises Kotlin's uninitialized-property exception,
                        // which leaves run through sneakyThrow.
                        if (transport == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("transport");
                            throw null;
                        }
                        transport.open((String) session.X, (String) session.Y, null);
                    }
                    return;
                }
                case 1:
                    ((bb.a_2) this.target).b();
                    return;
                case 2:
                    ((t0.l_2) this.target).close();
                    return;
                case 3: {
                    t0.c_2 task = (t0.c_2) this.target;
                    // The flag is set before a() is called, so a() already sees it.
                    task.n0 = true;
                    task.a();
                    return;
                }
                case 4: {
                    // A null map is skipped; otherwise b() is called on every value in iteration
                    // order.
                    AbstractMap entries = (l9.c0_2) ((l6.c_2) this.target).h0;
                    if (entries != null) {
                        for (t0.k_2 entry : (Collection<t0.k_2>) entries.values()) {
                            entry.b();
                        }
                    }
                    return;
                }
                case 5: {
                    u0.e_2 task = (u0.e_2) this.target;
                    task.j0 = true;
                    task.a();
                    return;
                }
                case 6: {
                    AbstractMap entries = (l9.c0_2) ((i0_2) this.target).i0;
                    if (entries != null) {
                        for (t0.k_2 entry : (Collection<t0.k_2>) entries.values()) {
                            entry.b();
                        }
                    }
                    return;
                }
                case 7: {
                    u2.f_2 counter = (u2.f_2) this.target;
                    // Unless m is set, each run lowers l by one while holding counter.a. Reaching
                    // exactly 0 calls a(), and going below 0 stores an IllegalStateException in n.
                    // For example, l = 1 triggers a(), and a further run makes l = -1 and records
                    // the exception.
                    synchronized (counter.a) {
                        if (!counter.m) {
                            long remaining = counter.l - 1;
                            counter.l = remaining;
                            if (remaining <= 0) {
                                if (remaining < 0) {
                                    IllegalStateException illegalStateException = new IllegalStateException();
                                    // Locking counter.a again on the same thread is allowed
                                    // because Java monitors are reentrant.
                                    synchronized (counter.a) {
                                        counter.n = illegalStateException;
                                    }
                                } else {
                                    counter.a();
                                }
                            }
                        }
                    }
                    return;
                }
                case 8:
                    mb.a0_2.d(((x.t_2) this.target).a);
                    return;
                case 9:
                    mb.a0_2.d(((s0_2) this.target).e);
                    return;
                case 10:
                    loadFontRequest();
                    return;
                case 11: {
                    ArrayList executors = (ArrayList) this.target;
                    // Every executor is told to stop before any wait starts, so they wind down in
                    // parallel; each wait then lasts at most about one second.
                    Iterator shutdownIterator = executors.iterator();
                    while (shutdownIterator.hasNext()) {
                        ((ExecutorService) shutdownIterator.next()).shutdownNow();
                    }
                    Iterator awaitIterator = executors.iterator();
                    while (awaitIterator.hasNext()) {
                        ((ExecutorService) awaitIterator.next()).awaitTermination(1L, TimeUnit.SECONDS);
                    }
                    return;
                }
                case 12: {
                    ExecutorService executorService = (ExecutorService) this.target;
                    executorService.shutdownNow();
                    // Waits up to one second, and the result of awaitTermination is ignored.
                    executorService.awaitTermination(1L, TimeUnit.SECONDS);
                    return;
                }
                // Tells the Flutter caller that the method has no implementation.
                case 13:
                    ((MethodChannel.Result) this.target).notImplemented();
                    return;
                case 14: {
                    l6.j_2 owner = (l6.j_2) this.target;
                    // Nothing happens while owner.f is null.
                    if (((d0.y_2) owner.f) != null) {
                        owner.h();
                        z0.f_2 registry = (z0.f_2) owner.g;
                        registry.getClass();
                        Set keys = (HashSet) owner.i;
                        synchronized (registry.a) {
                            // When owner.i is null, every key of registry.b is processed;
                            // otherwise only the listed keys that are still present in registry.b.
                            Iterator iterator = (keys == null ? registry.b.keySet() : keys).iterator();
                            while (iterator.hasNext()) {
                                z0.a_2 key = (z0.a_2) iterator.next();
                                if (registry.b.containsKey(key)) {
                                    registry.k((z0.b_2) registry.b.get(key));
                                }
                            }
                        }
                    }
                    return;
                }
                // Any kind above 14 lands here and calls y() on the target.
                default:
                    ((z2.c_2) this.target).y();
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends. RuntimeExceptions and Errors pass through unchanged, and checked exceptions
            // are rethrown without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
