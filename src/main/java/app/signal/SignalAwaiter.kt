package app.signal

import app.codec.af
import host.DispatcherHost
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import mb.a1_2
import mb.u1
import settings.AppSettings
import java.util.concurrent.CopyOnWriteArrayList

class SignalAwaiter(enableState: AppSettings, needed: String) : AutoCloseable {
    val scope = CoroutineScope(af.c((enableState.owner as DispatcherHost).dispatcher, u1(enableState.handler as a1_2)))
    val waiters = CopyOnWriteArrayList<CompletableDeferred<Unit>>()
    
    init {
        scope.launch { enableState.dispatchSignals(needed, this@SignalAwaiter) }
    }

    /** Waits up to [timeout] ms for a signal; returns true if one arrived in time. */
    suspend fun awaitWithTimeout(timeout: Long): Boolean {
        val waiter = CompletableDeferred<Unit>()
        waiters.add(waiter)
        // withTimeoutOrNull yields null when the time runs out first, and at once if timeout is
        // zero or negative, so the result is false.
        val result = withTimeoutOrNull(timeout) { waiter.await() }
        // Removed after either outcome so the list holds only pending waiters.
        waiters.remove(waiter)
        return result != null
    }

    override fun close() {
        // Cancelling the scope also stops the dispatchSignals coroutine started in init.
        scope.cancel()
    }
}
