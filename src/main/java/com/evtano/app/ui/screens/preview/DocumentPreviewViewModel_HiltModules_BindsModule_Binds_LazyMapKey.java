/*
 * Holds the class key for BindsModule's map entry as the view model's fully qualified name.
 * keepFieldType is never assigned, so only its declared type matters.
 */
package com.evtano.app.ui.screens.preview;

public final class DocumentPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.preview.DocumentPreviewViewModel";

  static DocumentPreviewViewModel keepFieldType;
}
