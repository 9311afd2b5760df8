/*
 * Parcelable result receiver. A copy built from a parcel holds the binder it read, as a local
 * object or a proxy, and d forwards results to it. When an object without a receiver is first
 * written to a parcel, it creates a local b_2, and that binder's d calls the overridable b. Either
 * side therefore delivers results through d.
 */
package u.a.a.b;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressLint("BanParcelableUsage")
public class b implements Parcelable {
    public a a_4;

    public b(Parcel in) {
        IBinder token = in.readStrongBinder();
        int flag = a.a_2.a_4;
        a receiver;
        if (token == null) {
            receiver = null;
        } else {
            IInterface iInterface = token.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // A binder from this process is used directly when it implements a. Any other non-null
            // binder is wrapped in the proxy a_3. A null binder leaves a_4 null.
            receiver = iInterface != null && iInterface instanceof a ? (a) iInterface : new a.a_2.a_3(token);
        }
        a_4 = receiver;
    }

    /**
     * Does nothing when a_4 is null. A RemoteException from the far side is swallowed, so a dead
     * receiver just drops the result.
     */
    public void d(int resultCode, Bundle resultData) {
        if (a_4 != null) {
            try {
                a_4.d(resultCode, resultData);
            } catch (RemoteException e) {
                // pass
            }
        }
    }

    /**
     * Override to receive results.
     */
    public void b(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock keeps two concurrent writes from creating two b_2 objects. After the first
        // write, every later write sends the same binder.
        synchronized (this) {
            if (a_4 == null) {
                a_4 = new b_2();
            }
            out.writeStrongBinder(a_4.asBinder());
        }
    }

    public static final Parcelable.Creator<b> CREATOR
            = new Parcelable.Creator<b>() {
        @Override
        public b createFromParcel(Parcel in) {
            return new b(in);
        }
        @Override
        public b[] newArray(int size) {
            return new b[size];
        }
    };

    /**
     * Inner class, so d can reach the enclosing object's b hook via b.this.
     */
    public class b_2 extends a.a_2 {
        @Override
        public void d(int resultCode, Bundle resultData) {
            b.this.b(resultCode, resultData);
        }
    }
}
