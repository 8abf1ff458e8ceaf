package app.events;

import java.io.IOException;

/**
 * Each optional field has a presence bit in bitField0: detail 1, counter 2, extra 4, source 8.
 */
public final class EventRecord extends com.google.a.h {
  private EventRecord() {
    super((byte) 0);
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
  public final void a(final com.google.a.e output)
                      throws IOException {
    // Fills the size cache before writing, as I() below does.
    I();
    if ((this.bitField0 & 0x00000001) == 0x00000001) {
      output.a(1, this.detail);
    }

    if ((this.bitField0 & 0x00000002) == 0x00000002) {
      output.a(4, this.counter);
    }

    if ((this.bitField0 & 0x00000004) == 0x00000004) {
      output.a(5, this.extra);
    }

    if ((this.bitField0 & 0x00000008) == 0x00000008) {
      // Source goes out as its enum number.
      output.b(6, this.source.getNumber());
    }
  }

  private int memoizedSize = -1;

  @Override
  public final int I() {
    // memoizedSize is never reset, so changing fields after the first call leaves a stale size.
    final int sz0 = this.memoizedSize;
    if (sz0 != -1)
      return sz0;

    int size = 0;
    if ((this.bitField0 & 0x00000001) == 0x00000001) {
      size += com.google.a.e
        .b(1, this.detail);
    }

    if ((this.bitField0 & 0x00000002) == 0x00000002) {
      size += com.google.a.e
        .c(4, this.counter);
    }

    if ((this.bitField0 & 0x00000004) == 0x00000004) {
      size += com.google.a.e
        .c(5, this.extra);
    }

    if ((this.bitField0 & 0x00000008) == 0x00000008) {
      size += com.google.a.e
        .d(6, this.source.getNumber());
    }

    return this.memoizedSize = size;
  }

  @Override
  public final com.google.a.q K() {
    return EventRecord.newBuilder().mergeFromRecord(this);
  }

  public static EventRecordBuilder newBuilder() {
    return EventRecordBuilder.create();
  }

  private EventRecord(final byte unused) {}

  /**
   * Lets the builder create records; it delegates to the private no-argument constructor.
   */
  EventRecord(final char unused) {
    this();
  }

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
  protected final Object writeReplace() {
    return super.writeReplace();
  }
}
