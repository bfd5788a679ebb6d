/*
 * Binds the content text and constraint layout of a T0002 daily-read holder and wires four
 * controls to its onViewClicked; the base class binds the shared card views first. Each click goes
 * through a debouncing listener, which drops a click that comes too soon after one just handled,
 * before it reaches the holder. The four controls are kept in fields so unbind can detach their
 * listeners. Unbind clears this class's bindings and then calls the base unbind.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.zalrivan.easybible.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
public class ViewHolderT0002_ViewBinding extends BaseCardViewHolder_ViewBinding {
  public ViewHolderT0002 target;

  /**
   * The numeric fields keep the controls wired in the constructor; unbind uses them to remove the
   * listeners.
   */
  public View view2131428045;

  public View view2131428460;

  public View view2131427919;

  public View view2131427922;

  @UiThread
  public ViewHolderT0002_ViewBinding(final ViewHolderT0002 target, View source) {
    super(target, source);

    this.target = target;

    target.tvContent = Utils.castView(Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'", TextView.class);
    target.constraintLayout = Utils.castView(Utils.findRequiredView(source, R.id.constraint_layout, "field 'constraintLayout'"), R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    // One local is reused for each control; findRequiredView throws if an id is missing from the
    // layout.
    View view;
    // All four controls forward to the same onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.mode_more, "method 'onViewClicked'");
    this.view2131428045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_entire, "method 'onViewClicked'");
    this.view2131428460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_image, "method 'onViewClicked'");
    this.view2131427919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    this.view2131427922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public final void unbind() {
    ViewHolderT0002 target = this.target;
    // Target is nulled first, so a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.constraintLayout = null;

    // Removing the listeners leaves the views with no reference back to the holder.
    view2131428460.setOnClickListener(null);
    this.view2131428460 = null;
    view2131427919.setOnClickListener(null);
    this.view2131427919 = null;
    view2131427922.setOnClickListener(null);
    this.view2131427922 = null;
    view2131428045.setOnClickListener(null);
    this.view2131428045 = null;

    // The base unbind runs last, after this subclass's own fields are cleared.
    super.unbind();
  }
}
