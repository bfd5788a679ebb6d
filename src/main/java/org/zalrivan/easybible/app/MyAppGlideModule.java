package org.zalrivan.easybible.app;

import android.content.Context;

import androidx.annotation.NonNull;

public class MyAppGlideModule extends a1.a_2 {

    @Override
    public final void a(@NonNull Context context, @NonNull com.bumptech.glide.d_2 builder) {
        builder.h = new q0.f_2(context);
        builder.e = new q0.i_2(50 * 1024 * 1024);
        builder.k = 6;
    }

    @Override
    public final void b() {
        throw null;
    }

}
