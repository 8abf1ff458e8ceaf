package app.events;

/**
 * Implements the parser interface with an empty body, declaring no members.
 */
final class EventRecordParser implements com.google.a.l {
}
