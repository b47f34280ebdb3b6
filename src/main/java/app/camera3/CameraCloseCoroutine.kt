package app.camera3

import android.util.Log

/**
 * Suspend block bound to a [camera]. With [phase] 0 it forces the camera state to CLOSED
 * before waiting; any other phase waits first and then cancels the camera's scope.
 */
class CameraCloseCoroutine(
    val camera: o.h,
    val phase: Int,
) : suspend (mb.x_2) -> Unit {

    override suspend fun invoke(scope: mb.x_2) {
        when (phase) {
            0 -> {
                val processor = camera.i0
                val error = d0.f_2(8)
                synchronized(processor.a) {
                    // only the first removal moves the state to CLOSED
                    if (!processor.g) {
                        if (h7.b1_2.e("CXCP")) {
                            Log.d("CXCP", "Camera is removed, forcing state to CLOSED.")
                        }
                        processor.g = true
                        val closed = j0.d0_2.CLOSED
                        processor.e = closed
                        processor.f = error
                        processor.c(closed, error)
                        processor.d = null
                    }
                }
                // Runs outside the lock, after the CLOSED state and error have been recorded.
                camera.X.e()
            }
            else -> {
                // Waits before the scope is cancelled, the reverse of the order used for phase 0.
                camera.X.e()
                mb.a0_2.d(camera.h0.a)
            }
        }
    }
}
