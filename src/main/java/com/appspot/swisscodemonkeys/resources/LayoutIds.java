package com.appspot.swisscodemonkeys.resources;

import com.appspot.swisscodemonkeys.apppusher.R;

/**
 * The layouts of the sign-in form and the phone picker.
 */
public final class LayoutIds {
  public static final int layoutSignIn = R.layout.sign_in;
  public static final int layoutAccountPicker = R.layout.account_picker;

}
