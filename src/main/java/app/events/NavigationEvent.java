/*
 * Carries one int that is fixed at construction and read directly as a public field.
 */
package app.events;

/**
 * Bus message: the navigation entry at {@link #position} was chosen; the home page switches to
 * it and the navigation menu closes.
 */
public final class NavigationEvent {
    public final int position;

    public NavigationEvent(int position) {
        this.position = position;
    }
}
