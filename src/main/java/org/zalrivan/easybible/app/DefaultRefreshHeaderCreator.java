package org.zalrivan.easybible.app;

import android.content.Context;

public final class DefaultRefreshHeaderCreator implements v9.b_2 {
    @Override
    public t9.a_2 a(Context context, v9.i_2 refreshLayout) {
        return App.createTabProvider(context);
    }
}
