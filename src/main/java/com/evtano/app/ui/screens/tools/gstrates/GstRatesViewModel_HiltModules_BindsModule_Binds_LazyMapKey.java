/*
 * Records, as a plain string, the class name that keys GstRatesViewModel's BindsModule map entry.
 */
package com.evtano.app.ui.screens.tools.gstrates;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GstRatesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Must match the class's fully qualified name.
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.gstrates.GstRatesViewModel";

  static GstRatesViewModel keepFieldType;
}
