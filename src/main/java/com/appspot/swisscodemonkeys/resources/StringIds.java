/*
 * Gathers the resource ids of the sign-in screens' texts as constants, so tests and screens can
 * look them up by name.
 */
package com.appspot.swisscodemonkeys.resources;

import com.appspot.swisscodemonkeys.apppusher.R;

/**
 * The texts of the sign-in screens.
 */
public final class StringIds {

  public static final int signInFailed = R.string.signInFailed;
  public static final int signedIn = R.string.signedIn;
  public static final int linkingPhone = R.string.linkingPhone;
  public static final int idFour = 2131099659;

}
