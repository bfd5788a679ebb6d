package org.zalrivan.easybible.app;

import android.content.Context;

public final class DefaultRefreshFooterCreator implements v9.a_2 {

    @Override
    public s9.a_2 a(Context context, v9.i_2 refreshLayout) {
        return App.createRefreshProvider(context);
    }
}
