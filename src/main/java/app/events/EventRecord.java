package app.events;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Each optional field has a presence bit in bitField0: detail 1, counter 2, extra 4, source 8.
 */
public final class EventRecord extends GeneratedMessageLite {
  EventRecord() {
  }

  public final boolean hasDetail() {
    return (bitField0 & 0x00000001) == 0x00000001;
  }
  public final EventDetail getDetail() {
    return detail;
  }
  EventDetail detail;


  public final boolean hasCounter() {
    return (bitField0 & 0x00000002) == 0x00000002;
  }
  public final int getCounter() {
    return counter;
  }
  int counter;


  /**
   * Source uses bit 8 and extra bit 4, so bits do not follow getter order.
   */
  public final boolean hasSource() {
    return (bitField0 & 0x00000008) == 0x00000008;
  }
  public final EventSource getSource() {
    return source;
  }
  EventSource source;

  public final boolean hasExtra() {
    return (bitField0 & 0x00000004) == 0x00000004;
  }
  public final int getExtra() {
    return extra;
  }
  int extra;


  int bitField0;



  private static final EventRecord defaultInstance = new EventRecord((byte) 0);
  public static EventRecord getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final EventRecord getDefaultInstanceForType() {
    return defaultInstance;
  }






  /**
   * Nothing here sets 0, so this always returns true, caching 1 on the first call.
   */
  public final boolean isInitialized() {
    final byte b = this.initialized;
    if (b == -1) {
      this.initialized = 1;
      return true;
    } else return b == 1;
  }

  private byte initialized = -1;


  @Override
  public final void writeTo(final CodedOutputStream output)
                      throws IOException {
    // Fills the size cache of getSerializedSize() below before writing.
    getSerializedSize();
    if ((this.bitField0 & 0x00000001) == 0x00000001) {
      output.writeMessage(1, this.detail);
    }

    if ((this.bitField0 & 0x00000002) == 0x00000002) {
      output.writeInt32(4, this.counter);
    }

    if ((this.bitField0 & 0x00000004) == 0x00000004) {
      output.writeInt32(5, this.extra);
    }

    if ((this.bitField0 & 0x00000008) == 0x00000008) {
      // Source goes out as its enum number.
      output.writeEnum(6, this.source.getNumber());
    }
  }

  private int memoizedSize = -1;

  @Override
  public final int getSerializedSize() {
    // memoizedSize is never reset, so changing fields after the first call leaves a stale size.
    final int sz0 = this.memoizedSize;
    if (sz0 != -1)
      return sz0;

    int size = 0;
    if ((this.bitField0 & 0x00000001) == 0x00000001) {
      size += CodedOutputStream
        .computeMessageSize(1, this.detail);
    }

    if ((this.bitField0 & 0x00000002) == 0x00000002) {
      size += CodedOutputStream
        .computeInt32Size(4, this.counter);
    }

    if ((this.bitField0 & 0x00000004) == 0x00000004) {
      size += CodedOutputStream
        .computeInt32Size(5, this.extra);
    }

    if ((this.bitField0 & 0x00000008) == 0x00000008) {
      size += CodedOutputStream
        .computeEnumSize(6, this.source.getNumber());
    }

    return this.memoizedSize = size;
  }

  @Override
  public final EventRecordBuilder toBuilder() {
    return EventRecord.newBuilder().mergeFrom(this);
  }

  @Override
  public final EventRecordBuilder newBuilderForType() {
    return newBuilder();
  }

  public static EventRecordBuilder newBuilder() {
    return EventRecordBuilder.create();
  }

  private EventRecord(final byte unused) {}

  static {
    // Static initializers run in text order, so defaultInstance already exists here; its bitField0
    // stays 0, so every has method returns false.
    defaultInstance.detail =
                            EventDetail.getDefaultInstance();
    defaultInstance.counter = 0;
    defaultInstance.extra = 0;
    defaultInstance.source =
               EventSource.UNKNOWN_SOURCE;
  }

  @Override
  protected final Object writeReplace() throws ObjectStreamException {
    return super.writeReplace();
  }
}
