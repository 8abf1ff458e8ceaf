package com.appspot.swisscodemonkeys.resources;

/**
 * Each field is assigned exactly once, in the static initializer below.
 */
public final class LayoutIds {
  public static final int layoutSecondary;
  public static final int layoutAccountPicker;

  static {
    layoutSecondary = 2130903042;
    layoutAccountPicker = 2130903045;
  }

}
