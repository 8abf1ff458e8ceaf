package app.events;

import com.google.protobuf.Internal;

/**
 * Maps wire numbers to the constants of EventRecord's enum field, EventSource.
 */
final class EventRecordParser implements Internal.EnumLiteMap<EventSource> {
  @Override
  public EventSource findValueByNumber(final int number) {
    return EventSource.forNumber(number);
  }
}
