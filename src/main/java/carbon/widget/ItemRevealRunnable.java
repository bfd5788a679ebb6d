package carbon.widget;

import android.view.KeyEvent;
import android.view.View;

import org.zalrivan.easybible.easyread.list.EasyReadListActivity;

public final class ItemRevealRunnable implements Runnable {

    // 0 reveals a menu item view, anything else refreshes the list adapter
    public final int kind;
    /**
     * Typed as KeyEvent.Callback because both View and Activity implement it, so one field can
     * hold either target.
     */
    public final KeyEvent.Callback view;

    public ItemRevealRunnable(KeyEvent.Callback target, int kind) {
        super();
        this.kind = kind;
        this.view = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) this.view;
                // If the row is already visible and K is null, only the visibility is set and no
                // animator starts.
                if (linearLayout.getVisibility() == View.VISIBLE && linearLayout.K == null) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    if (linearLayout.K != null) {
                        linearLayout.K.cancel();
                    }
                    if (linearLayout.I != null) {
                        linearLayout.K = linearLayout.I;
                        linearLayout.K.addListener(new ShowAnimatorListener(linearLayout));
                        linearLayout.K.start();
                    }
                    linearLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                EasyReadListActivity listActivity = (EasyReadListActivity) this.view;
                listActivity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
