package com.evtano.app.ui.screens.parties;

/**
 * The lazy class key for the {@link androidx.lifecycle.ViewModel} binding that is declared in a Hilt
 * {@link dagger.Module}. This is used by {@link PartiesViewModel_HiltModules.KeyModule}.
 */
public final class PartiesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the fully qualified name of PartiesViewModel. A rename or package move has to
   * update it.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.parties.PartiesViewModel";

  /**
   * Field declared for use by generated Dagger code.
   */
  static PartiesViewModel keepFieldType;
}
