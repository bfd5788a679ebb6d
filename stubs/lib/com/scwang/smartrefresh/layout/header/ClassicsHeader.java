/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written for this app, with only the members the app calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsAbstract;

import org.zalrivan.easybible.R;

/** The classic header: a line of text ("pull down to refresh", "refreshing"...) with a spinner while refreshing. */
public class ClassicsHeader extends ClassicsAbstract implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's ClassicsHeader, which also shows an arrow and a line with the last
     * update time, this stub builds only the spinner and text row.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(R.string.srl_header_pulling, false);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                show(R.string.srl_header_release, false);
                break;
            case Refreshing:
                show(R.string.srl_header_refreshing, true);
                break;
            case RefreshFinish:
                show(R.string.srl_header_finish, false);
                break;
            case None:
            case PullDownToRefresh:
                show(R.string.srl_header_pulling, false);
                break;
            default:
                break;
        }
    }
}
