/*
 * Wraps a binder for the media-session interface as a b. j returns the in-process implementation
 * when the binder carries one and otherwise builds the proxy a_2. The proxy's b method packs the
 * callback into a parcel and sends it with transact code 3. A null binder gives a null result
 * rather than a proxy.
 */
package u.a.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface b extends IInterface {
    void b(u.a.a.a.a.a callback) throws RemoteException;

   abstract class a extends Binder implements b {
       public static b j(IBinder binder) {
           if (binder == null) {
               return null;
           } else {
               IInterface iInterface = binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
               // queryLocalInterface gives a non-null object only for a binder living in this
               // process. The instanceof test also rejects a local object of another type, which
               // then gets the proxy.
               return (iInterface != null && iInterface instanceof b) ? (b) iInterface : new a_2(binder);
           }
        }

        public static class a_2 implements b {
            public IBinder a;

            public a_2(IBinder binder) {
                this.a = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public void b(u.a.a.a.a.a callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // The cast requires callback to be an a.a_2 at runtime, or a
                    // ClassCastException is thrown before anything is sent. It travels as a strong
                    // binder object in the request parcel.
                    obtain.writeStrongBinder((u.a.a.a.a.a.a_2) callback);
                    a.transact(3, obtain, obtain2, 0);
                    // readException rethrows any exception the remote side wrote into the reply.
                    // The finally block recycles both parcels whether or not transact or
                    // readException throws.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

        }
    }
}
