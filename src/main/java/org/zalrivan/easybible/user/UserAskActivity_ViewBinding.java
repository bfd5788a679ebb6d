/*
 * Looks up the activity's toolbar, pager, tab strip and two floating views by id in the content
 * view, and nulls those fields on unbind.
 */
package org.zalrivan.easybible.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.FloatAskButton;
import org.zalrivan.easybible.view.FloatMusicPlayer;

public class UserAskActivity_ViewBinding implements Unbinder {
    public UserAskActivity target;

    @UiThread
    public UserAskActivity_ViewBinding(UserAskActivity target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or holds a view of another type, so the
        // activity layout must contain all five views with these exact types.
        target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.castView(Utils.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.floatAsk = Utils.castView(Utils.findRequiredView(source, R.id.float_ask, "field 'floatAsk'"), R.id.float_ask, "field 'floatAsk'", FloatAskButton.class);
        target.floatMusicPlayer = Utils.castView(Utils.findRequiredView(source, R.id.float_music_player, "field 'floatMusicPlayer'"), R.id.float_music_player, "field 'floatMusicPlayer'", FloatMusicPlayer.class);
    }

    @CallSuper
    @Override
    public final void unbind() {
        UserAskActivity target = this.target;
        // target is cleared before the fields are nulled, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the activity's fields are nulled; the views stay in the hierarchy. Code in the
        // activity must not touch these fields after unbind.
        target.toolbar = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.floatAsk = null;
        target.floatMusicPlayer = null;
    }
}
