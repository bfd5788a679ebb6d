/*
 * Click handler whose behavior depends on clickType. For 0 the target is a RecyclerView holder:
 * the handler finds the enclosing SearchView and submits the tapped suggestion. For any other type
 * the target must be an EmailRegisterFragment, and the click dismisses every login or register
 * dialog fragment in its activity.
 */
package app.search;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lapism.searchView.SearchView;

import org.zalrivan.easybible.user.EmailLoginFragment;
import org.zalrivan.easybible.user.EmailRegisterFragment;
import org.zalrivan.easybible.user.LoginFragment;

import org.zalrivan.easybible.viewbible.BaseDialogFragment;

public final class DismissClickListener implements View.OnClickListener {

    public final int clickType;
    public final Object target;

    public DismissClickListener(Object target, int type) {
        this.clickType = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0:
                // The holder's item view sits somewhere below the SearchView. The loop climbs the
                // parent chain until it reaches one, or until it runs out of parents.
                final androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (androidx.recyclerview.widget.RecyclerView.ViewHolder) target;
                android.view.ViewParent parent = holder.itemView.getParent();
                while (parent != null && !(parent instanceof SearchView)) {
                    parent = parent.getParent();
                }
                if (parent != null) {
                    // The adapter position is read before the list lookup and checked against
                    // the list bounds.
                    int position = holder.getAdapterPosition();
                    SearchView searchView = (SearchView) parent;
                    int count = searchView.getAdapter().getItemCount();
                    if (position >= 0 && position < count) {
                        // Runs the search with the tapped suggestion's text, submitting it.
                        searchView.setQuery(searchView.getAdapter().getItems().get(position).text, true);
                    }
                } else {
                    // No SearchView ancestor means the tap does nothing.
                    return;
                }
                return;
            default:
                // The cast throws ClassCastException if the target is not an
                // EmailRegisterFragment.
                Fragment fragment = (EmailRegisterFragment) target;
                // A fragment no longer attached to an activity has nothing to dismiss.
                if (fragment.getActivity() != null &&
                        !fragment.getActivity().getSupportFragmentManager().getFragments().isEmpty()) {
                    for (Fragment fragment1 : fragment.getActivity().getSupportFragmentManager().getFragments()) {
                        // Only the three login and register fragment types are dismissed, each
                        // through BaseDialogFragment.dismiss. Other fragments stay open.
                        if (fragment1 instanceof EmailLoginFragment || fragment1 instanceof EmailRegisterFragment ||
                                fragment1 instanceof LoginFragment) {
                            ((BaseDialogFragment) fragment1).dismiss();
                        }
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
