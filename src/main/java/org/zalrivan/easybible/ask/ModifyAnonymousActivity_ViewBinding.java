/*
 * Wires ModifyAnonymousActivity's annotated fields to views in the inflated layout and attaches
 * the submit icon's click handler. The constructor looks up each required view by id, casts it to
 * the field's type and resolves the bound colour. unbind reverses this by clearing the fields and
 * the click listener, and it can succeed only once per binding.
 */
package org.zalrivan.easybible.ask;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import org.zalrivan.easybible.R;

public class ModifyAnonymousActivity_ViewBinding implements Unbinder {
  public ModifyAnonymousActivity target;

  /**
   * Kept here so that unbind can still remove the click listener after the target's field has been
   * cleared.
   */
  public View viewIvAskQuestion;

  @UiThread
  public ModifyAnonymousActivity_ViewBinding(final ModifyAnonymousActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws on a
    // type mismatch; both use the quoted field names in their messages.
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etQuestion = Utils.castView(Utils.findRequiredView(source, R.id.etQuestion, "field 'etQuestion'"), R.id.etQuestion, "field 'etQuestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivAskQuestion, "field 'ivAskQuestion' and method 'onViewClicked'");
    target.ivAskQuestion = Utils.castView(view, R.id.ivAskQuestion, "field 'ivAskQuestion'", ImageView.class);
    viewIvAskQuestion = view;
    view.setOnClickListener(new ButterKnifeClickListener(target));
    target.rlMainContent = Utils.castView(Utils.findRequiredView(source, R.id.rlMainContent, "field 'rlMainContent'"), R.id.rlMainContent, "field 'rlMainContent'", ConstraintLayout.class);
    target.tvAnonymous = Utils.castView(Utils.findRequiredView(source, R.id.tvAnonymous, "field 'tvAnonymous'"), R.id.tvAnonymous, "field 'tvAnonymous'", TextView.class);
    Context context = source.getContext();
    // The colour is resolved from the source view's context, so it follows that context's
    // resources.
    target.textNormalColor = ContextCompat.getColor(context, R.color.pure_white);
  }

  @CallSuper
  @Override
  public final void unbind() {
    ModifyAnonymousActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etQuestion = null;
    target.ivAskQuestion = null;
    target.rlMainContent = null;
    target.tvAnonymous = null;

    viewIvAskQuestion.setOnClickListener(null);
    viewIvAskQuestion = null;
  }
}
