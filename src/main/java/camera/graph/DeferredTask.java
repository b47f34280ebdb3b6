/*
 * Runs one of two deferred jobs chosen by id, casting the three untyped arguments to what that job
 * needs. Id 0 derives an operating mode from a session config and asks a t.h factory to build from
 * it. Any other id starts an NSD service resolution. Every Throwable from either job leaves b()
 * unchanged, checked ones included.
 */
package camera.graph;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import j0.y1_2;
import j0.z1_2;

import app.channel.j0_2;

import java.util.Map;

import ma.m_2;

import app.camera3.a0_2;
import app.camera3.h0_2;

public final class DeferredTask implements bb.a_2 {
    public final int id;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(int id, Object obj, Object obj2, Object obj3) {
        this.id = id;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object b() {
        try {
            z1_2 config;
            int operatingMode;
            switch (this.id) {
                case 0:
                    h0_2 sessionConfigAdapter = (h0_2) this.first;
                    t.h factory = (t.h) this.second;
                    a0_2 stateAdapter = (a0_2) this.third;
                    // The config is used only when the y1_2 from e reports c() as true; otherwise
                    // it stays null and the mode becomes 0.
                    if (((y1_2) sessionConfigAdapter.e.getValue()).c()) {
                        config = (z1_2) sessionConfigAdapter.f.getValue();
                    } else {
                        config = null;
                    }
                    if (config != null) {
                        // Mode 1 stays 1, 0 stays 0, and any other value passes through, so h = 5
                        // gives operatingMode 5.
                        int mode = config.h;
                        if (mode == 1) {
                            operatingMode = 1;
                        } else if (!(mode == 0 || mode == 1)) {
                            if (mode == 0 || mode == 1) {
                                Log.e("CXCP", "Custom operating mode " + mode + " conflicts with standard modes");
                                j0_2.j("kotlin.Unit");
                                return null;
                            }
                            operatingMode = mode;
                        } else {
                            operatingMode = 0;
                        }
                    } else {
                        operatingMode = 0;
                    }
                    // The factory receives the mode, the possibly null config, false, the state
                    // adapter, null, and the two maps read from the adapter's c and d.
                    return factory.a(operatingMode, config, false, stateAdapter, null, (Map) sessionConfigAdapter.c.getValue(), (Map) sessionConfigAdapter.d.getValue());
                default:
                    w8.f_2 owner = (w8.f_2) this.first;
                    NsdServiceInfo nsdServiceInfo = (NsdServiceInfo) this.second;
                    w8.e_2 resolveListener = (w8.e_2) this.third;
                    // acquire on l0 runs first, before nsdManager is checked.
                    owner.l0.acquire();
                    NsdManager nsdManager = owner.X;
                    if (nsdManager != null) {
                        nsdManager.resolveService(nsdServiceInfo, resolveListener);
                        return m_2.a;
                    }
                    // With no NsdManager, cb.h.d is called with the field name, and throw null
                    // raises NullPointerException if that call returns.
                    cb.h.d("nsdManager");
                    throw null;
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
