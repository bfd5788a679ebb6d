/*
 * Looks up every view field of a BaseDetailActivity in its inflated layout and assigns it, then
 * releases the binding again. The constructor must run once on the main thread, with the layout
 * root as source. If a required id is absent from that layout, the lookup throws and names the
 * quoted field. An optional id that is absent leaves its field null. unbind pairs with the
 * constructor and may run only once.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import org.lorsavan.livechat.HomeChatContainer;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.customSystemViews.CustomMyanmarTextView;
import org.zalrivan.easybible.customSystemViews.CustomTextViewEx;
import org.zalrivan.easybible.view.LoadingLayout;
import org.zalrivan.easybible.view.MyNestedScrollView;

/**
 * Binds the @BindView fields of BaseDetailActivity; the text, title, date, image and label views
 * are optional, the others required.
 */
public class BaseDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null once unbind has run, which is how a
   * second unbind is caught.
   */
  public BaseDetailActivity target;

  @UiThread
  public BaseDetailActivity_ViewBinding(BaseDetailActivity target, View source) {
    this.target = target;

    // Each description string, such as "field 'appBarLayout'", only names the field in the error
    // thrown when the id is absent or the view has another class.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tv_text may be absent from a layout, so tvTextEx can be null and every user of it must check
    // for that.
    target.tvTextEx = Utils.findOptionalViewAsType(source, R.id.tv_text, "field 'tvTextEx'", CustomMyanmarTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextViewEx.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tv_publish_date, "field 'tvDate'", CustomTextViewEx.class);
    target.iv = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'iv'", ImageView.class);
    target.layoutLabels = Utils.findOptionalViewAsType(source, R.id.layout_labels, "field 'layoutLabels'", ViewGroup.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyNestedScrollView.class);
    target.relativeRecommendLayout = Utils.findRequiredViewAsType(source, R.id.relative_recommend_layout, "field 'relativeRecommendLayout'", LinearLayout.class);
    target.liveChatLayoutFloat = Utils.findRequiredViewAsType(source, R.id.float_live_chat, "field 'liveChatLayoutFloat'", HomeChatContainer.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.ivReadSetting = Utils.findRequiredViewAsType(source, R.id.iv_read_setting, "field 'ivReadSetting'", ImageView.class);
    target.llTool = Utils.findRequiredViewAsType(source, R.id.ll_tool, "field 'llTool'", LinearLayout.class);
    // These two are taken as plain Views, so no class check is made on them.
    target.toolbarDivide = Utils.findRequiredView(source, R.id.toolbar_divide, "field 'toolbarDivide'");
    target.viewToolShadow = Utils.findRequiredView(source, R.id.view_tool_shadow, "field 'viewToolShadow'");
    target.llChats = Utils.findRequiredViewAsType(source, R.id.ll_chats, "field 'llChats'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDetailActivity target = this.target;
    // A second call finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields so that the guard above sees it on any later call.
    this.target = null;

    // Only the five optional fields are set back to null here.
    target.tvTextEx = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.iv = null;
    target.layoutLabels = null;
  }
}
