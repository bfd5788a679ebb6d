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

import app.ui.handlers.NoOpClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.a0_2;
import com.blankj.utilcode.util.g_2;

import decor.GridSpacingDecoration;

import dialog.BaseDialogFragment;

import events.NavigationEvent;

import org.zalrivan.easybible.api.entity.ModeData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.util.DrawableTintUtils;
import org.zalrivan.easybible.util.ResourceUtils;
import org.greenrobot.eventbus.ThreadMode;

import te.b_2;
import te.i_2;

public class NavigationFragment extends BaseDialogFragment implements View.OnClickListener {

  public static final int DEFAULT_INDEX = 0;
  @BindView(2131428193) RecyclerView mRecyclerView;
  @BindView(2131428365) Toolbar toolbar;
  public Unbinder unbinder;

  public NavigationAdapter adapter;
  public ModeData modeData;

  @Override public void onClick(View view) {
    dismiss();
  }

  @i_2(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NavigationEvent event) {
    dismiss();
  }

  /**
   * Builds the navigation grid from the "modeData" argument; the fragment must be created with
   * that parcelable or this throws.
   */
  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(2131624126, container, false);
    unbinder = ButterKnife.b(view, this);
    toolbar.setNavigationOnClickListener(this);
    Drawable navigationIcon = toolbar.getNavigationIcon();
    // Mutate before tinting so the shared navigation icon drawable used elsewhere keeps its own
    // color.
    Drawable mutateIcon = navigationIcon.mutate();
    DrawableTintUtils.setTint(mutateIcon, ResourceUtils.getColorWithContext(2131100528, null));
    modeData = getArguments().getParcelable("modeData");
    // Swallows taps on the root so they do not fall through to whatever sits under the dialog.
    view.setOnClickListener(new NoOpClickListener());
    // On phones the toolbar is pushed down by the value from g_2.b() so it clears the top inset;
    // tablets skip this.
    if (!App.instance.isTablet() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      View toolbar = view.findViewById(2131428365);
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
      layoutParams.topMargin = g_2.b();
    }
    if (App.instance.isTablet()) {
      int padding = a0_2.a(24);
      mRecyclerView.setPadding(padding, padding, padding, padding);
    }
    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getContext().getResources().getInteger(2131492879)));
    mRecyclerView.addItemDecoration(new GridSpacingDecoration(a0_2.a(16)));
    // The adapter survives view recreation, so only the data is refreshed on later calls.
    if (adapter == null) {
      adapter = new NavigationAdapter(2131624160);
    }
    adapter.setData(modeData.getList());
    mRecyclerView.setAdapter(adapter);
    return view;
  }

  /**
   * Event bus registration is tied to onStart/onStop, so a NavigationEvent only dismisses while
   * visible.
   */
  @Override public void onStart() {
    super.onStart();
    b_2.b().j(this);
  }

  @Override public void onStop() {
    super.onStop();
    b_2.b().n(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Must run after super; a second onDestroyView without a new onCreateView would throw from the
    // binder.
    unbinder.unbind();
  }
}
