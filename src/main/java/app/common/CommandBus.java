/*
 * Broadcasts named commands inside the app through LocalBroadcastManager and lets a subclass
 * receive only the commands it registered for. send packs the command name and an optional Bundle
 * into an intent with a fixed action. register stores the context and command list and attaches
 * the receiver, and unregister detaches it through that same stored context. The receiver compares
 * the incoming name with each registered name and calls onCommand once, on the first match.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CommandBus {
    /**
     * Ignores intents with a different action, an empty command name, or a null or empty command
     * list; params is null when the sender passed none.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context param1Context, Intent param1Intent) {
            if (TextUtils.equals(param1Intent.getAction(), "action_command_bus")) {
                String str = param1Intent.getStringExtra("command");
                if (!TextUtils.isEmpty(str) && CommandBus.this.commands != null && CommandBus.this.commands.length > 0)
                    for (String str1 : CommandBus.this.commands) {
                        if (TextUtils.equals(str, str1)) {
                            CommandBus.this.onCommand(str, param1Intent.getBundleExtra("params"));
                            break;
                        }
                    }
            }
        }
    };

    public String[] commands;

    public Context context;

    public static void send(Context context, String command, Bundle params) {
        Intent intent = new Intent("action_command_bus");
        intent.putExtra("command", command);
        if (params != null)
            intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Commands can arrive only after this call. With a null context the commands are stored, but
     * no receiver is registered and unregister does nothing.
     */
    public final void register(Context context, String... commands) {
        this.context = context;
        this.commands = commands;
        if (context != null)
            LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter("action_command_bus"));
    }

    public final void unregister() {
        if (this.context != null)
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
    }

    // Subclasses handle the commands they registered for.
    public void onCommand(String command, Bundle params) {
        // The base version throws NullPointerException, so any subclass that registers commands
        // has to override it.
        throw null;
    }
}
