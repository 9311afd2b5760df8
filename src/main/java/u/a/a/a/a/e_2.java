/*
 * Subclass of d that adds no behaviour. Its constructor forwards the context and session token to
 * d and passes on any RemoteException.
 */
package u.a.a.a.a;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;

public class e_2 extends d {
    public e_2(Context context, MediaSessionCompat.Token token) throws RemoteException {
        super(context, token);
    }
}
