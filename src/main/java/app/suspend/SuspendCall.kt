/*
 * Implements one suspend step as a restartable state machine. `g` makes a fresh copy through `h`
 * with the new completion and starts it with `l`. On the first `l` the state moves to 1 and
 * `Loader.send` is called with this object as the continuation. If that suspends, the marker is
 * returned, and a later resume passes the result to `ad.b` and finishes with the unit value. All
 * three variants run identical code.
 */
package app.suspend

import app.channel.Logger2
import app.codec.ad

/** Suspend block that hands [key] and [label] to [source]; [variant] tells the three call sites apart. */
class SuspendCall(
    @JvmField val source: Loader,
    @JvmField val key: String,
    @JvmField val label: String,
    continuation: ra.c_2?,
    @JvmField val variant: Int
) : ta.g_2(2, continuation), bb.p_2 {

    /**
     * 0 means not started and 1 means waiting on `Loader.send`; any other value is reported as a
     * resume before invoke.
     */
    @JvmField
    var state: Int = 0

    /**
     * Every branch does the same thing: it copies with the new completion and starts the copy.
     */
    override fun g(o: Any?, o1: Any?): Any? {
        val scope = o as mb.x_2
        val completion = o1 as ra.c_2
        when (variant) {
            0 -> return (h(scope, completion) as SuspendCall).l(ma.m_2.a)
            1 -> return (h(scope, completion) as SuspendCall).l(ma.m_2.a)
            else -> return (h(scope, completion) as SuspendCall).l(ma.m_2.a)
        }
    }

    /**
     * The copy keeps the source, key, label and variant, and starts back at state 0.
     */
    override fun h(o: Any?, completion: ra.c_2?): ra.c_2 {
        when (variant) {
            0 -> return SuspendCall(source, key, label, completion, 0)
            1 -> return SuspendCall(source, key, label, completion, 1)
            else -> return SuspendCall(source, key, label, completion, 2)
        }
    }

    override fun l(o: Any?): Any? {
        when (variant) {
            0 -> {
                val suspended = sa.a_2.COROUTINE_SUSPENDED
                if (state != 0) {
                    if (state != 1) {
                        Logger2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Resume path: the value delivered by `Loader.send` goes through `ad.b` before
                    // the unit result is returned.
                    ad.b(o)
                } else {
                    ad.b(o)
                    state = 1
                    if (Loader.send(source, key, label, this) === suspended) {
                        return suspended
                    }
                }
                return ma.m_2.a
            }
            1 -> {
                val suspended = sa.a_2.COROUTINE_SUSPENDED
                if (state != 0) {
                    if (state != 1) {
                        Logger2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ad.b(o)
                } else {
                    ad.b(o)
                    state = 1
                    if (Loader.send(source, key, label, this) === suspended) {
                        return suspended
                    }
                }
                return ma.m_2.a
            }
            else -> {
                val suspended = sa.a_2.COROUTINE_SUSPENDED
                if (state != 0) {
                    if (state != 1) {
                        Logger2.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ad.b(o)
                } else {
                    ad.b(o)
                    state = 1
                    if (Loader.send(source, key, label, this) === suspended) {
                        return suspended
                    }
                }
                return ma.m_2.a
            }
        }
    }
}
