/*
 * Immutable message that stores the list reference it is given, with position as an index into
 * that list, so the gallery can open at data[position] and animate from shareAttrs.
 */
package events;

import java.util.List;

import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.entity.ShareAttrs;

/**
 * Bus message: open the gallery at this position of the list, growing from the tapped image.
 */
public class GalleryOpenEvent {
    public final int position;
    public final List<ModeHomeData.PostListBean> data;
    public final ShareAttrs shareAttrs;

    public GalleryOpenEvent(int position, List<ModeHomeData.PostListBean> data, ShareAttrs shareAttrs) {
        this.position = position;
        this.data = data;
        this.shareAttrs = shareAttrs;
    }
}
