// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.camera2

import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.util.Log
import b3.a1_2
import dialog.SaveDialog
import app.codec.b1_2
import app.codec.lf
import app.codec.nd
import app.codec.xd
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import ui.DialogSuspendLambda

/**
 * Seventeen suspend bodies share one two-argument SuspendLambda: lambdaId picks body 0 to 15, and
 * any other id runs the last body. invoke makes a fresh copy through create, then runs
 * invokeSuspend on that copy with a successful Unit result. invokeSuspend branches first on
 * lambdaId and then on resumeLabel. Label 0 starts a body and sets the next label before each
 * awaited call. It returns COROUTINE_SUSPENDED whenever that call suspends, so a later resume
 * re-enters at the stored label with the awaited result. The bodies collect flows, run a support
 * query, register camera availability callbacks, feed a channel to an action, and save a
 * SaveDialog to a Uri.
 */
class CameraSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Position in the current body's state machine: 0 on a fresh instance, and bumped before each
     * awaited call. Labels a body does not handle go to its "resume before invoke" branch, which
     * returns null.
     */
    var resumeLabel: Int = 0
    /**
     * Chooses the body in invokeSuspend, and create copies it unchanged into every clone.
     */
    val lambdaId: Int
    /**
     * Mutable because create's apply writes the invoke argument here for ids 1, 2, 3, 6, 8 and 10
     * to 13. Bodies 1, 2, 3, 9 and 16 read it and then clear it to null.
     */
    var capturedFirst: Any? = null
    /**
     * Fixed capture, never reassigned after construction; create passes it on to every clone.
     */
    val capturedSecond: Any?
    
    // Constructor 3 params
    constructor(arg1: Function1<*, *>, arg2: mb.o_2, completion: Continuation<Any?>?) : super(2, completion) {
        // Typed form used only for id 5, and create rebuilds id 5 through it with casts back to
        // the same types.
        this.lambdaId = 5
        this.capturedFirst = arg1
        this.capturedSecond = arg2
    }
    
    // Constructor 3 params
    constructor(arg1: Function2<*, *, *>, arg2: t1.c_2, completion: Continuation<Any?>?) : super(2, completion) {
        // Typed form used only for id 7; like id 5, create casts the captures back to rebuild it.
        this.lambdaId = 7
        this.capturedFirst = arg1
        this.capturedSecond = arg2
    }
    
    // Captures only the second value
    constructor(value: Any?, completion: Continuation<Any?>?, x: Int) : super(2, completion) {
        // Leaves capturedFirst null; create then fills it from the invoke argument for most ids,
        // but id 9 starts with it null.
        this.lambdaId = x
        this.capturedSecond = value
    }
    
    // Constructor 4 params
    constructor(arg1: Any?, arg2: Any?, completion: Continuation<Any?>?, x: Int) : super(2, completion) {
        // General form that keeps both captures, used by ids 0, 4, 14, 15 and every id above 15.
        this.lambdaId = x
        this.capturedFirst = arg1
        this.capturedSecond = arg2
    }
    
    /**
     * Each call runs on a new instance whose resumeLabel is 0, so one captured lambda can be
     * invoked many times. The result is the body's value or COROUTINE_SUSPENDED.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? =
        (create(value, continuation as Continuation<*>) as CameraSuspendLambda).invokeSuspend(Result.success(Unit))
    
    /**
     * For ids 0, 4, 5, 7, 14, 15 and above, value is ignored and both captures are copied. For ids
     * 1, 2, 3, 6, 8 and 10 to 13, value becomes capturedFirst. For example, an id-3 copy made with
     * value v later hands v to pb.h.e.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (lambdaId) {
        0 -> CameraSuspendLambda(capturedFirst, capturedSecond, completion as Continuation<Any?>, 0)
        1 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 1).apply { capturedFirst = value }
        2 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 2).apply { capturedFirst = value }
        3 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 3).apply { capturedFirst = value }
        4 -> CameraSuspendLambda(capturedFirst, capturedSecond, completion as Continuation<Any?>, 4)
        5 -> CameraSuspendLambda(capturedFirst as Function1<*, *>, capturedSecond as mb.o_2, completion as Continuation<Any?>)
        6 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 6).apply { capturedFirst = value }
        7 -> CameraSuspendLambda(capturedFirst as Function2<*, *, *>, capturedSecond as t1.c_2, completion as Continuation<Any?>)
        8 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 8).apply { capturedFirst = value }
        9 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 9)
        10 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 10).apply { capturedFirst = value }
        11 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 11).apply { capturedFirst = value }
        12 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 12).apply { capturedFirst = value }
        13 -> CameraSuspendLambda(capturedSecond, completion as Continuation<Any?>, 13).apply { capturedFirst = value }
        14 -> CameraSuspendLambda(capturedFirst, capturedSecond, completion as Continuation<Any?>, 14)
        15 -> CameraSuspendLambda(capturedFirst, capturedSecond, completion as Continuation<Any?>, 15)
        else -> CameraSuspendLambda(capturedFirst, capturedSecond, completion as Continuation<Any?>, 16)
    }
    
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Sentinel checked against the return of every awaited call; matching it means the body
        // suspends now and resumes later.
        val suspended = COROUTINE_SUSPENDED
        
        when (this.lambdaId) {
            0 -> {
                when (this.resumeLabel) {
                    0 -> {
                        // Rethrows a failure handed to the first run before any work starts.
                        result.getOrThrow()
                        val flow = capturedFirst as pb.g_2
                        val collector = g5.a_2(0, capturedSecond as n1.a_2)
                        // Set before the call, so a suspended call resumes in branch 1 instead of
                        // repeating the collection.
                        this.resumeLabel = 1
                        if (flow.x(collector, this) == suspended) return suspended
                    }
                    // On resume, rethrows a failure; otherwise the value is dropped and the body
                    // ends with Unit.
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            1 -> {
                // Read before the label switch, so on resume it is already null; only label 0 uses
                // it.
                val scope = capturedFirst as ob.u_2?
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        val collector = capturedSecond as qb.e_2
                        // Cleared once copied to a local, before the awaited call.
                        capturedFirst = null
                        this.resumeLabel = 1
                        if (collector.a(scope, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            2 -> {
                val target = capturedFirst as pb.h?
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        val collector = capturedSecond as qb.g_2
                        capturedFirst = null
                        this.resumeLabel = 1
                        if (collector.d(target, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            3 -> {
                val item = capturedFirst
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        val target = capturedSecond as pb.h
                        capturedFirst = null
                        this.resumeLabel = 1
                        if (target.e(item, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            4 -> {
                val value: Any?
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        // Id 4 takes the object in Z of capturedFirst and the a field of
                        // capturedSecond. The check below throws IllegalStateException("Check
                        // failed.") while client.d is true, and a null result from client.a.w ends
                        // the body with null.
                        val client = (capturedFirst as l6.c_2).Z as w.x_2
                        val query = (capturedSecond as t.g_2).a
                        this.resumeLabel = 1
                        val checker: x.w_2? = synchronized(client.c) {
                            if (client.d) {
                                throw IllegalStateException("Check failed.")
                            }
                            (client.a.w.get() as b0.a_2).d
                        }
                        if (checker == null) {
                            ja.j0_2.m("Required value was null.")
                            return null
                        }
                        // Returns either the answer or the sentinel; after a suspension the answer
                        // arrives through result in branch 1 and rejoins below.
                        value = checker.a(query, this)
                        if (value == suspended) return suspended
                    }
                    1 -> value = result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Both paths meet here with the answer cast to w.e0_2. Its field a of 1 logs
                // SUPPORTED, 2 logs UNSUPPORTED and anything else UNKNOWN. For example, a = 2 logs
                // UNSUPPORTED and the body returns false.
                val queryArgs = capturedSecond as t.g_2
                val support = value as w.e0_2
                val res = support.a
                // The stream description and log line are built only when b1_2.e("CXCP") returns
                // true. The nested map gives one list per stream, and each list holds one string
                // per output with size, format and profile.
                if (b1_2.e("CXCP")) {
                    val streams = (queryArgs.a.b as Iterable<*>).map { stream ->
                        ((stream as w.z_2).a as Iterable<*>).map { output ->
                            val spec = output as w.w0_2
                            "size=" + spec.a + ", format=" + w.j1_2.b(spec.b) + ", dynamicRangeProfile" + spec.e
                        }
                    }
                    Log.d("CXCP", 
                        "FeatureCombinationQueryImpl#isSupported: result = " + 
                        when (res) {
                            1 -> "SUPPORTED"
                            2 -> "UNSUPPORTED"
                            else -> "UNKNOWN"
                        } +
                        " for sessionParameters = " + queryArgs.a.g +
                        " and streams = " + streams
                    )
                }
                // The body's result is a Boolean rather than Unit: true only when the code is
                // exactly 1.
                return support.a == 1
            }
            5 -> {
                val value: Any?
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        // Id 5 runs the captured one-argument block with this continuation. Its
                        // value, now or on resume, goes with capturedSecond to nd.b before the
                        // body returns Unit.
                        val block = capturedFirst as Function1<Continuation<Any?>, Any?>
                        this.resumeLabel = 1
                        value = block.invoke(this)
                        if (value == suspended) return suspended
                    }
                    1 -> value = result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                nd.b(value as mb.d0_2, capturedSecond as mb.o_2)
                return Unit
            }
            6 -> {
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        // Id 6 hands the invoke argument and the captured list to lf.a and ends
                        // with Unit once that call completes.
                        val item = capturedFirst as t1.j_2
                        val items = capturedSecond as List<*>
                        this.resumeLabel = 1
                        if (lf.a(items, item, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            7 -> {
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        // Unlike most bodies, id 7 returns the block's own value. It does so
                        // directly when the call completes at once, or the resumed value in branch
                        // 1.
                        val block = capturedFirst as Function2<Any?, Any?, Any?>
                        val data = (capturedSecond as t1.c_2).b
                        this.resumeLabel = 1
                        val value = block.invoke(data, this)
                        if (value == suspended) return suspended
                        return value
                    }
                    1 -> return result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            8 -> {
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        val item = capturedFirst as t1.j0_2
                        val store = capturedSecond as t1.y_2
                        this.resumeLabel = 1
                        // Id 8 passes the captured store and the invoke argument to the static
                        // t1.y_2.b.
                        if (t1.y_2.b(store, item, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            9 -> {
                // Id 9 loops over a shared counter, the AtomicInteger in holder.i0.Y. Label 0
                // requires it above zero. Each received element is handed to the action in
                // holder.Z and then decrements the counter, and the body returns Unit once the
                // count reaches 0.
                val holder = capturedSecond as a1_2
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        if (((holder.i0 as o0.d_2).Y as AtomicInteger).get() <= 0) {
                            ja.j0_2.m("Check failed.")
                            return null
                        }
                    }
                    1 -> {
                        // Resume after a suspended receive: the action was parked in
                        // capturedFirst, and result carries the received element.
                        val action = capturedFirst as CameraSuspendLambda
                        val element = result.getOrThrow()
                        capturedFirst = null
                        this.resumeLabel = 2
                        if (action.invoke(element, this) == suspended) return suspended
                        // A nonzero count leaves the switch and falls into the loop for the next
                        // element.
                        if (((holder.i0 as o0.d_2).Y as AtomicInteger).decrementAndGet() == 0) return Unit
                    }
                    2 -> {
                        result.getOrThrow()
                        // Resume after a suspended action call: only the decrement remains, then
                        // the loop continues when the count stays above 0.
                        if (((holder.i0 as o0.d_2).Y as AtomicInteger).decrementAndGet() == 0) return Unit
                    }
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Receive and process elements until the pending count reaches zero.
                while (true) {
                    // Runs before every receive, on the value from holder.Y.b().
                    mb.a0_2.g((holder.Y as mb.x_2).b())
                    val action = holder.Z as CameraSuspendLambda
                    val channel = holder.h0 as ob.h
                    // Parked here because a suspended receive resumes in label 1, which needs the
                    // action to finish the element.
                    capturedFirst = action
                    this.resumeLabel = 1
                    val element = channel.A(this)
                    // Either suspension breaks out to return the sentinel, and resumeLabel already
                    // records which branch resumes. For example, a count of 2 processes two
                    // elements and then returns Unit.
                    if (element == suspended) break
                    capturedFirst = null
                    this.resumeLabel = 2
                    if (action.invoke(element, this) == suspended) break
                    if (((holder.i0 as o0.d_2).Y as AtomicInteger).decrementAndGet() == 0) return Unit
                }
                return suspended
            }
            10 -> {
                val holder = capturedSecond as a1_2
                // Id 10 registers an availability callback on the CameraManager held in holder.Y.
                // Before API 28 it uses the Handler overload with threads.a(); from API 28 it uses
                // the Executor overload, since that overload needs API 28. The CameraManager and
                // callback are then wrapped in o.i0_2 with tag 2.
                val threads = holder.Z as z.m_2
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        val scope = capturedFirst as ob.u_2
                        val callback = x.x_2(scope)
                        val manager = (holder.Y as la.a_2).get() as CameraManager
                        if (Build.VERSION.SDK_INT >= 28) {
                            val executor = threads.h.value as Executor
                            manager.registerAvailabilityCallback(executor, callback)
                        } else {
                            manager.registerAvailabilityCallback(callback, threads.a())
                        }
                        val onClose = o.i0_2(2, manager, callback)
                        this.resumeLabel = 1
                        // Awaits xd.a with the scope and the o.i0_2 wrapper; the body ends with
                        // Unit once that completes.
                        if (xd.a(scope, onClose, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            11 -> {
                val monitor = capturedSecond as x.l0_2
                val threads = monitor.X
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        val scope = capturedFirst as ob.u_2
                        // Id 11 follows the same pattern as id 10, but takes the manager, threads
                        // and executor from the captured x.l0_2 and builds the wrapper with tag 3
                        // around the monitor.
                        val callback = x.k0_2(scope, monitor)
                        val sdk = Build.VERSION.SDK_INT
                        val manager = monitor.Z
                        if (sdk >= 28) {
                            manager.registerAvailabilityCallback(threads.e, callback)
                        } else {
                            manager.registerAvailabilityCallback(callback, threads.a())
                        }
                        val onClose = o.i0_2(3, monitor, callback)
                        this.resumeLabel = 1
                        if (xd.a(scope, onClose, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            12 -> {
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        val scope = capturedFirst as ob.u_2
                        // Id 12 registers with the Handler overload on every SDK level. It then
                        // hands the scope a current list: the cached g under lock f if set,
                        // otherwise d(), and nothing when both are null.
                        val callback = x.k0_2(capturedSecond as x.s0_2, scope)
                        val manager = (capturedSecond as x.s0_2).a.get() as CameraManager
                        manager.registerAvailabilityCallback(callback, (capturedSecond as x.s0_2).b.a())
                        val source = capturedSecond as x.s0_2
                        val cached = synchronized(source.f) { source.g }
                        if (cached != null) {
                            x.s0_2.e(scope, cached)
                        } else {
                            val list = source.d()
                            if (list != null) {
                                x.s0_2.e(scope, list)
                            }
                        }
                        // The wrapper for id 12 uses tag 4 with the CameraManager and callback,
                        // and xd.a is awaited as in ids 10 and 11.
                        val onClose = o.i0_2(4, manager, callback)
                        this.resumeLabel = 1
                        if (xd.a(scope, onClose, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            13 -> {
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        // Id 13 chooses among four handler methods by the event's runtime class;
                        // any other class calls m2.b_2.b() and ends the body with null.
                        val event = capturedFirst as x.g1_2
                        val handler = capturedSecond as x.y2_2
                        this.resumeLabel = 1
                        val outcome: Any? = when (event) {
                            is x.c3_2 -> handler.h(event, this)
                            is x.z2_2 -> handler.e(event, this)
                            is x.b3_2 -> handler.g(event, this)
                            is x.a3_2 -> handler.f(event, this)
                            else -> {
                                m2.b_2.b()
                                return null
                            }
                        }
                        if (outcome == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            14 -> {
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        val flow = capturedFirst as pb.g_2
                        // Same shape as id 0, but the g5.a_2 collector gets tag 4 and an x.m3_2.
                        val collector = g5.a_2(4, capturedSecond as x.m3_2)
                        this.resumeLabel = 1
                        if (flow.x(collector, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            15 -> {
                // Id 15 puts labels 0 and 1 in one try. An exception thrown while saving at label
                // 0, or rethrown from the awaited result at label 1, therefore reaches the same
                // handlers.
                val uri = capturedSecond as Uri
                val host = capturedFirst as SaveDialog
                val label = this.resumeLabel
                when (label) {
                    0, 1 -> {
                        // At label 1 the result check is deferred into the try below, so that a
                        // failure there is caught.
                        if (label == 0) result.getOrThrow()
                        try {
                            if (label == 0) {
                                // A successful save schedules DialogSuspendLambda id 11 through
                                // mb.a0_2.y on rb.o_2.a and awaits it at label 1.
                                SaveDialog.saveToUri(host, uri)
                                val defaultDispatcher = mb.j0_2.a
                                val mainDispatcher = rb.o_2.a
                                val onSaved = DialogSuspendLambda(host, uri, null, 11)
                                this.resumeLabel = 1
                                if (mb.a0_2.y(mainDispatcher, onSaved, this) == suspended) return suspended
                            } else {
                                result.getOrThrow()
                            }
                        } catch (e: SecurityException) {
                            Log.d("Dialog Activity", "Security Exception while saving file" + e.message)
                            val defaultDispatcher = mb.j0_2.a
                            val mainDispatcher = rb.o_2.a
                            // Id 12 receives the exception itself, and this path awaits at label
                            // 2.
                            val onSecurityError = DialogSuspendLambda(host, e, null, 12)
                            this.resumeLabel = 2
                            if (mb.a0_2.y(mainDispatcher, onSecurityError, this) == suspended) return suspended
                        } catch (e: Exception) {
                            Log.d("Dialog Activity", "Exception while saving file" + e.message)
                            val defaultDispatcher = mb.j0_2.a
                            val mainDispatcher = rb.o_2.a
                            // Id 13 handles every other exception and awaits at label 3.
                            val onError = DialogSuspendLambda(host, e, null, 13)
                            this.resumeLabel = 3
                            if (mb.a0_2.y(mainDispatcher, onError, this) == suspended) return suspended
                        }
                    }
                    // Labels 2 and 3 lie outside the try, so a failure from an error-path lambda
                    // propagates out of the body.
                    2, 3 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                // Ids 16 and above log the captured item under the CXCP tag. They then pass it to
                // the CameraSuspendLambda in the c field of capturedFirst, cast to f6.h, and end
                // with Unit.
                val item = capturedSecond
                when (this.resumeLabel) {
                    0 -> {
                        result.getOrThrow()
                        Log.d("CXCP", "PruningProcessingQueue: Processing " + item)
                        val processor = (capturedFirst as f6.h).c as CameraSuspendLambda
                        this.resumeLabel = 1
                        if (processor.invoke(item, this) == suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        ja.j0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }
}
