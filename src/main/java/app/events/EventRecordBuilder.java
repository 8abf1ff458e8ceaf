package app.events;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

/**
 * Presence bits match EventRecord's: detail 1, counter 2, extra 4, source 8.
 */
public final class EventRecordBuilder extends GeneratedMessageLite.Builder<EventRecord, EventRecordBuilder> {
    EventRecordBuilder() {}

    static EventRecordBuilder create() {
      return new EventRecordBuilder();
    }


    private int bitField0;


    public final EventRecordBuilder mergeFrom(final EventRecord other) {
      // The default instance has no presence bits, so merging it would change nothing.
      if (other == EventRecord.getDefaultInstance()) return this;
      if (other.hasDetail()) {
        // Detail is merged field by field only when this builder already holds a non-default
        // detail; otherwise it is replaced.
        if ((this.bitField0 & 0x00000001) == 0x00000001 &&
            this.detail !=
                           EventDetail.getDefaultInstance()) {
          this.detail =
                       EventDetail.newBuilder(this.detail).mergeFrom(other.getDetail()).buildPartial();
        } else {
          this.detail = other.getDetail();
        }
        this.bitField0 |= 0x00000001;
      }
      // Scalar and enum fields from other overwrite this builder's values.
      if (other.hasCounter()) {
        setCounter(other.getCounter());
      }
      if (other.hasExtra()) {
        setExtra(other.getExtra());
      }
      if (other.hasSource()) {
        setSource(other.getSource());
      }
      return this;
    }


    /**
     * Tag is field number times 8 plus wire type: 10 = 1×8+2, 32 = 4×8+0, 40 = 5×8+0, 48 = 6×8+0.
     */
    private EventRecordBuilder mergeFromStream(final CodedInputStream input,
                                        final ExtensionRegistryLite extensionRegistry) throws IOException {
      while (true) {
        final int tag = input.readTag();
        switch (tag) {
          // A zero tag ends the input.
          case 0: {            return this;
          }
          default: {
            // Unknown tags go to input.skipField; a false result stops reading.
            if (!input.skipField(tag)) {              return this;
            }
            break;
          }
          case 10: {            final EventDetailBuilder subBuilder = EventDetail.newBuilder();
            // A repeated field 1 merges into the existing detail instead of replacing it.
            if ((this.bitField0 & 0x00000001) == 0x00000001) {
              subBuilder.mergeFrom(this.detail);
            }
            input.readMessage(subBuilder, extensionRegistry);
            final EventDetail value = subBuilder.buildPartial();
            if (value == null) {
              throw new NullPointerException();
            }
            this.detail = value;
            this.bitField0 |= 0x00000001;
            break;
          }
          case 32: {            this.bitField0 |= 0x00000002;
            this.counter = input.readInt32();
            break;
          }
          case 40: {            this.bitField0 |= 0x00000004;
            this.extra = input.readInt32();
            break;
          }
          // Unknown enum numbers are dropped: the presence bit stays clear and source keeps its
          // previous value.
          case 48: {            final int rawValue = input.readEnum();
            final EventSource value = EventSource.forNumber(rawValue);
            if (value != null) {
              this.bitField0 |= 0x00000008;
              this.source = value;
            }
            break;
          }
        }
      }
    }

    private EventDetail detail =
                           EventDetail.getDefaultInstance();
    public final EventRecordBuilder setDetail(final EventDetailBuilder value) {

      this.detail = value.build();
      this.bitField0 |= 0x00000001;
      return this;
    }



    private int counter;
    public final EventRecordBuilder setCounter(final int value) {
      this.bitField0 |= 0x00000002;
      this.counter = value;

      return this;
    }


    private EventSource source =
               EventSource.UNKNOWN_SOURCE;
    public final EventRecordBuilder setSource(final EventSource value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0 |= 0x00000008;
      this.source = value;

      return this;
    }


    private int extra;
    public final EventRecordBuilder setExtra(final int value) {
      this.bitField0 |= 0x00000004;
      this.extra = value;

      return this;
    }

    /**
     * EventRecord.isInitialized always returns true, so this never throws.
     */
    public final EventRecord build() {
      final EventRecord result = this.buildPartial();
      if (!result.isInitialized()) {
        throw new UninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Every value is copied regardless of presence; only set bits reach the result, and detail is
     * shared, not copied.
     */
    public final EventRecord buildPartial() {
      int from_bitField0 = this.bitField0;
      int to_bitField0 = 0;
      if ((from_bitField0 & 0x00000001) == 0x00000001) {
        to_bitField0 |= 0x00000001;
      }
      final EventRecord result =
                               new EventRecord();
      result.detail = this.detail;
      if ((from_bitField0 & 0x00000002) == 0x00000002) {
        to_bitField0 |= 0x00000002;
      }
      result.counter = this.counter;
      if ((from_bitField0 & 0x00000004) == 0x00000004) {
        to_bitField0 |= 0x00000004;
      }
      result.extra = this.extra;
      if ((from_bitField0 & 0x00000008) == 0x00000008) {
        to_bitField0 |= 0x00000008;
      }
      result.source = this.source;
      result.bitField0 = to_bitField0;
      return result;
    }


    /**
     * Parsing goes through mergeFromStream.
     */
    @Override
    public final EventRecordBuilder mergeFrom(final CodedInputStream input,
                                   final ExtensionRegistryLite extensionRegistry) throws IOException {
      return this.mergeFromStream(input,
                                          extensionRegistry);
    }

  @Override
  public final EventRecord getDefaultInstanceForType() {
    return EventRecord.getDefaultInstance();
  }
  @Override
  public final boolean isInitialized() {
    return true;
  }
  /**
   * Returns a new builder holding the same field values and presence bits.
   */
  @Override
  public final EventRecordBuilder clone() {
    return new EventRecordBuilder().mergeFrom(this.buildPartial());
  }
}
