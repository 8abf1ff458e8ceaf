package app.events;

public enum EventType {
  SELECT(1),
  IMPRESS(2),
  CLICK(3),
  INSTALL(4),
  UNINSTALL(5);

  private static com.google.a.l parser =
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

  public final int getNumber() {
    return this.value;
  }

}
