/* Stand-in for MZBanner (com.zhouwei.mzbanner): a small replacement written for this app, with only the members the app calls. */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes the view of one banner page and puts an item into it. */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
