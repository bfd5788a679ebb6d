/*
 * Shows a menu's visible items as a popup list beside an anchor view. Callers set menu, anchor
 * and, if wanted, itemClickListener before showAt, which places the list on the roomier side and
 * reveals the rows one by one through the handler. dismiss plays the list's out animator before
 * removing the window, while dismissNow removes it at once.
 */
package carbon.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import carbon.R;
import carbon.animation.AnimUtils;

import java.util.ArrayList;

public final class MenuPopup extends PopupWindow {
    /**
     * Bound to the looper of the thread that creates the popup.
     */
    public final Handler handler;
    public o.MenuModel menu;
    public final RecyclerView recycler;
    public p.ListAdapter<carbon.component.MenuItem> adapter;
    public View anchor;
    public MenuItem.OnMenuItemClickListener itemClickListener;

    public MenuPopup(Context context) {
        super(new RecyclerView(h.ThemeHelper.wrapContext(context)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recycler = (RecyclerView) getContentView();
        recycler.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setPadding(0, recycler.getResources().getDimensionPixelSize(R.dimen.carbon_paddingHalf), 0, recycler.getResources().getDimensionPixelSize(R.dimen.carbon_paddingHalf));
        recycler.setOutAnimator(AnimUtils.b());
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // Zero turns off the window's own animation, which leaves only the row reveals and the out
        // animator.
        setAnimationStyle(0);
        setClippingEnabled(false);
        handler = new Handler();
    }

    /**
     * Removes the window without the out animation.
     */
    public void dismissNow() {
        super.dismiss();
    }

    public void showAt() {
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Display display = ((WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // open the list towards the side of the screen that has more room
        final boolean right = location[0] < display.getWidth() + anchor.getWidth() - location[0];
        // The same test vertically, where true opens the list below the anchor. For the horizontal
        // test, a display width of 1080 with anchor x 900 and width 48 gives 900 < 228, which is
        // false, so the list opens to the left.
        final boolean bottom = location[1] < display.getHeight() + anchor.getHeight() - location[1];
        adapter = new p.ListAdapter<>(right ? new MenuItemFactory() : new androidx.fragment.app.f_2());
        recycler.setAdapter(adapter);
        ArrayList<carbon.component.MenuItem> visibleItems = menu.visibleItems;
        // The cached visible list is rebuilt only when it is marked stale.
        if (menu.visibleItemsStale) {
            visibleItems.clear();
            ArrayList<carbon.component.MenuItem> items = menu.items;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                carbon.component.MenuItem item = items.get(i);
                if (item.isVisible()) {
                    visibleItems.add(item);
                }
            }
            menu.visibleItemsStale = false;
        }
        adapter.setItems(visibleItems);
        adapter.notifyDataSetChanged();
        // A click closes the popup without the out animation and then reports the item.
        adapter.onItemClickListener = item -> {
            dismissNow();
            if (itemClickListener != null) itemClickListener.onMenuItemClick(item);
        };
        // Measures the list at its natural size, which the placement below uses.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // PopupWindow.update does nothing on a window that is not showing, so the window is first
        // shown at the origin and then moved.
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
        // Opening to the left lines up the right edges: anchor x 600, width 48 and list width 200
        // give x 448. Opening below starts at the anchor's bottom, and opening above ends at its
        // top.
        if (!right & bottom)
            update(location[0] - recycler.getMeasuredWidth() + anchor.getWidth(), location[1] + anchor.getHeight(), recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
        else if (!right & !bottom)
            update(location[0] - recycler.getMeasuredWidth() + anchor.getWidth(), location[1] - recycler.getMeasuredHeight(), recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
        else if (right & !bottom)
            update(location[0], location[1] - recycler.getMeasuredHeight(), recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
        else
            update(location[0], location[1] + anchor.getHeight(), recycler.getMeasuredWidth(), recycler.getMeasuredHeight());

        // Rows are revealed 50 ms apart, starting from the row nearest the anchor. Below it, row i
        // waits i * 50 ms; above it, row i waits (menu.size() - 1 - i) * 50 ms, so with size 4 row
        // 0 waits 150 ms.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) recycler.getChildAt(i);
            linearLayout.setVisibility(View.INVISIBLE);
            int delay = bottom ? i * 50 : (menu.size() - 1 - i) * 50;
            handler.postDelayed(new ItemRevealRunnable(linearLayout, 0), delay);
        }
        recycler.setAlpha(1);
        recycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        RecyclerView recyclerView = recycler;
        Animator outAnimator;
        // If the list is hidden and U is null, outAnimator stays null and the window closes at
        // once.
        if (recyclerView.getVisibility() != View.VISIBLE && recyclerView.U == null) {
            recyclerView.setVisibility(View.INVISIBLE);
            outAnimator = recyclerView.U;
        } else {
            // Otherwise a running U is cancelled and T, if set, starts as U. Without T the list is
            // hidden and the window closes at once.
            if (recyclerView.U != null) recyclerView.U.cancel();
            outAnimator = recyclerView.T;
            if (outAnimator == null)
                recyclerView.setVisibility(View.INVISIBLE);
            else {
                recyclerView.U = outAnimator;
                recyclerView.U.addListener(new DismissAnimatorListener(recyclerView));
                recyclerView.U.start();
                outAnimator = recyclerView.U;
            }
        }
        if (outAnimator == null) {
            dismissNow();
            return;
        }
        // The window is removed only when the out animator ends.
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissNow();
            }
        });
    }
}
