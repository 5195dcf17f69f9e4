/*
 * Records, as a plain string, the class name that keys StaffDetailViewModel's KeyModule map entry.
 */
package com.evtano.app.ui.screens.tools.payroll;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StaffDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Must match StaffDetailViewModel's fully qualified name.
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.payroll.StaffDetailViewModel";

  static StaffDetailViewModel keepFieldType;
}
