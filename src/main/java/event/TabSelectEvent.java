package event;

/** Sticky bus message: the second tab is to be selected. */
public class TabSelectEvent {
}
