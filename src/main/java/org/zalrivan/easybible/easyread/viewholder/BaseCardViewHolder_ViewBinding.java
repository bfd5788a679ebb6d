package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import binding.BindingUtils;

/**
 * Binds the header title and more views; subclasses chain to this for their own views.
 */
public class BaseCardViewHolder_ViewBinding implements Unbinder {
    public BaseCardViewHolder target;

    @UiThread
    public BaseCardViewHolder_ViewBinding(BaseCardViewHolder target, View source) {
        this.target = target;
        target.modeTitle = BindingUtils.castView(BindingUtils.findRequiredView(source, 2131428046, "field 'modeTitle'"), 2131428046, "field 'modeTitle'", TextView.class);
        target.modeMore = BindingUtils.castView(BindingUtils.findRequiredView(source, 2131428045, "field 'modeMore'"), 2131428045, "field 'modeMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseCardViewHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of silently passing.
        if (target != null) {
            this.target = null;
            target.modeTitle = null;
            target.modeMore = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
