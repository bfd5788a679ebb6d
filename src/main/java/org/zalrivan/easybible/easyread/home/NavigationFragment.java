/*
 * A full-screen dialog fragment that shows the ModeData list passed in its arguments as a grid,
 * and closes on the toolbar's navigation button or on any NavigationEvent. onCreateView binds the
 * views with ButterKnife, tints the navigation icon, fills the grid and keeps the Unbinder, which
 * onDestroyView releases. The fragment listens on the default EventBus only between onStart and
 * onStop.
 */
package org.zalrivan.easybible.easyread.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.app.NoOpClickListener;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.BarUtils;
import decor.GridSpacingDecoration;

import dialog.FullScreenFragment;
import app.events.NavigationEvent;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.ModeData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.util.DrawableTintUtils;
import org.zalrivan.easybible.util.ResourceUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
public class NavigationFragment extends FullScreenFragment implements View.OnClickListener {

  public static final int DEFAULT_INDEX = 0;
  @BindView(R.id.rv_navigation_list) RecyclerView mRecyclerView;
  @BindView(R.id.toolbar) Toolbar toolbar;
  public Unbinder unbinder;

  public NavigationAdapter adapter;
  public ModeData modeData;

  @Override public void onClick(View view) {
    dismiss();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NavigationEvent event) {
    dismiss();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_navigation, container, false);
    unbinder = ButterKnife.bind(this, view);
    toolbar.setNavigationOnClickListener(this);
    Drawable navigationIcon = toolbar.getNavigationIcon();
    // mutate gives this toolbar its own drawable state, so the tint does not spread to other users
    // of the same icon resource.
    Drawable mutateIcon = navigationIcon.mutate();
    DrawableTintUtils.applyTint(mutateIcon, ResourceUtils.getColorWithContext(R.color.easyread_navigation_icon, null));
    // The arguments must carry a ModeData under "modeData", because its list is read below without
    // a null check.
    modeData = getArguments().getParcelable("modeData");
    // Giving the root a click listener makes it clickable, so taps on empty space are taken by it
    // rather than passed through.
    view.setOnClickListener(new NoOpClickListener());
    // On phones the toolbar is pushed down by the value from BarUtils.getStatusBarHeight() so it clears the top inset;
    // tablets skip this.
    if (!App.instance.isTablet() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      View toolbar = view.findViewById(R.id.toolbar);
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
      layoutParams.topMargin = BarUtils.getStatusBarHeight();
    }
    if (App.instance.isTablet()) {
      // Tablets get 24 dp of padding on every side of the grid, converted to pixels.
      int padding = SizeUtils.dp2px(24);
      mRecyclerView.setPadding(padding, padding, padding, padding);
    }
    // The column count comes from an integer resource, so it can differ by screen configuration.
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getContext().getResources().getInteger(R.integer.home_nav_count)));
    mRecyclerView.addItemDecoration(new GridSpacingDecoration(SizeUtils.dp2px(16)));
    // The adapter outlives view recreation while the fragment instance lives, so later calls only
    // replace its data.
    if (adapter == null) {
      adapter = new NavigationAdapter(R.layout.item_navigation);
    }
    adapter.setData(modeData.getList());
    mRecyclerView.setAdapter(adapter);
    return view;
  }

  @Override public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the ButterKnife bindings so the fragment no longer holds the destroyed view
    // hierarchy.
    unbinder.unbind();
  }
}
