/*
 * Immutable message: its one int field is fixed by the constructor and read directly by receivers.
 */
package event;

/** Bus message: the verse selection of the Bible screen is to be cleared. The source says who asks (0: a closed full-screen page). */
public class ClearSelectionEvent {
    public final int source;

    public ClearSelectionEvent(int source) {
        this.source = source;
    }
}
