/*
 * Binds a MenuItem into the right floating-action-menu layout. It casts incoming data to MenuItem,
 * delegates to BindingViewHolder.bind, then requests the item's icon using the view's context.
 */
package ui.binding;

import android.view.ViewGroup;

import carbon.R;
import carbon.component.MenuItem;

import java.io.Serializable;

import databinding.RightMenuBinding;

public final class RightMenuItemHolder extends BindingViewHolder<MenuItem> {

    public RightMenuItemHolder(ViewGroup viewGroup) {
        super(R.layout.carbon_floatingactionmenu_right, viewGroup);
    }

    @Override
    public final void bind(Serializable data) {
        // Data that is not a MenuItem throws ClassCastException before anything is bound.
        MenuItem item = (MenuItem) data;
        super.bind(item);
        RightMenuBinding binding = (RightMenuBinding) this.binding;

        item.getIcon(getView().getContext());
    }
}
