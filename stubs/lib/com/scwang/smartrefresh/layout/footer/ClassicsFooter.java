/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written for this app, with only the members the app calls. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

import org.zalrivan.easybible.R;

/** The classic footer: a line of text ("pull up to load more", "loading", "no more data") with a spinner while loading. */
public class ClassicsFooter extends ClassicsAbstract implements RefreshFooter {
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(R.string.srl_footer_pulling, false);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            show(noMoreData ? R.string.srl_footer_nothing : R.string.srl_footer_pulling, false);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            show(R.string.srl_footer_nothing, false);
            return;
        }
        switch (newState) {
            case ReleaseToLoad:
                show(R.string.srl_footer_release, false);
                break;
            case Loading:
                show(R.string.srl_footer_loading, true);
                break;
            // Here LoadFinish always shows the finish text; the library's footer instead picks the
            // finish or failed text from the success flag passed to its onFinish.
            case LoadFinish:
                show(R.string.srl_footer_finish, false);
                break;
            case None:
            case PullUpToLoad:
                show(R.string.srl_footer_pulling, false);
                break;
            default:
                break;
        }
    }
}
