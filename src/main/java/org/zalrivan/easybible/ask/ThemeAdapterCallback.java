/*
 * On each night-mode change, retints the fragment's drawables with the background colour and
 * redraws both of AskFragment's RecyclerView adapters. The colour is read from resources on every
 * call rather than kept from an earlier one.
 */
package org.zalrivan.easybible.ask;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.util.DrawableTintUtils;
import org.zalrivan.easybible.util.ResourceUtils;

public final class ThemeAdapterCallback implements Function1<Boolean, Unit> {

    public final AskFragment fragment;
    public final Drawable primaryDrawable;
    public final Drawable secondaryDrawable;

    public ThemeAdapterCallback(AskFragment fragment, Drawable primaryDrawable, Drawable secondaryDrawable) {
        this.fragment = fragment;
        this.primaryDrawable = primaryDrawable;
        this.secondaryDrawable = secondaryDrawable;
    }

    @Override
    public Unit invoke(Boolean o) {
        boolean isNightMode = o;
        int defaultState = AskFragment.DEFAULT_STATE;

        int color = ResourceUtils.getColorWithContext(R.color.background_color, null);

        DrawableTintUtils.applyTint(primaryDrawable, color);
        // secondaryDrawable is optional and is skipped when it is null.
        if (secondaryDrawable != null) {
            DrawableTintUtils.applyTint(secondaryDrawable, color);
        }

        // Either adapter may not exist yet, so each one is checked before notifyDataSetChanged
        // rebinds its rows.
        RecyclerView.Adapter categoryAdapter = fragment.categoryAdapter;
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        RecyclerView.Adapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return Unit.INSTANCE;
    }
}
