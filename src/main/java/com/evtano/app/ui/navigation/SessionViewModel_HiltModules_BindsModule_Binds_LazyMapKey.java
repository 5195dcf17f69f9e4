/*
 * Keeps SessionViewModel's fully qualified name as the lazy class key string for the binds entry.
 */
package com.evtano.app.ui.navigation;

public final class SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.evtano.app.ui.navigation.SessionViewModel";

  static SessionViewModel keepFieldType;
}
