/*
 * Passes a Bundle between components of one app process through LocalBroadcastManager under a
 * single fixed action. A sender calls the static send, while a listener subclasses MessageBus,
 * calls register with a Context, gets each message in onParams and calls unregister when done.
 */
package app.bus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MessageBus {
    public Context context;
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with the bus action reach onParams, and the extra is null when send
            // was given null params.
            if (TextUtils.equals(intent.getAction(), "wx_bus_action")) {
                onParams(intent.getBundleExtra("params"));
            }
        }
    };

    public static void send(Context context, Bundle params) {
        Intent intent = new Intent("wx_bus_action");
        if (params != null) {
            intent.putExtra("params", params);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public final void register(Context context) {
        this.context = context;
        if (context != null) {
            LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, new IntentFilter("wx_bus_action"));
        }
    }

    public final void unregister() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    public void onParams(Bundle params) {
        // Throwing null raises a NullPointerException, so messages are handled only by a subclass
        // that overrides this method.
        throw null;
    }
}
