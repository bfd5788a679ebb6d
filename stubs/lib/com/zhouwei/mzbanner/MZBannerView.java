/* Stand-in for MZBanner (com.zhouwei.mzbanner): a small replacement written for this app, with only the members the app calls. */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that pages through its items in a ViewPager, moving on by itself every few seconds
 * (and from the last item round to the first), with a row of dots telling which item shows.
 * Touching it pauses the moving until the finger lifts.
 */
public class MZBannerView<T> extends RelativeLayout {
    private static final int LOOP_FACTOR = 500;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<View> indicators = new ArrayList<>();
    private List<T> datas = new ArrayList<>();
    private MZPagerAdapter adapter;
    private MZHolderCreator<? extends MZViewHolder<T>> holderCreator;
    private BannerPageClickListener pageClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean isCanLoop = true;
    private boolean isAutoPlay = false;
    private int delayedTime = 3000;
    private int currentItem = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay && adapter != null && adapter.getCount() > 1) {
                currentItem = viewPager.getCurrentItem() + 1;
                if (currentItem >= adapter.getCount()) {
                    currentItem = isCanLoop ? adapter.startItem() : 0;
                    viewPager.setCurrentItem(currentItem, false);
                } else {
                    viewPager.setCurrentItem(currentItem, true);
                }
                handler.postDelayed(this, delayedTime);
            } else if (isAutoPlay) {
                handler.postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This stub reads none of the banner's own XML attributes, unlike MZBanner, which takes
        // settings such as canLoop and open_mz_mode from them. Here looping stays on until
        // setCanLoop turns it off, and no page transformer is set.
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(8);
        addView(indicatorContainer, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null && !datas.isEmpty()) {
                    onPageChangeListener.onPageScrolled(position % datas.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                if (datas.isEmpty()) {
                    return;
                }
                int real = position % datas.size();
                showIndicator(real);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Click on a banner page. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** The items shown, in their order. */
    public List<T> getDatas() {
        return datas;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public boolean isCanLoop() {
        return isCanLoop;
    }

    public void setCanLoop(boolean canLoop) {
        isCanLoop = canLoop;
    }

    public int getDelayedTime() {
        return delayedTime;
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the items, each page made by a holder from the creator, starting with the first. */
    public void setPages(List<T> pages, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        if (pages == null || creator == null) {
            return;
        }
        datas = new ArrayList<>(pages);
        holderCreator = creator;
        pause();
        adapter = new MZPagerAdapter();
        viewPager.setAdapter(adapter);
        currentItem = adapter.startItem();
        viewPager.setCurrentItem(currentItem, false);
        buildIndicators();
        showIndicator(0);
    }

    /**
     * Shows new items with the same holders; pages are made again when their number changed or
     * when forceRefresh is set, otherwise the shown pages are bound to the new items.
     */
    public void update(List<T> pages, boolean forceRefresh) {
        if (holderCreator == null) {
            return;
        }
        if (forceRefresh || pages == null || pages.size() != datas.size()) {
            boolean playing = isAutoPlay;
            setPages(pages == null ? new ArrayList<T>() : pages, holderCreator);
            if (playing) {
                start();
            }
        } else {
            datas = new ArrayList<>(pages);
            adapter.notifyDataSetChanged();
        }
    }

    /** Starts moving on by itself every delayed time. */
    public void start() {
        if (adapter == null) {
            return;
        }
        isAutoPlay = true;
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, delayedTime);
    }

    /** Stops moving on by itself. */
    public void pause() {
        isAutoPlay = false;
        handler.removeCallbacks(loopRunnable);
    }

    private boolean pausedByTouch;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isAutoPlay) {
                    pausedByTouch = true;
                    pause();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pausedByTouch) {
                    pausedByTouch = false;
                    start();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoPlay) {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, delayedTime);
        }
    }

    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        indicators.clear();
        if (datas.size() < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < datas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = dp(3);
            indicatorContainer.addView(dot, lp);
            indicators.add(dot);
        }
    }

    private void showIndicator(int real) {
        for (int i = 0; i < indicators.size(); i++) {
            // The dots here are drawn ovals: white for the current item, half-transparent white
            // for the rest. MZBanner shows indicator images instead, which setIndicatorRes can
            // change.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == real ? 0xFFFFFFFF : 0x80FFFFFF);
            indicators.get(i).setBackground(dot);
        }
    }

    /** The pages: the items repeated many times when looping, so that paging on never ends. */
    private class MZPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (datas.isEmpty()) {
                return 0;
            }
            return isCanLoop && datas.size() > 1 ? datas.size() * LOOP_FACTOR : datas.size();
        }

        /** A page in the middle that shows the first item. */
        int startItem() {
            if (!isCanLoop || datas.size() < 2) {
                return 0;
            }
            int middle = getCount() / 2;
            return middle - middle % datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % datas.size();
            MZViewHolder<T> holder = holderCreator.createViewHolder();
            final View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), real, datas.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
