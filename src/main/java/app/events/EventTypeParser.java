package app.events;

import com.google.protobuf.Internal;

/**
 * Maps wire numbers to EventType constants; an instance is held in EventType's static parser field.
 */
final class EventTypeParser implements Internal.EnumLiteMap<EventType> {
  @Override
  public EventType findValueByNumber(final int number) {
    return EventType.forNumber(number);
  }
}
