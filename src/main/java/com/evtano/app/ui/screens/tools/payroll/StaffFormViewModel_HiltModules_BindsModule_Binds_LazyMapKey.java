/*
 * Records, as a plain string, the class name that keys StaffFormViewModel's BindsModule map entry.
 */
package com.evtano.app.ui.screens.tools.payroll;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StaffFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Must match StaffFormViewModel's fully qualified name.
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.payroll.StaffFormViewModel";

  static StaffFormViewModel keepFieldType;
}
