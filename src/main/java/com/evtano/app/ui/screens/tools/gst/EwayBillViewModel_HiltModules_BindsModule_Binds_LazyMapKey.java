/*
 * Holds the fully qualified EwayBillViewModel name, which serves as the lazy key for BindsModule's
 * binding.
 */
package com.evtano.app.ui.screens.tools.gst;

public final class EwayBillViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EwayBillViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.gst.EwayBillViewModel";
}
