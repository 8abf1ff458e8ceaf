package app.events;

import com.google.protobuf.Internal;

public enum EventType implements Internal.EnumLite {
  SELECT(1),
  IMPRESS(2),
  CLICK(3),
  INSTALL(4),
  UNINSTALL(5);

  private static Internal.EnumLiteMap<EventType> parser =
      new EventTypeParser();

  private final int value;

  private EventType(final int value) {
    this.value = value;
  }

  /**
   * Maps a wire number back to its constant; any number outside 1 to 5 gives null.
   */
  public static EventType forNumber(final int value) {
    switch (value) {
      case 1: return SELECT;
      case 2: return IMPRESS;
      case 3: return CLICK;
      case 4: return INSTALL;
      case 5: return UNINSTALL;
      default: return null;
    }
  }

  @Override
  public final int getNumber() {
    return this.value;
  }

}
