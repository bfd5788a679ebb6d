/*
 * Opens the easy-read list screen when a category entry is clicked, or shows a no-network toast
 * when offline. Each listener is made for one category and keeps the enclosing section's ListBean
 * with that category's bean. onClick reads the section's layout code to choose whether the list
 * opens by title or by category, passes along the section's list layout, and then records a
 * navigation event with type 2 and the category title.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;

import app.analytics.EventTracker;
import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;

import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.easyread.list.EasyReadListActivity;
import org.zalrivan.easybible.view.LanguageUtils;

public final class CategoryClickListener implements View.OnClickListener {
  public final ViewHolderC0001.CategoryAdapter owner;
  public final ModeHomeData.ListBean listBean;
  public final ModeHomeData.CategoryListBean categoryBean;

  public CategoryClickListener(ViewHolderC0001.CategoryAdapter owner, ModeHomeData.ListBean listBean, ModeHomeData.CategoryListBean categoryBean) {
    this.owner = owner;
    this.listBean = listBean;
    this.categoryBean = categoryBean;
  }

  @Override
  public final void onClick(View v) {
    // When offline, only the toast is shown: nothing is opened and nothing is tracked.
    if (!NetworkUtils2.isConnected()) {
      ToastHelper.show(LanguageUtils.getString(R.string.easy_read_no_network));
    } else {
      // "C-0001" lists are opened by title, all others by category
      if (listBean.getLayout().equals("C-0001")) {
        EasyReadListActivity.start(v.getContext(), categoryBean.getTitle(), categoryBean.getTitle(), null,
            listBean.getListLayout());
      } else {
        EasyReadListActivity.start(v.getContext(), categoryBean.getTitle(), null, categoryBean.getCategory(),
            listBean.getListLayout());
      }
      EventTracker.trackEasyReadNav(2, categoryBean.getTitle());
    }
  }
}
