/*
 * Closes every login-related dialog on screen when the bound view is clicked. It walks the host
 * activity's support fragments and dismisses each email-login, email-register or login fragment.
 * Other fragments are left in place.
 */
package org.zalrivan.easybible.user;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.zalrivan.easybible.viewbible.BaseDialogFragment;
final public class DismissLoginFragmentsClickListener implements View.OnClickListener {
    public final EmailLoginFragment fragment;

    public DismissLoginFragmentsClickListener(EmailLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int flagNone = EmailLoginFragment.FLAG_NONE;
        EmailLoginFragment emailLoginFragment = this.fragment;
        // Nothing happens when the fragment has no activity or the manager holds no fragments.
        if (emailLoginFragment.getActivity() != null && emailLoginFragment.getActivity().getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> list = emailLoginFragment.getActivity().getSupportFragmentManager().getFragments();
            for (Fragment f : list) {
                if (f instanceof EmailLoginFragment || f instanceof EmailRegisterFragment || f instanceof LoginFragment) {
                    ((BaseDialogFragment) f).dismiss();
                }
            }
        }
    }
}
