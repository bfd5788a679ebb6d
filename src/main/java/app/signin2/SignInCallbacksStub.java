/*
 * Binder endpoint that receives sign-in callbacks under the ISignInCallbacks descriptor.
 * onTransact checks the interface token, reads the parcelables each known code carries and writes
 * an empty success reply. Only code 8 acts on what it reads: it posts a PostResultRunnable to the
 * handler of this object taken as a ResultHandlerHolder.
 */
package app.signin2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import gmsapi.PostResultRunnable;
import gmsapi.ResultHandlerHolder;

import gmscommon.ConnectionStatus;

import signin.ResolveResult;
import signin.SaveRecord;
import signin.SignInCallbacks;
import signin.SignInResult;

public class SignInCallbacksStub extends Binder implements IInterface {

    public SignInCallbacksStub() {
        super();
        // Registering the descriptor lets getInterfaceDescriptor and queryLocalInterface answer
        // for this object.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 0xFFFFFF, past Binder.LAST_CALL_TRANSACTION, go to Binder's built-in
        // handling first. If it declines, the switch reaches default and returns false.
        if (code > 0xFFFFFF) {
            boolean result = super.onTransact(code, data, reply, flags);
            if (result) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException if the caller's token is not this
            // descriptor.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // The object must also be a SignInCallbacks, or this cast throws ClassCastException on
        // every handled call.
        SignInCallbacks self = (SignInCallbacks) this;

        switch (code) {
            // Codes 3, 4, 6, 7 and 9 only read their arguments, which consumes the parcel, and
            // then reply with success.
            case 3:
                ConnectionStatus connectionStatus = ParcelUtils.readParcelable(data, ConnectionStatus.CREATOR);
                SignInResult signInResult = ParcelUtils.readParcelable(data, SignInResult.CREATOR);
                break;
            case 4:
                Status status = ParcelUtils.readParcelable(data, Status.CREATOR);
                break;
            case 6:
                Status status2 = ParcelUtils.readParcelable(data, Status.CREATOR);
                break;
            case 7:
                Status status3 = ParcelUtils.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelUtils.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                SaveRecord saveRecord = ParcelUtils.readParcelable(data, SaveRecord.CREATOR);
                // Code 8 also requires the object to be a ResultHandlerHolder. The result is
                // posted to its handler, so processing happens on that handler's thread.
                ResultHandlerHolder handlerHolder = (ResultHandlerHolder) self;
                PostResultRunnable runnable = new PostResultRunnable(handlerHolder, saveRecord);
                handlerHolder.handler.post(runnable);
                break;
            case 9:
                ResolveResult resolveResult = ParcelUtils.readParcelable(data, ResolveResult.CREATOR);
                break;
            default:
                // Unknown codes write no reply and report the call as not handled.
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
