package org.zalrivan.easybible.ask;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.util.DrawableTintUtils;
import org.zalrivan.easybible.util.ResourceUtils;

/**
 * Theme-change observer; it re-tints the drawables with background_color and redraws both
 * adapters.
 */
public final class ThemeAdapterCallback implements Function1 {

    public final AskFragment fragment;
    public final Drawable primaryDrawable;
    public final Drawable secondaryDrawable;

    public ThemeAdapterCallback(AskFragment fragment, Drawable primaryDrawable, Drawable secondaryDrawable) {
        this.fragment = fragment;
        this.primaryDrawable = primaryDrawable;
        this.secondaryDrawable = secondaryDrawable;
    }

    @Override
    public Object invoke(Object o) {
        boolean isNightMode = (boolean) o;
        int defaultState = AskFragment.DEFAULT_STATE;

        // The color is the same whichever mode is passed; only the resource lookup reflects the
        // current theme.
        int color = ResourceUtils.getColorWithContext(R.color.background_color, null);

        DrawableTintUtils.tint(primaryDrawable, color);
        // secondaryDrawable may be null; primaryDrawable is tinted unconditionally.
        if (secondaryDrawable != null) {
            DrawableTintUtils.tint(secondaryDrawable, color);
        }

        // Adapters may not exist yet, so each is checked before it is redrawn.
        RecyclerView.Adapter categoryAdapter = fragment.categoryAdapter;
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        RecyclerView.Adapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return null;
    }
}
