package event;

/** Sticky bus message: the chat privacy choice may have changed. */
public class PrivacyEvent {
}
