package app.events;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * The detail of an event: its type, field 1, with presence bit 1 in bitField0.
 */
public final class EventDetail extends GeneratedMessageLite {
  EventDetail() {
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
  public final EventDetail getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  public final boolean isInitialized() {
    return true;
  }


  @Override
  public final void writeTo(final CodedOutputStream output)
                      throws IOException {
    if ((this.bitField0 & 0x00000001) == 0x00000001) {
      // Type goes out as its enum number.
      output.writeEnum(1, this.type.getNumber());
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = 0;
    if ((this.bitField0 & 0x00000001) == 0x00000001) {
      size += CodedOutputStream
        .computeEnumSize(1, this.type.getNumber());
    }
    return size;
  }

  @Override
  public final EventDetailBuilder toBuilder() {
    return EventDetail.newBuilder(this);
  }

  @Override
  public final EventDetailBuilder newBuilderForType() {
    return newBuilder();
  }

  public static EventDetailBuilder newBuilder() {
    return new EventDetailBuilder();
  }

  public static EventDetailBuilder newBuilder(final EventDetail prototype) {
    return newBuilder().mergeFrom(prototype);
  }
}
