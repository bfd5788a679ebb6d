/*
 * Binds the six views an EasyReadListActivity uses into its fields and clears them on unbind: the
 * toolbar, list, refresh layout, floating music player, loading layout and floating live-chat
 * container. Each lookup goes through ButterKnife's Utils, which throws if the view is absent or
 * not of the field's type, so the layout must contain all six ids. unbind may run only once: it
 * nulls the target reference before the fields, so a second call throws.
 */
package org.zalrivan.easybible.easyread.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrivan.easybible.view.FloatMusicPlayer;
import org.zalrivan.easybible.view.LoadingLayout;
import org.lorsavan.livechat.HomeChatContainer;

public class EasyReadListActivity_ViewBinding implements Unbinder {
  public EasyReadListActivity target;

  @UiThread
  public EasyReadListActivity_ViewBinding(EasyReadListActivity target, View source) {
    this.target = target;

    // Same toolbar id as the one NavigationFragment's binding looks up.
    target.toolbar = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, 2131428365, "field 'toolbar'"), 2131428365, "field 'toolbar'", Toolbar.class);
    // Same list id as the RecyclerView in the page fragment's binding.
    target.mRecyclerView = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, 2131428191, "field 'mRecyclerView'"), 2131428191, "field 'mRecyclerView'", RecyclerView.class);
    target.sRefreshView = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, 2131427355, "field 'sRefreshView'"), 2131427355, "field 'sRefreshView'", SmartRefreshLayout.class);
    target.mFloatMusicPlayer = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, 2131427804, "field 'mFloatMusicPlayer'"), 2131427804, "field 'mFloatMusicPlayer'", FloatMusicPlayer.class);
    target.loadingLayout = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, 2131428003, "field 'loadingLayout'"), 2131428003, "field 'loadingLayout'", LoadingLayout.class);
    target.floatLiveChat = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, 2131427803, "field 'floatLiveChat'"), 2131427803, "field 'floatLiveChat'", HomeChatContainer.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    EasyReadListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.sRefreshView = null;
    target.mFloatMusicPlayer = null;
    target.loadingLayout = null;
    target.floatLiveChat = null;
  }
}
