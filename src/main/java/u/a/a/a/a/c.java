/*
 * Implements DeathRecipient, with an empty binderDied. The constructor wraps the new object in the
 * weak holder a and hands it to a new g, whose result is not kept. The nested b overrides six
 * callback methods. Each one only looks up its controller through a weak reference and takes no
 * further action.
 */
package u.a.a.a.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class c implements IBinder.DeathRecipient {
    public u.a.a.a.a.a a;

    public c() {
        // The holder refers back to this object only weakly, so it does not by itself keep the
        // controller reachable.
        a holder = new a(this);
        new g<>(holder);
    }

    public static class b extends u.a.a.a.a.a.a_2 {

        /**
         * The reference is weak, so get() returns null once the controller has been collected.
         * Every handler below must allow for that.
         */
        public final WeakReference<c> a;

        public b(c controller) {
            a = new WeakReference<c>(controller);
        }

        @Override
        public void f(MediaMetadataCompat metadata) throws RemoteException {
            // This handler and the five after it differ only in signature: each fetches the
            // controller and leaves it unused.
            c controller = a.get();
        }

        @Override
        public void i(ParcelableVolumeInfo info) throws RemoteException {
            c controller = a.get();
        }

        @Override
        public void h(List<MediaSessionCompat.QueueItem> queue) throws RemoteException {
            c controller = a.get();
        }

        @Override
        public void a(CharSequence charSequence) throws RemoteException {
            c controller = a.get();
        }

        @Override
        public void g(Bundle bundle) throws RemoteException {
            c controller = a.get();
        }

        @Override
        public void e() throws RemoteException {
            c controller = a.get();
        }

    }

    public static class a implements f {

        public final WeakReference<c> a;

        public a(c controller) {
            a = new WeakReference<c>(controller);
        }
    }

    @Override
    public void binderDied() {

    }
}
