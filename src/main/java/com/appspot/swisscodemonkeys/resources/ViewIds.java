package com.appspot.swisscodemonkeys.resources;

import com.appspot.swisscodemonkeys.apppusher.R;

/**
 * The views that the sign-in form and the phone picker look up.
 */
public final class ViewIds {
  public static final int email = R.id.email;
  public static final int password = R.id.password;
  public static final int savePassword = R.id.savePassword;
  public static final int signInButton = R.id.signInButton;
  public static final int selectPrompt = R.id.selectPrompt;
  public static final int phoneList = R.id.phoneList;
}
