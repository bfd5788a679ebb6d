/*
 * Looks up each of AskViewHolder's view fields by id in the row view and casts it to the field's
 * type, and unbind nulls them all again. The constructor must run with the inflated row before any
 * field is read, and unbind may run only once.
 */
package org.zalrivan.easybible.ask.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.ThumbnailView;

public class AskViewHolder_ViewBinding implements Unbinder {
    public AskViewHolder target;

    @UiThread
    public AskViewHolder_ViewBinding(AskViewHolder target, View source) {
        this.target = target;

        // findRequiredView fails when the id is absent and names the field in its message.
        // castView then checks the view against the field's type.
        target.constraintLayout = Utils.castView(Utils.findRequiredView(source, R.id.constraintLayout, "field 'constraintLayout'"), R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        // The avatar uses plain findViewById, so a layout without ivAvatar leaves the field null
        // instead of failing.
        target.ivAvatar = Utils.castView(source.findViewById(R.id.ivAvatar), R.id.ivAvatar, "field 'ivAvatar'", ThumbnailView.class);
        target.tvName = Utils.castView(Utils.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'", TextView.class);
        target.tvQuestion = Utils.castView(Utils.findRequiredView(source, R.id.tvQuestion, "field 'tvQuestion'"), R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
        target.tvSummary = Utils.castView(Utils.findRequiredView(source, R.id.tvSummary, "field 'tvSummary'"), R.id.tvSummary, "field 'tvSummary'", TextView.class);
        target.tvCategory = Utils.castView(Utils.findRequiredView(source, R.id.tvCategory, "field 'tvCategory'"), R.id.tvCategory, "field 'tvCategory'", TextView.class);
        target.tvDate = Utils.castView(Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate'"), R.id.tvDate, "field 'tvDate'", TextView.class);
        // The divider is kept as a plain View, so it needs no cast.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.groupUser = Utils.castView(Utils.findRequiredView(source, R.id.groupUser, "field 'groupUser'"), R.id.groupUser, "field 'groupUser'", Group.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AskViewHolder target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.constraintLayout = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvQuestion = null;
        target.tvSummary = null;
        target.tvCategory = null;
        target.tvDate = null;
        target.line = null;
        target.groupUser = null;
    }
}
