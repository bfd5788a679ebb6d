/*
 * Looks up the title and "more" views by id, stores them in the card holder and clears them again
 * on unbind. findRequiredView throws if either id is missing, so any layout bound this way needs
 * both views.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BaseCardViewHolder_ViewBinding implements Unbinder {
    public BaseCardViewHolder target;

    @UiThread
    public BaseCardViewHolder_ViewBinding(BaseCardViewHolder target, View source) {
        this.target = target;
        target.modeTitle = Utils.castView(Utils.findRequiredView(source, R.id.mode_title, "field 'modeTitle'"), R.id.mode_title, "field 'modeTitle'", TextView.class);
        target.modeMore = Utils.castView(Utils.findRequiredView(source, R.id.mode_more, "field 'modeMore'"), R.id.mode_more, "field 'modeMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, so each binding may be unbound only once.
        // Subclasses clear their own fields and then call this method.
        BaseCardViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.modeTitle = null;
            target.modeMore = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
