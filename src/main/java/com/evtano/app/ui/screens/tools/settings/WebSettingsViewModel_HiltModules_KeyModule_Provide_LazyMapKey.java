/*
 * Keeps the class-name string that KeyModule.provide uses as its map key, next to a field of the
 * WebSettingsViewModel type.
 */
package com.evtano.app.ui.screens.tools.settings;

public final class WebSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.settings.WebSettingsViewModel";

  static WebSettingsViewModel keepFieldType;
}
