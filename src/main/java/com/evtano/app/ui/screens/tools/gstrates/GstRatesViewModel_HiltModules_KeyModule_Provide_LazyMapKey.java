/*
 * Records, as a plain string, the class name that keys GstRatesViewModel's KeyModule map entry.
 */
package com.evtano.app.ui.screens.tools.gstrates;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GstRatesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Must match the class's fully qualified name.
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.gstrates.GstRatesViewModel";

  static GstRatesViewModel keepFieldType;
}
