/*
 * A UI-less fragment that starts activities for a result and passes each result to its
 * resultListener when one is set.
 */
package app.signin;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class HostFragment extends Fragment {

    public ActivityResultListener resultListener;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = this.resultListener;
        if (listener != null) {
            listener.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps resultListener across activity recreation, so a result that
        // arrives after a rotation still reaches its helper.
        this.setRetainInstance(true);
    }
}
