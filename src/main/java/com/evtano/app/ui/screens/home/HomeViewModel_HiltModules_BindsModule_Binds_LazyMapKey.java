/*
 * Keeps the HomeViewModel class name as a string, matching BindsModule's class key.
 */
package com.evtano.app.ui.screens.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.home.HomeViewModel";
}
