package app.events;

import java.io.IOException;

/**
 * The detail of an event: its type, field 1, with presence bit 1 in bitField0.
 */
public final class EventDetail extends com.google.a.h {
  EventDetail() {
    super((byte) 0);
  }

  public final boolean hasType() {
    return (bitField0 & 0x00000001) == 0x00000001;
  }
  public final EventType getType() {
    return type;
  }
  EventType type = EventType.SELECT;


  int bitField0;


  private static final EventDetail defaultInstance = new EventDetail();
  public static EventDetail getDefaultInstance() {
    return defaultInstance;
  }


  @Override
  public final void a(final com.google.a.e output)
                      throws IOException {
    if ((this.bitField0 & 0x00000001) == 0x00000001) {
      // Type goes out as its enum number.
      output.b(1, this.type.getNumber());
    }
  }

  @Override
  public final int I() {
    int size = 0;
    if ((this.bitField0 & 0x00000001) == 0x00000001) {
      size += com.google.a.e
        .d(1, this.type.getNumber());
    }
    return size;
  }

  @Override
  public final com.google.a.q K() {
    return EventDetail.newBuilder(this);
  }

  public static EventDetailBuilder newBuilder() {
    return new EventDetailBuilder();
  }

  public static EventDetailBuilder newBuilder(final EventDetail prototype) {
    return newBuilder().mergeFrom(prototype);
  }
}
