/*
 * Passes the binder, string and int straight to the e_2 base class and adds no behavior.
 */
package app.internal;

import android.os.IBinder;

import com.google.android.gms.internal.play_billing.e_2;

public final class BillingStub extends e_2 {
    public BillingStub(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
