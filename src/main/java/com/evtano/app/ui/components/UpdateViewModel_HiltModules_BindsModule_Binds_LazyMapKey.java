/*
 * Keeps UpdateViewModel's fully qualified name as the lazy class key string for the binds entry.
 */
package com.evtano.app.ui.components;

public final class UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.evtano.app.ui.components.UpdateViewModel";

  static UpdateViewModel keepFieldType;
}
