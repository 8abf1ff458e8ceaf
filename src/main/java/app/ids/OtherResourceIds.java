package app.ids;

/**
 * Each field is assigned exactly once, in the static initializer below.
 */
public final class OtherResourceIds {
  public static final int idOne;
  public static final int idTwo;

  static {
    idOne = 2130903042;
    idTwo = 2130903045;
  }

}
