package app.events;

/**
 * Declares no members; an instance is held in EventType's static parser field.
 */
final class EventTypeParser implements com.google.a.l {
}
