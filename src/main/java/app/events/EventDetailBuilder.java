package app.events;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Presence bits match EventDetail's: type 1.
 */
public final class EventDetailBuilder extends GeneratedMessageLite.Builder<EventDetail, EventDetailBuilder> {
    EventDetailBuilder() {}


    private int bitField0;


    public final EventDetailBuilder mergeFrom(final EventDetail other) {
      if (other == EventDetail.getDefaultInstance()) return this;
      if (other.hasType()) {
        setType(other.getType());
      }
      return this;
    }


    /**
     * Tag 8 = 1×8+0, the type's enum number.
     */
    private EventDetailBuilder mergeFromStream(final CodedInputStream input,
                                        final ExtensionRegistryLite extensionRegistry) throws IOException {
      while (true) {
        final int tag = input.readTag();
        switch (tag) {
          case 0: {            return this;
          }
          default: {
            if (!input.skipField(tag)) {              return this;
            }
            break;
          }
          // Unknown enum numbers are dropped, as EventRecordBuilder drops unknown sources.
          case 8: {            final int rawValue = input.readEnum();
            final EventType value = EventType.forNumber(rawValue);
            if (value != null) {
              this.bitField0 |= 0x00000001;
              this.type = value;
            }
            break;
          }
        }
      }
    }

    private EventType type = EventType.SELECT;
    public final EventDetailBuilder setType(final EventType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0 |= 0x00000001;
      this.type = value;

      return this;
    }

    public final EventDetail build() {
      return this.buildPartial();
    }

    public final EventDetail buildPartial() {
      final EventDetail result = new EventDetail();
      result.type = this.type;
      result.bitField0 = this.bitField0;
      return result;
    }


    @Override
    public final EventDetailBuilder mergeFrom(final CodedInputStream input,
                                   final ExtensionRegistryLite extensionRegistry) throws IOException {
      return this.mergeFromStream(input,
                                          extensionRegistry);
    }

  @Override
  public final EventDetail getDefaultInstanceForType() {
    return EventDetail.getDefaultInstance();
  }
  @Override
  public final boolean isInitialized() {
    return true;
  }
  @Override
  public final EventDetailBuilder clone() {
    return new EventDetailBuilder().mergeFrom(this.buildPartial());
  }
}
