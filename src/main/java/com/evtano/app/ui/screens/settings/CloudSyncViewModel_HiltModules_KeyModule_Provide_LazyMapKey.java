/*
 * Text form of the CloudSyncViewModel lazy key, which must match its fully qualified name.
 */
package com.evtano.app.ui.screens.settings;

public final class CloudSyncViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.settings.CloudSyncViewModel";

  static CloudSyncViewModel keepFieldType;
}
