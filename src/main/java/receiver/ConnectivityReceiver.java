/*
 * One receiver per listener; it reports only the first state and each change after that.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;

import network.NetworkChangeListener;

/**
 * Registered for CONNECTIVITY_CHANGE; tells its listener whether the device is on line, only
 * when that changed since the last broadcast.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final NetworkChangeListener listener;
    /**
     * Null until the first broadcast, so the first one always reaches the listener.
     */
    private Boolean lastOnline;

    public ConnectivityReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = NetworkUtils.isConnected();
        if (lastOnline == null || lastOnline != online) {
            lastOnline = online;
            listener.onNetworkChanged(online);
        }
    }
}
