/*
 * Holds one value whose role is fixed by the integer type chosen at construction, so a single
 * class can stand behind many unrelated interfaces. Constructors set type and value; later methods
 * either branch on type (L, x) or cast value straight to the one kind they expect. The value field
 * is the only state shared between calls, and updateState and onAllReleased mutate objects reached
 * through it. A caller must only invoke methods matching the role it was built for, because a
 * mismatched value fails with ClassCastException.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.MediaCodec
import android.net.Network
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.util.SparseArray
import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.IOException
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext

/**
 * Shared holder whose [type] selects the role it plays and how [value] is interpreted.
 */
open class CompatHolder : c1.j_2, o0.a_2, o0.c_2, o2.h, pb.g_2, r.m_2, b3.m1_2, wb.i_2, u2.l_2,
    j0.s1_2, v4.c_2 {
    /**
     * Read by L and x to pick a branch; fixed for the life of the object.
     */
    @JvmField
    val type: Int

    /**
     * Its kind follows type; onAllReleased and S, for example, both need it to be an r2.k_2.
     */
    @JvmField
    var value: Any? = null

    constructor(type: Int) {
        this.type = type
        // Type 21 leaves value null, and any type not listed, such as 20, falls to the else branch
        // and loads the CloseCameraDeviceOnCameraGraphCloseQuirk lookup.
        when (type) {
            14 -> value = q.c_2.a().b(SmallDisplaySizeQuirk::class.java)
            17 -> value = r2.d_2(5, 1.0f, false)
            19 -> value = SparseArray<Any?>()
            21 -> {}
            22 -> value = AtomicInteger(0)
            24 -> value = pb.i0_2.b(t1.s0_2.b)
            else -> value = q.c_2.a().b(CloseCameraDeviceOnCameraGraphCloseQuirk::class.java)
        }
    }

    constructor(type: Int, value: Any?) {
        this.type = type
        this.value = value
    }

    constructor(item: j0.t0_2) {
        type = 28
        value = item
    }

    /**
     * Type and value are assigned before this is handed to c.n_2 and ma.j_2, so anything reached
     * through that call already sees the component in value.
     */
    constructor(component: q.a_2, config: b0.b_2, extra: u.d_2) {
        type = 15
        value = component
        ma.j_2(c.n_2(9, this))
    }

    /**
     * Type 9 makes x run this block instead of delegating to an l2.u_2.
     */
    constructor(block: suspend pb.h.() -> Unit) {
        type = 9
        value = block
    }

    override fun A(first: Long, second: Long): Long {
        return 0L
    }

    override fun B(): j0.t0_2 {
        return value as j0.t0_2
    }

    override fun D() {
    }

    override fun F(throwable: Throwable) {
        (value as c1.i_2).c(throwable)
    }

    override fun I(first: Long, second: Long): Long {
        return -9223372036854775807L
    }

    override fun J(input: Long): p2.j_2 {
        return value as p2.j_2
    }

    override fun K(): Boolean {
        return true
    }

    /**
     * Type 0 treats value as an o0.e_2 chain, every other type as an o0.j_2 list future; each
     * passes h7.cd.f the message and whether the completer slot is still null before storing the
     * completer, then returns a label.
     */
    override fun L(completer: c1.i_2): Any? {
        when (type) {
            0 -> {
                val chain = value as o0.e_2
                h7.cd.f("The result can only set once!", chain.Y == null)
                chain.Y = completer
                return "FutureChain[$chain]"
            }
            else -> {
                val listFuture = value as o0.j_2
                h7.cd.f("The result can only set once!", listFuture.j0 == null)
                listFuture.j0 = completer
                return "ListFuture[$this]"
            }
        }
    }

    override fun M() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 9 and any unlisted code map to an empty message, yet the code is still forwarded to
     * the receiver.
     */
    override fun N(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 log at error level with data cast to Throwable, so code 7 logs
        // RESULT_IO_EXCEPTION with its cause; the rest log at debug level.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (value as ProfileInstallReceiver).setResultCode(code)
    }

    override fun O(): Long {
        return 0L
    }

    override fun Q(input: Long): Long {
        return 1L
    }

    override fun R(first: Long, second: Long): Long {
        return 1L
    }

    override fun S(loader: b3.n1_2) {
        val period = value as r2.k_2
        period.u0.S(period)
    }

    fun onDataReceived(source: b3.n0_2) {
    }

    /**
     * An IOException while decoding is logged and turned into a null result; the decode listener
     * is p9.b_2 bound to this holder.
     */
    fun decodeBitmap(buffer: ByteBuffer, request: j3.z_2): Bitmap? {
        val source = ImageDecoder.createSource(buffer)
        return try {
            ImageDecoder.decodeBitmap(source, p9.b_2(this))
        } catch (e: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
            null
        }
    }

    fun getEmptyResult(): q2.i_2? {
        return null
    }

    fun getCurrentState(): t1.r0_2 {
        return (value as pb.s0_2).g() as t1.r0_2
    }

    fun getPreviewSource(): q2.c_2 {
        return value as q2.c_2
    }

    /**
     * A null map, a NullPointerException or an IllegalArgumentException all leave outputFormats
     * null, so the caller gets null.
     */
    fun getOutputFormats(): Array<Int>? {
        var outputFormats: IntArray? = null
        try {
            outputFormats = (value as StreamConfigurationMap?)?.outputFormats
        } catch (e: NullPointerException) {
            h7.b1_2.l(
                "StreamConfigurationMapCompatBaseImpl",
                "Failed to get output formats from StreamConfigurationMap",
                e
            )
        } catch (e: IllegalArgumentException) {
            h7.b1_2.l(
                "StreamConfigurationMapCompatBaseImpl",
                "Failed to get output formats from StreamConfigurationMap",
                e
            )
        }
        // Boxes the primitive IntArray into Array<Int>.
        return outputFormats?.map { it }?.toTypedArray()
    }

    fun getOutputMinFrameDuration(format: Int, size: Size): Long {
        // With no map the frame duration falls back to 0.
        val map = value as StreamConfigurationMap?
        if (map != null) {
            return map.getOutputMinFrameDuration(format, size)
        }
        return 0L
    }

    /**
     * If delivering the result throws, the throwable is routed to the same completer as a failure
     * instead of escaping.
     */
    override fun a(result: Any?) {
        val completer = value as c1.i_2
        try {
            completer.a(result)
        } catch (e: Throwable) {
            completer.c(e)
        }
    }

    fun getOutputSizes(format: Int): Array<Size>? {
        val map = value as StreamConfigurationMap?
        if (map != null) {
            return map.getOutputSizes(format)
        }
        return null
    }

    override fun apply(input: Any?): v7.b_2 {
        return o0.g_2.c((value as l.a_2).apply_2(input))
    }

    fun getUuid(): UUID {
        return e2.g_2.a
    }

    fun getDefaultValue(): Int {
        return 1
    }

    /**
     * The data always starts at offset 0 of the input buffer.
     */
    override fun d(index: Int, cryptoInfo: k2.a_2, timeUs: Long, flags: Int) {
        (value as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo.i, timeUs, flags)
    }

    /**
     * Each call decrements the pending counter v0; only the call that brings it to zero or below
     * goes on, so with v0 at 3 the first two calls return early.
     */
    fun onAllReleased() {
        val period = value as r2.k_2
        // continues only once the pending counter reaches zero
        if (--period.v0 > 0) {
            return
        }
        // First pass only sums group counts to size the array; the second fills it in wrapper
        // order, so wrappers holding 2 and 3 groups fill slots 0 to 1 and then 2 to 4.
        val wrappers = period.x0
        var total = 0
        for (wrapper in wrappers) {
            wrapper.w()
            total += wrapper.M0.a
        }
        val groups = arrayOfNulls<e2.u0_2>(total)
        val allWrappers = period.x0
        var groupIndex = 0
        for (wrapper in allWrappers) {
            wrapper.w()
            val count = wrapper.M0.a
            var index = 0
            while (index < count) {
                wrapper.w()
                groups[groupIndex] = wrapper.M0.a(index)
                index++
                groupIndex++
            }
        }
        // The merged groups are stored on the period before u0 is told, so the callback sees w0
        // already set.
        period.w0 = b3.t1_2(*groups)
        period.u0.y(period)
    }

    override fun e(input: Long): Long {
        return 0L
    }

    fun onFormatChanged(source: b3.n0_2) {
    }

    /**
     * Optimistic retry loop: read the current state, compute the replacement, and retry until
     * stateFlow.i accepts the swap from expected to next.
     */
    fun updateState(status: t1.r0_2) {
        val stateFlow = value as pb.s0_2
        var expected: Any?
        var next: Any?
        do {
            expected = stateFlow.g()
            next = expected
            // A k0_2 state or the s0_2.b marker is replaced by status, a c_2 state only when
            // status.a is larger, an i0_2 state is kept, and any other state calls m2.b_2.b() and
            // exits without writing.
            if (next !is t1.k0_2 && next != t1.s0_2.b) {
                if (next !is t1.c_2) {
                    if (next !is t1.i0_2) {
                        m2.b_2.b()
                        return
                    }
                } else if (status.a > next.a) {
                    next = status
                }
            } else {
                next = status
            }
            // Nulls are swapped for the qb.c_2.b marker before the compare-and-set.
            val nullSymbol = qb.c_2.b
            if (expected == null) {
                expected = nullSymbol
            }
            if (next == null) {
                next = nullSymbol
            }
        } while (!stateFlow.i(expected, next))
    }

    override fun flush() {
    }

    override fun g(params: Bundle) {
        (value as MediaCodec).setParameters(params)
    }

    override fun l(index: Int, size: Int, timeUs: Long, flags: Int) {
        (value as MediaCodec).queueInputBuffer(index, 0, size, timeUs, flags)
    }

    override fun o(first: Long, second: Long): Long {
        return 0L
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    override fun v(first: Long, second: Long): Long {
        return second
    }

    @Throws(UnknownHostException::class)
    override fun w(hostname: String): List<Any?> {
        // Resolves through this Network, so the lookup uses that network; failure surfaces as
        // UnknownHostException.
        val addresses = (value as Network).getAllByName(hostname)
        return addresses.toList()
    }

    override suspend fun x(collector: pb.h) {
        // Type 9 runs the stored block; every other type delegates to the l2.u_2 in value,
        // wrapping the collector in ea.v_2 with argument 2.
        when (type) {
            9 -> {
                // runs the stored block against a collector bound to the current context
                val safeCollector = qb.r_2(collector, coroutineContext)
                // The finally block makes safeCollector.m() run even when the block throws or is
                // cancelled.
                try {
                    (value as suspend pb.h.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.m()
                }
            }
            else -> (value as l2.u_2).x(ea.v_2(collector, 2))
        }
    }
}
