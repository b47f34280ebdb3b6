/*
 * Makes a binder call that sends a request token and item options and reads back an array of
 * ItemInfo built with its CREATOR.
 */
package app.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamic.RequestToken;

import com.google.android.gms.internal.play_billing.e_2;

public final class RemoteItemClient extends e_2 {
    public final ItemInfo[] fetchItems(RequestToken requestToken, ItemOptions itemOptions) throws RemoteException {
        Parcel data = c();
        ParcelWriter.writeInterface(data, requestToken);
        data.writeInt(1);
        itemOptions.writeToParcel(data, 0);
        Parcel reply = d(data, 1);
        ItemInfo[] itemInfoArr = reply.createTypedArray(ItemInfo.CREATOR);
        // The reply is recycled only after createTypedArray has copied the items out of it.
        reply.recycle();
        return itemInfoArr;
    }

    public RemoteItemClient(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
