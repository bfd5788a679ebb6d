package events;

/**
 * Posted on the event bus after a detail screen (article, audio) has finished.
 */
public final class ActivityFinishEvent {
}
