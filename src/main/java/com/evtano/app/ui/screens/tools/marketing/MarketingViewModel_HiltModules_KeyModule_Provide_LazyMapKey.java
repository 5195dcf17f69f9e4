/*
 * Records, as a plain string, the class name that keys MarketingViewModel's KeyModule map entry.
 */
package com.evtano.app.ui.screens.tools.marketing;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MarketingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Must match MarketingViewModel's fully qualified name.
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.marketing.MarketingViewModel";

  static MarketingViewModel keepFieldType;
}
