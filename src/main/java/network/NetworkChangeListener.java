/*
 * Single callback that receives the new connectivity state as one boolean.
 */
package network;

/** Told by ConnectivityReceiver when the device goes on or off line. */
public interface NetworkChangeListener {
    void onNetworkChanged(boolean isOnline);
}
