/*
 * The constructor fixes data and position but leaves shareAttrs null; shareAttrs is assigned on
 * the event afterwards and stays null if nothing sets it.
 */
package events;

import org.zalrivan.easybible.api.entity.ModeListData;
import org.zalrivan.easybible.entity.ShareAttrs;

/**
 * Sticky bus message from the gallery back to the list it was opened from: the list data as far as
 * it was paged, the page reached and the shared element to return to.
 */
public class ReturnPositionEvent {
    public final ModeListData data;
    public final int position;
    public ShareAttrs shareAttrs;

    public ReturnPositionEvent(ModeListData data, int position) {
        this.data = data;
        this.position = position;
    }
}
