/*
 * Binds AskQuestionActivity's toolbar, question input, main content, ask icon and anonymous label,
 * and routes clicks on the icon and the label to the activity's onViewClicked handler. The clicked
 * views are also kept in fields of this binding, so unbind can remove their listeners after
 * nulling the target's view fields.
 */
package org.zalrivan.easybible.ask;

import org.zalrivan.easybible.R;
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

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AskQuestionActivity_ViewBinding implements Unbinder {
  public AskQuestionActivity target;

  /**
   * Kept so unbind can detach the click listener, because by then the target's own field has
   * already been nulled.
   */
  public View ivAskQuestionView;

  public View tvAnonymousView;

  @UiThread
  public AskQuestionActivity_ViewBinding(final AskQuestionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.castView(Utils.findRequiredView(source,
        2131428365, "field 'toolbar'"), 2131428365, "field 'toolbar'", Toolbar.class);
    target.etQuestion = Utils.castView(Utils.findRequiredView(source,
        2131427716, "field 'etQuestion'"), 2131427716, "field 'etQuestion'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler, so the error message names both if
    // the view is missing.
    view = Utils.findRequiredView(source,
        2131427871, "field 'ivAskQuestion' and method 'onViewClicked'");
    target.ivAskQuestion = Utils.castView(view,
        2131427871, "field 'ivAskQuestion'", ImageView.class);
    ivAskQuestionView = view;
    // The listener holds the activity directly; unbind removes it so the view no longer references
    // the activity.
    view.setOnClickListener(new IvAskQuestionClickListener(target));
    target.clMainContent = Utils.castView(Utils.findRequiredView(source,
        2131428174, "field 'clMainContent'"), 2131428174, "field 'clMainContent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source,
        2131428388, "field 'tvAnonymous' and method 'onViewClicked'");
    target.tvAnonymous = Utils.castView(view,
        2131428388, "field 'tvAnonymous'", TextView.class);
    tvAnonymousView = view;
    view.setOnClickListener(new TvAnonymousClickListener(target));
    Context context = source.getContext();
    // textNormalColor is resolved from the source context, so it follows that context's theme.
    target.textNormalColor = ContextCompat.getColor(context, R.color.ask_text_normal);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AskQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etQuestion = null;
    target.ivAskQuestion = null;
    target.clMainContent = null;
    target.tvAnonymous = null;

    // Listeners are detached after the target fields are nulled, which is why the saved views are
    // used rather than the target's fields.
    ivAskQuestionView.setOnClickListener(null);
    ivAskQuestionView = null;
    tvAnonymousView.setOnClickListener(null);
    tvAnonymousView = null;
  }

  /**
   * Both listener classes forward to the same onViewClicked and pass the clicked view, so the
   * handler can tell the two apart. DebouncingOnClickListener drops clicks that arrive right after
   * an accepted one.
   */
  public static final class IvAskQuestionClickListener extends DebouncingOnClickListener {
    public final AskQuestionActivity activity;

    public IvAskQuestionClickListener(AskQuestionActivity activity) {
      super();
      this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
      activity.onViewClicked(v);
    }
  }

  public static final class TvAnonymousClickListener extends DebouncingOnClickListener {
    public final AskQuestionActivity activity;

    public TvAnonymousClickListener(AskQuestionActivity activity) {
      super();
      this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
      activity.onViewClicked(v);
    }
  }
}
