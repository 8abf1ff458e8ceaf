package com.appspot.swisscodemonkeys.resources;

/**
 * Each field is assigned exactly once, in the static initializer below.
 */
public final class StringIds {

  public static final int cancelLabel;
  public static final int errorTitle;
  public static final int progressSignOut;
  public static final int idFour;

  static {
    cancelLabel = 2131099662;
    errorTitle = 2131099665;
    progressSignOut = 2131099661;
    idFour = 2131099659;
  }

}
