/*
 * Gathers several unrelated behaviours into one class: five untyped slots, `first` to `fifth`,
 * hold whatever a constructor stores, and `variant` records which constructor ran. Each method
 * casts the slots to the types it expects, so a method is usable only on an instance built by the
 * matching constructor; otherwise it fails with a ClassCastException. Behaviours include a timed
 * cue timeline, storage-migration callbacks, an optional-property builder, camera and dual-surface
 * wiring, display orientation, a request value with a builder copy, and a channel-to-buffer drain.
 * Some methods also change the slots after construction (`j`, `onCancel`, `getHandler`).
 */
package app.platform2

import app.camera.l0_2
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.view.Display
import android.view.WindowManager
import androidx.lifecycle.u0_2
import app.channel.Logger2
import app.codec.b1_2
import app.codec.bd
import app.codec.cd
import app.codec.sc_2
import app.codec.vc_2
import app.codec.vd
import app.codec.ya
import app.internal.d3_2
import j0.w0_2
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor
import javax.crypto.Cipher
import w.l1_2
import app.signal.a1_2
import app.signal.d1_2
import app.signal.n0_2

/** Shared implementation of several callbacks; [variant] selects which behaviour applies. */
class PlatformHelper : w9.h, h6.b_2, g4.e_2, y8.i_2 {
    /**
     * Set by every constructor. Only `a`, `l` and `toString` branch on it; the other methods rely
     * on the slot types instead.
     */
    @JvmField
    val variant: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var fifth: Any? = null

