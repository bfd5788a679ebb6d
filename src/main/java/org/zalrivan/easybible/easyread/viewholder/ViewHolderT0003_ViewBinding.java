/*
 * Binds the horizontal RecyclerView of a T0003 holder after the base class binds the shared card
 * views, and clears it on unbind before the base bindings are cleared. A second unbind throws
 * IllegalStateException, because target is nulled on the first call.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.R;

import butterknife.internal.Utils;
public class ViewHolderT0003_ViewBinding extends BaseCardViewHolder_ViewBinding {
  public ViewHolderT0003 target;

  @UiThread
  public ViewHolderT0003_ViewBinding(ViewHolderT0003 target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    ViewHolderT0003 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
