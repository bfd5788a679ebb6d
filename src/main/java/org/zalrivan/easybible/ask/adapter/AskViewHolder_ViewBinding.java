package org.zalrivan.easybible.ask.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import g.c_2;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.ThumbnailView;

/**
 * Looks up the holder's views. Every view is required except ivAvatar, which may be absent.
 */
public class AskViewHolder_ViewBinding implements Unbinder {
    public AskViewHolder target;

    @UiThread
    public AskViewHolder_ViewBinding(AskViewHolder target, View source) {
        this.target = target;

        target.constraintLayout = c_2.a(c_2.b(source, R.id.constraintLayout, "field 'constraintLayout'"), R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        // ivAvatar is looked up with findViewById, so a missing view yields null instead of
        // failing.
        target.ivAvatar = c_2.a(source.findViewById(R.id.ivAvatar), R.id.ivAvatar, "field 'ivAvatar'", ThumbnailView.class);
        target.tvName = c_2.a(c_2.b(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'", TextView.class);
        target.tvQuestion = c_2.a(c_2.b(source, R.id.tvQuestion, "field 'tvQuestion'"), R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
        target.tvSummary = c_2.a(c_2.b(source, R.id.tvSummary, "field 'tvSummary'"), R.id.tvSummary, "field 'tvSummary'", TextView.class);
        target.tvCategory = c_2.a(c_2.b(source, R.id.tvCategory, "field 'tvCategory'"), R.id.tvCategory, "field 'tvCategory'", TextView.class);
        target.tvDate = c_2.a(c_2.b(source, R.id.tvDate, "field 'tvDate'"), R.id.tvDate, "field 'tvDate'", TextView.class);
        target.line = c_2.b(source, R.id.line, "field 'line'");
        target.groupUser = c_2.a(c_2.b(source, R.id.groupUser, "field 'groupUser'"), R.id.groupUser, "field 'groupUser'", Group.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AskViewHolder target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
