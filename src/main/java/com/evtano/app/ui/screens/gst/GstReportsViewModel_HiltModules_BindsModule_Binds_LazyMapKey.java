/*
 * Keeps the GstReportsViewModel class name as a string, matching the class key on BindsModule's
 * binds entry.
 */
package com.evtano.app.ui.screens.gst;

public final class GstReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GstReportsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.gst.GstReportsViewModel";
}
