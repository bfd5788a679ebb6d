/*
 * Wires an activity's view pager, tab strip and two floating controls from an inflated view tree
 * into the target's fields, and clears them again on unbind. The constructor looks up each view by
 * numeric id and casts it to the field's type. findRequiredView fails at once, naming the field in
 * its message, if a view is absent. unbind may run only once, because a second call finds target
 * already null and throws.
 */
package org.zalrivan.easybible.user;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;

import org.zalrivan.easybible.view.FloatAskButton;
import org.zalrivan.easybible.view.FloatMusicPlayer;

public class CollectionListActivity_ViewBinding implements Unbinder {
  /**
   * Tells unbind which object to clear; it becomes null once the bindings are released.
   */
  public CollectionListActivity target;

  @UiThread
  public CollectionListActivity_ViewBinding(CollectionListActivity target, View source) {
    this.target = target;

    target.viewPager = castView(findRequiredView(source, 2131428525, "field 'viewPager'"), 2131428525, "field 'viewPager'", ViewPager.class);
    target.tabLayout = castView(findRequiredView(source, 2131428313, "field 'tabLayout'"), 2131428313, "field 'tabLayout'", SlidingTabLayout.class);
    target.floatMusicPlayer = castView(findRequiredView(source, 2131427804, "field 'floatMusicPlayer'"), 2131427804, "field 'floatMusicPlayer'", FloatMusicPlayer.class);
    target.floatAsk = castView(findRequiredView(source, 2131427802, "field 'floatAsk'"), 2131427802, "field 'floatAsk'", FloatAskButton.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    CollectionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind is caught by the check above.
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.floatMusicPlayer = null;
    target.floatAsk = null;
  }
}