    /**
     * Timeline form: `root.d` fills a TreeSet, which sorts and removes duplicates, so `second`
     * becomes a strictly ascending array. For example, collected times {5, 1, 5, 3} give [1, 3,
     * 5]. Each collected element must be a Long, or the cast in the loop throws.
     */
    constructor(root: m4.c_2, styleMap: HashMap<*, *>, regionMap: HashMap<*, *>?, imageMap: HashMap<*, *>?) {
        variant = 9
        first = root
        fourth = regionMap
        fifth = imageMap
        // The unmodifiable map is a view of `styleMap`, so later changes to `styleMap` still show
        // through `third`.
        third = Collections.unmodifiableMap(styleMap)
        val times = TreeSet<Any?>()
        var index = 0
        root.d(times, false)
        val eventTimes = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            eventTimes[index] = iterator.next() as Long
            index++
        }
        second = eventTimes
    }

    /**
     * Generic form that stores the arguments in slot order, with the caller choosing the variant.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, o4: Any?, variant: Int) {
        this.variant = variant
        first = o
        second = o1
        third = o2
        fourth = o3
        fifth = o4
    }

    /**
     * Migration form: the storage goes into `fifth` and the callback into `fourth`, which is where
     * `a` and `l` read them.
     */
    constructor(storage: y8.f_2?, o: Any?, o1: Any?, o2: Any?, callback: y8.i_2?, variant: Int) {
        this.variant = variant
        fifth = storage
        first = o
        second = o1
        third = o2
        fourth = callback
    }

    /**
     * Display form: the Activity in `first` is what `getDisplay` and `getScreenOrientation` read.
     */
    constructor(activity: Activity) {
        variant = 1
        first = activity
        fifth = h9.e_2(0, this)
    }

    /**
     * Messaging form. `fourth` is left null here and is filled lazily by `getHandler`; `first` is
     * the context that `run` uses to choose its thread.
     */
    constructor(messenger: w9.f_2, context: Context?, channel: ja.s_2?) {
        variant = 7
        second = messenger
        val wrapped = ja.f_2(messenger)
        val factory = ya(14, wrapped)
        third = ja.c_2(factory)
        first = context
        fifth = channel
    }

    /**
     * Request form read by `newBuilder` and `toString`: url, method, headers, tags, then payload
     * in `fifth`.
     */
    constructor(url: wb.m_2, method: String, headers: wb.k_2?, payload: d3_2?, tags: Map<*, *>?) {
        variant = 11
        first = url
        second = method
        third = headers
        fourth = tags
        fifth = payload
    }

    constructor(variant: Int) {
        this.variant = variant
    }

    /**
     * Camera form consumed by `build`.
     */
    constructor(manager: z.m_2, config: w.j_2, handler: l0_2?, cameraInfo: a1_2, processor: l1_2) {
        variant = 12
        first = manager
        second = config
        third = handler
        fourth = cameraInfo
        fifth = processor
    }

    /**
     * Drain form: `fourth` is later read as the `ob.h` channel and `fifth` as the buffer that
     * `drainLoop` and `closeAndFlush` fill, with `second` as the consumer.
     */
    constructor(source: a0.u_2?, consumer: a0.v_2?) {
        variant = 15
        first = source
        second = consumer
        third = sc_2.a(false)
        fourth = vd.a(Int.MAX_VALUE, null, a0.e0_2(14, this), 2)
        fifth = na.g_2()
    }

    /**
     * Dual-surface form. The processor sits in `first` and the two inputs sit in `second` and
     * `third`.
     */
    constructor(right: j0.e0_2?, left: j0.e0_2?, processor: u0.e_2?) {
        variant = 10
        second = right
        third = left
        first = processor
    }

    /**
     * Success path of a migration step, with the branch chosen by `variant`.
     */
    override fun a(o: Any?) {
        when (variant) {
            // Variant 13 moves data into the custom-cipher storage. On failure it falls back to
            // `first` but still completes `callback` with null, so the caller carries on either
            // way.
            13 -> {
                val callback = fourth as l6.c_2
                val preferences = second as SharedPreferences
                val fallback = first as z8.f_2
                val storage = fifth as y8.f_2
                try {
                    storage.s(fallback, preferences, storage.d)
                    storage.c = preferences
                    Log.i("FlutterSecureStorage", "Migration completed successfully. Now using custom cipher storage.")
                    // Runs only after `storage.c` has switched to the new preferences; an
                    // exception here also takes the fallback path.
                    y8.f_2.y(third as x2.o_2)
                    callback.a(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Migration failed. Falling back to EncryptedSharedPreferences.", e)
                    storage.c = fallback
                    callback.a(null)
                }
            }
            else -> {
                // Called outside the try, so anything it throws propagates instead of reaching
                // `completer.l`.
                p9.a_2.y(o)
                val completer = fourth as x1.o_2
                val storage = fifth as y8.f_2
                try {
                    Log.d("FlutterSecureStorage", "Step 5/6: Initializing current biometric cipher...")
                    val biometricCipher: com.it_nomads.fluttersecurestorage.ciphers.g_2 =
                        storage.e.d(storage.b, first as Cipher)
                    Log.d("FlutterSecureStorage", "Step 6/6: Encrypting all data with current biometric cipher...")
                    y8.f_2.e(second as HashMap<*, *>, third as SharedPreferences, biometricCipher)
                    storage.d = biometricCipher
                    Log.i(
                        "FlutterSecureStorage",
                        "Non-biometric\u2192Biometric migration completed! Data now requires biometric authentication."
                    )
                    completer.a(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", e)
                    // On failure the completer gets the error and `storage.d` keeps its previous
                    // cipher.
                    completer.l(e)
                }
            }
        }
    }

    /**
     * Appends the name of every null slot; the result is built only when none is missing. For
     * example, with `third` and `fifth` null the message reads "Missing required properties:
     * mirrorMode dynamicRange", and if `Logger2.fail` returns, null is returned.
     */
    fun buildConfig(): j0.l_2? {
        var missing: String
        if ((first as w0_2?) == null) {
            missing = " surface"
        } else {
            missing = ""
        }
        if ((second as List<*>?) == null) {
            missing = missing + " sharedSurfaces"
        }
        if ((third as Int?) == null) {
            missing = missing + " mirrorMode"
        }
        if ((fourth as Int?) == null) {
            missing = missing + " surfaceGroupId"
        }
        if ((fifth as d0.d0_2?) == null) {
            missing = missing + " dynamicRange"
        }
        if (missing.isEmpty()) {
            return j0.l_2(first as w0_2?, second as List<*>?, third as Int?, fourth as Int?, fifth as d0.d0_2?)
        }
        Logger2.fail("Missing required properties:" + missing)
        return null
    }

    /**
     * Maps a time to an index in the event-time array. The index from `h2.h0_2.b` is kept only if
     * it lies inside the array; a result at or past the end becomes -1.
     */
    override fun d(timeUs: Long): Int {
        val eventTimes = second as LongArray
        val index = h2.h0_2.b(eventTimes, timeUs, false)
        if (index < eventTimes.size) {
            return index
        }
        return -1
    }

    fun build(edge: d1_2, map: Map<*, *>, map2: Map<*, *>): n0_2 {
        val manager = first as z.m_2
        val config = second as w.j_2
        // `config.i` is passed through as the mirroring flag, and the characteristics for camera
        // `config.a` decide the supported value handed to the node.
        val mirrorXAxis = config.i
        val handler = third as l0_2?
        val processor = fifth as l1_2
        val cameraInfo = fourth as a1_2
        val characteristics = cameraInfo.a.d(config.a)
        val supported = w.q_2.c(characteristics)
        return n0_2(edge, manager, mirrorXAxis, map, map2, handler, processor, supported)
    }

    /**
     * Builds one spec per input from the entry key's `a` and `b` parts. A camera is attached only
     * when that stream config's `c` flag is set, and the output format comes from the `a` part
     * alone.
     */
    fun bindSurface(
        right: j0.e0_2?,
        left: j0.e0_2?,
        streamConfig: t0.k_2,
        streamConfigLeft: t0.k_2,
        entry: Map.Entry<*, *>
    ) {
        val output = entry.value as t0.k_2
        b1_2.a("DualSurfaceProcessorNode", "     -> outputEdge = " + output)
        val firstSize = streamConfig.g.a
        val firstCropRect = (entry.key as u0.a_2).a.d
        val firstCamera = if (streamConfig.c) right else null
        val firstRotation = (entry.key as u0.a_2).a.f
        val firstMirroring = (entry.key as u0.a_2).a.g
        val firstSpec = d0.i_2(firstSize, firstCropRect, firstCamera, firstRotation, firstMirroring)
        val secondSize = streamConfigLeft.g.a
        val secondCropRect = (entry.key as u0.a_2).b.d
        val secondCamera = if (streamConfigLeft.c) left else null
        val secondRotation = (entry.key as u0.a_2).b.f
        val secondMirroring = (entry.key as u0.a_2).b.g
        val secondSpec = d0.i_2(secondSize, secondCropRect, secondCamera, secondRotation, secondMirroring)
        val format = (entry.key as u0.a_2).a.c
        vc_2.a()
        output.a()
        // The check comes before `output.j` is set, so a second link of the same output fails here
        // rather than creating a second transform.
        cd.f("Consumer can only be linked once.", !output.j)
        output.j = true
        val surface = output.l
        // The transform future from the output surface gets `callback` attached on the `bd.d()`
        // executor, and `callback` also holds this helper and the output.
        val future = o0.g_2.f(surface.c(), t0.h(output, surface, format, firstSpec, secondSpec), bd.d())
        val callback = t.j_2(4, this, output)
        val executor: n0.c_2 = bd.d()
        future.a(o0.f_2(0, future, callback), executor)
    }

    /**
     * Created on first use and cached in `fourth`, so later calls return the same instance.
     */
    fun getHandler(): w9.l_2 {
        if ((fourth as ja.h?) == null) {
            fourth = ja.h(this)
        }
        return fourth as ja.h
    }

    /**
     * Resolves all five providers on each call and builds a new `k6.a_2` every time. `third` is
     * read through `u0_2`, unlike the others.
     */
    override fun get(): Any? {
        val executor = (first as la.a_2).get() as Executor
        val backends = (second as la.a_2).get() as g6.e_2
        val callback = (third as u0_2).get() as l6.c_2
        val store = (fourth as la.a_2).get() as m6.g_2
        val guard = (fifth as la.a_2).get() as m6.g_2
        return k6.a_2(executor, backends, callback, store, guard)
    }

    fun getDisplay(): Display {
        val activity = first as Activity
        // On API R and later the activity's own display is used when it isn't null; older
        // versions, or a null display, fall back to the window service's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = activity.display
            if (display != null) {
                return display
            }
        }
        val systemService = activity.getSystemService("window")
        return (systemService as WindowManager).defaultDisplay
    }

    /**
     * Indexes straight into the event-time array; valid indices run from 0 to `n() - 1`.
     */
    override fun i(index: Int): Long {
        return (second as LongArray)[index]
    }

    /**
     * The listener stays in `second` until `onCancel` clears it.
     */
    override fun j(listener: w9.g_2?) {
        second = listener
    }

    fun getScreenOrientation(): v9.g_2 {
        // Display rotation codes 0 to 3 map to the four orientations, and any other value is
        // treated as PORTRAIT_UP.
        when (getDisplay().rotation) {
            0 -> return v9.g_2.PORTRAIT_UP
            1 -> return v9.g_2.LANDSCAPE_LEFT
            2 -> return v9.g_2.PORTRAIT_DOWN
            3 -> return v9.g_2.LANDSCAPE_RIGHT
            else -> return v9.g_2.PORTRAIT_UP
        }
    }

    /**
     * Failure path that mirrors `a`. Variant 13 drops to the fallback storage in `first` and still
     * completes the callback with null; the other variant fails the completer with a wrapped
     * cancellation error.
     */
    override fun l(e: Exception?) {
        when (variant) {
            13 -> {
                Log.e(
                    "FlutterSecureStorage",
                    "Cipher initialization failed during migration. Using EncryptedSharedPreferences.",
                    e
                )
                (fifth as y8.f_2).c = first as z8.f_2
                (fourth as l6.c_2).a(null)
            }
            else -> {
                Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", e)
                (fourth as x1.o_2).l(Exception("Migration cancelled: Biometric authentication failed", e))
            }
        }
    }

    /**
     * Collects the cues active at `timeUs`: image pairs give a region key (`first`) and an image
     * key (`second`), while text builders come keyed by region in a TreeMap, so text cues follow
     * key order after all image cues.
     */
    override fun m(timeUs: Long): List<*> {
        val root = first as m4.c_2
        val styleMap = third as Map<*, *>
        val regionMap = fourth as HashMap<Any?, Any?>
        val imageMap = fifth as HashMap<Any?, Any?>
        val imageCues = ArrayList<Any?>()
        root.g(timeUs, root.h, imageCues)
        val textCues = TreeMap<Any?, Any?>()
        root.i(timeUs, false, root.h, textCues)
        root.h(timeUs, styleMap, regionMap, root.h, textCues)
        val cues = ArrayList<Any?>()
        val size = imageCues.size
        var index = 0
        while (index < size) {
            val pair = imageCues[index] as Pair<*, *>
            index++
            val encoded = imageMap[pair.second] as String?
            if (encoded == null) {
                // An image key with no encoded data is skipped, and no cue is produced for it.
                continue
            }
            // The image data is Base64 text decoded into a bitmap, and the region's position and
            // size fields are copied into the cue.
            val bytes = Base64.decode(encoded, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val region = regionMap[pair.first] as m4.f_2
            cues.add(
                g2.b_2(
                    null, null, null, bitmap, region.c, 0, region.e, region.b, 0, Int.MIN_VALUE, -Float.MAX_VALUE,
                    region.f, region.g, false, Color.BLACK, region.j, 0.0f, 0
                )
            )
        }
        for (entry in textCues.entries) {
            val region = regionMap[entry.key] as m4.f_2
            val cueBuilder = entry.value as g2.a_2
            val text = cueBuilder.a as SpannableStringBuilder
            // The `m4.a_2` spans are collected first, and each span's text is then deleted using
            // its current start and end.
            for (span in text.getSpans(0, text.length, m4.a_2::class.java)) {
                text.replace(text.getSpanStart(span), text.getSpanEnd(span), "")
            }
            // Collapse runs of spaces into a single space.
            var position = 0
            while (position < text.length) {
                if (text[position] == ' ') {
                    var end = position + 1
                    val start = end
                    while (end < text.length && text[end] == ' ') {
                        end++
                    }
                    val count = end - start
                    if (count > 0) {
                        text.delete(position, count + position)
                    }
                }
                position++
            }
            // After collapsing, at most one leading space can remain, so a single delete removes
            // it.
            if (text.length > 0 && text[0] == ' ') {
                text.delete(0, 1)
            }
            // Drop spaces that directly follow a line break.
            position = 0
            while (position < text.length - 1) {
                if (text[position] == '\n') {
                    val next = position + 1
                    if (text[next] == ' ') {
                        text.delete(next, position + 2)
                    }
                }
                position++
            }
            if (text.length > 0 && text[text.length - 1] == ' ') {
                text.delete(text.length - 1, text.length)
            }
            // Drop spaces that directly precede a line break.
            position = 0
            while (position < text.length - 1) {
                if (text[position] == ' ') {
                    val next = position + 1
                    if (text[next] == '\n') {
                        text.delete(position, next)
                    }
                }
                position++
            }
            // Only one trailing line break is removed.
            if (text.length > 0 && text[text.length - 1] == '\n') {
                text.delete(text.length - 1, text.length)
            }
            // The builder takes its layout from the region before the cue is built.
            cueBuilder.e = region.c
            cueBuilder.f = region.d
            cueBuilder.g = region.e
            cueBuilder.h = region.b
            cueBuilder.l = region.f
            cueBuilder.k = region.i
            cueBuilder.j = region.h
            cueBuilder.p = region.j
            cues.add(cueBuilder.a())
        }
        return cues
    }

    override fun n(): Int {
        return (second as LongArray).size
    }

    override fun onCancel() {
        second = null
    }

    /**
     * Copies the request's url, method, headers (via `e()`) and payload. Tags go into a fresh
     * LinkedHashMap, so edits on the builder leave this request's map untouched.
     */
    fun newBuilder(): b3.a1_2 {
        val builder = b3.a1_2(false)
        builder.i0 = LinkedHashMap<Any?, Any?>()
        builder.Y = first as wb.m_2
        builder.Z = second as String
        val tags = fourth as Map<Any?, Any?>
        builder.i0 = if (tags.isEmpty()) LinkedHashMap<Any?, Any?>() else LinkedHashMap<Any?, Any?>(tags)
        builder.h0 = (third as wb.k_2).e()
        builder.X = fifth
        return builder
    }

    /**
     * Acts only when `channel.h` returns true. It then pulls items with `C()` until the `ob.n_2`
     * result, passes each to `ob.o_2.a`, and hands the consumer in `first` a copy of any non-empty
     * buffer before clearing it.
     */
    fun closeAndFlush(throwable: Throwable?) {
        val buffer = fifth as na.g_2
        val channel = fourth as ob.h
        if (channel.h(throwable, false)) {
            var result = channel.C()
            while (result !is ob.n_2) {
                ob.o_2.a(result)
                buffer.addLast(result)
                result = channel.C()
            }
            if (!buffer.isEmpty()) {
                (first as bb.l_2).a(ArrayList<Any?>(buffer))
                buffer.clear()
            }
        }
    }

    /**
     * An Activity context uses `runOnUiThread`, which runs at once when already on the UI thread.
     * Any other context, including null, posts to the main looper, which always queues.
     */
    fun run(runnable: Runnable?) {
        val context = first as Context?
        if (context is Activity) {
            context.runOnUiThread(runnable)
            return
        }
        Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * True unless the channel answers `key` with the `ob.n_2` result.
     */
    fun hasValue(key: a0.o_2?): Boolean {
        return (fourth as ob.h).i(key) !is ob.n_2
    }

    override fun toString(): String {
        when (variant) {
            11 -> {
                val tags = fourth as Map<*, *>
                // Variant 11 example: Request{method=GET, url=..., headers=[A:1, B:2],
                // tags={...}}. The headers part is left out when there are none, and the tags part
                // when the map is empty.
                val builder = StringBuilder("Request{method=")
                builder.append(second as String)
                builder.append(", url=")
                builder.append(first as wb.m_2)
                val headers = third as wb.k_2
                if (headers.size() != 0) {
                    builder.append(", headers=[")
                    val iterator = headers.iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val header = iterator.next() as ma.f_2
                        val name = header.X as String
                        val value = header.Y as String
                        if (index > 0) {
                            builder.append(", ")
                        }
                        builder.append(name)
                        builder.append(':')
                        builder.append(value)
                        index++
                    }
                    builder.append(']')
                }
                if (!tags.isEmpty()) {
                    builder.append(", tags=")
                    builder.append(tags)
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        /**
         * Receives items from the channel into the buffer and hands the buffer to the consumer,
         * waiting for new items whenever the consumer leaves the buffer size unchanged.
         */
        @JvmStatic
        suspend fun drainLoop(helper: PlatformHelper) {
            // `A()` suspends until one item arrives, and the inner loop then takes what is already
            // queued with `C()` without waiting.
            val channel = helper.fourth as ob.h
            val buffer = helper.fifth as na.g_2
            try {
                while (true) {
                    buffer.addLast(channel.A())
                    do {
                        // Leaving the do-while on an empty buffer returns to the suspending `A()`.
                        if (buffer.isEmpty()) {
                            break
                        }
                        var result = channel.C()
                        while (result !is ob.n_2) {
                            ob.o_2.a(result)
                            buffer.addLast(result)
                            result = channel.C()
                        }
                        val size = buffer.Z
                        (helper.second as a0.v_2).g(buffer)
                    } while (size != buffer.Z)
                }
            } catch (e: Throwable) {
                // Any throwable, including cancellation, first flushes the remaining items to the
                // consumer and is then rethrown.
                helper.closeAndFlush(e)
                throw e
            }
        }

        @JvmStatic
        fun logError(throwable: Throwable) {
            // Writes one error line holding the exception's simple class name, its message (which
            // may print as null) and its full stack trace.
            Log.e(
                "WebChromeClientImpl",
                throwable.javaClass.simpleName + ", Message: " + throwable.message + ", Stacktrace: " +
                    Log.getStackTraceString(throwable)
            )
        }
    }
}
