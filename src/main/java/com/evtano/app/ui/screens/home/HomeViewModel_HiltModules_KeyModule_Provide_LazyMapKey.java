/*
 * Keeps the HomeViewModel class name as a string, matching KeyModule's class key.
 */
package com.evtano.app.ui.screens.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.home.HomeViewModel";
}
