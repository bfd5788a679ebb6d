/*
 * Immutable message: both fields are fixed at construction and read directly by the subscriber;
 * post is the only item shown, and extra positions the opening animation.
 */
package events;

import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.entity.ShareAttrs;

/**
 * Bus message: open the gallery on this one post (from a search result), growing from the tapped
 * image described by extra.
 */
public class GalleryItemEvent {
    public final ModeHomeData.PostListBean post;
    public final ShareAttrs extra;

    public GalleryItemEvent(ModeHomeData.PostListBean post, ShareAttrs extra) {
        this.post = post;
        this.extra = extra;
    }
}
