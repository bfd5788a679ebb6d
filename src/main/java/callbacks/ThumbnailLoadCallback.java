/*
 * A Java implementation of a Kotlin (Bitmap) -> Unit function. It holds the adapter and the row
 * holder from when the load began, and returns whatever cacheThumbnail returns.
 */
package callbacks;

import android.graphics.Bitmap;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;
import org.zalrivan.easybible.easyread.list.ScriptureListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Called with the loaded thumbnail of a scripture list row: hands it to the adapter's
 * cacheThumbnail, which keeps it only if the row still shows the same position.
 */
public final class ThumbnailLoadCallback implements Function1<Bitmap, Unit> {
    public final ScriptureListAdapter adapter;
    /**
     * The holder as it was when the load began; it can be rebound to another row before the bitmap
     * arrives.
     */
    public final BaseViewHolder helper;

    public ThumbnailLoadCallback(ScriptureListAdapter adapter, BaseViewHolder helper) {
        this.adapter = adapter;
        this.helper = helper;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        return ScriptureListAdapter.cacheThumbnail(adapter, helper, bitmap);
    }
}
