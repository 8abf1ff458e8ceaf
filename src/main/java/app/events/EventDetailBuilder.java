package app.events;

/**
 * Presence bits match EventDetail's: type 1.
 */
public final class EventDetailBuilder extends com.google.a.i {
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
    private EventDetailBuilder mergeFromStream(final com.google.a.d input,
                                        final com.google.a.g extensionRegistry) {
      while (true) {
        final int tag = input.a();
        switch (tag) {
          case 0: {            return this;
          }
          default: {
            if (!input.b(tag)) {              return this;
            }
            break;
          }
          // Unknown enum numbers are dropped, as EventRecordBuilder drops unknown sources.
          case 8: {            final int rawValue = input.f();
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

    final EventDetail buildPartial() {
      final EventDetail result = new EventDetail();
      result.type = this.type;
      result.bitField0 = this.bitField0;
      return result;
    }


    @Override
    public final com.google.a.q a(final com.google.a.d input,
                                   final com.google.a.g extensionRegistry) {
      return this.mergeFromStream(input,
                                          extensionRegistry);
    }

    @Override
    public final com.google.a.b_2 b(final com.google.a.d input,
                     final com.google.a.g extensionRegistry) {
      return this.mergeFromStream(input,
                                          extensionRegistry);
    }
  @Override
  public final com.google.a.p e() {
    return this.buildPartial();
  }
  @Override
  public final com.google.a.p f() {
    return this.build();
  }
  @Override
  public final com.google.a.i g() {
    return new EventDetailBuilder().mergeFrom(this.buildPartial());
  }
}
