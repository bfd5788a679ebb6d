package event;

/** Sticky bus message: the Mine tab is to be shown for the live chat. */
public class ChatSelectEvent {
}
