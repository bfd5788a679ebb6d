/*
 * Kotlin callback that ignores its Boolean argument and tells the adapter of every
 * EasyReadPageFragment child of the fragment to redraw all its items, returning null.
 */
package app.ui.handlers;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import org.zalrivan.easybible.easyread.home.EasyReadFragment;
import org.zalrivan.easybible.easyread.home.EasyReadPageFragment;

public final class ChildPageRefresher implements Function1 {
    public final EasyReadFragment fragment;

    public ChildPageRefresher(EasyReadFragment easyReadFragment) {
        this.fragment = easyReadFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        int i = EasyReadFragment.DEFAULT_INDEX;
        // Only children currently held by the fragment's child fragment manager are visited; pages
        // whose adapter is still null are skipped.
        for (Fragment child : this.fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof EasyReadPageFragment) {
                RecyclerView.Adapter adapter = ((EasyReadPageFragment) child).adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        return null;
    }
}
