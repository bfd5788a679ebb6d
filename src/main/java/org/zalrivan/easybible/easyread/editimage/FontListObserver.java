/*
 * Observes the font list, building the font adapter on the first delivery and submitting each list
 * with the default font appended last.
 */
package org.zalrivan.easybible.easyread.editimage;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SizeUtils;
import decor.ListSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.util.font.FontLoader;

public final class FontListObserver implements Observer {
    public final ImageEditorActivity activity;
    public FontListObserver(ImageEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        ImageEditorActivity activity = this.activity;
        // A null delivery is treated as an empty list, so the adapter still receives the default
        // font.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The adapter and the 8 dp item spacing are set up once; adding the decoration on every
        // delivery would stack the spacing.
        if (activity.fontAdapter == null) {
            activity.fontAdapter = activity.new FontAdapter();
            activity.rvFontList.addItemDecoration(new ListSpacingDecoration(SizeUtils.dp2px(8.0F)));
            activity.rvFontList.setAdapter(activity.fontAdapter);
        }
        list.add(FontLoader.defaultFont);
        activity.fontAdapter.submitList(list);
    }
}
