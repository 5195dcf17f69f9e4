/*
 * Text form of the PrinterViewModel lazy key, which must match its fully qualified name.
 */
package com.evtano.app.ui.screens.settings;

public final class PrinterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.settings.PrinterViewModel";

  static PrinterViewModel keepFieldType;
}
