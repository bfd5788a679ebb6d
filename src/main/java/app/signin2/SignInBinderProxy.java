/*
 * Wraps a remote IBinder and an interface descriptor, and returns that binder from asBinder.
 */
package app.signin2;

import android.os.IBinder;
import android.os.IInterface;

public class SignInBinderProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    public SignInBinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
