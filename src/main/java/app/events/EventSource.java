package app.events;

import com.google.protobuf.Internal;

public enum EventSource implements Internal.EnumLite {
  UNKNOWN_SOURCE(0);

  private final int value;

  private EventSource(final int value) {
    this.value = value;
  }

  /**
   * Maps a wire number back to its constant; any number but 0 gives null.
   */
  public static EventSource forNumber(final int value) {
    switch (value) {
      case 0: return UNKNOWN_SOURCE;
      default: return null;
    }
  }

  @Override
  public final int getNumber() {
    return this.value;
  }

}
