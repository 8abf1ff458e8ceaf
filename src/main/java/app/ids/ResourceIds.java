package app.ids;

/**
 * Each field is assigned exactly once, in the static initializer below.
 */
public final class ResourceIds {

  public static final int idOne;
  public static final int idTwo;
  public static final int idThree;
  public static final int idFour;

  static {
    idOne = 2131099662;
    idTwo = 2131099665;
    idThree = 2131099661;
    idFour = 2131099659;
  }

}
