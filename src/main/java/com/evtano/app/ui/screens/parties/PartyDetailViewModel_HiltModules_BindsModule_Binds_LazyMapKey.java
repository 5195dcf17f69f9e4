package com.evtano.app.ui.screens.parties;

/**
 * The lazy class key for the {@link androidx.lifecycle.ViewModel} binding that is declared in a Hilt
 * {@link dagger.Module}. This is used by {@link PartyDetailViewModel_HiltModules.BindsModule}.
 */
public final class PartyDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified name of PartyDetailViewModel. A rename or package move has to
   * update this string.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.parties.PartyDetailViewModel";

  /**
   * Field declared for use by generated Dagger code.
   */
  static PartyDetailViewModel keepFieldType;
}
