package com.evtano.app.ui.screens.onboarding;

/**
 * The lazy class key for the {@link androidx.lifecycle.ViewModel} binding that is declared in a Hilt
 * {@link dagger.Module}. This is used by {@link CreateShopViewModel_HiltModules.KeyModule}.
 */
public final class CreateShopViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the fully qualified name of CreateShopViewModel. A rename or package move has to
   * update this string.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.onboarding.CreateShopViewModel";

  /**
   * Field declared for use by generated Dagger code.
   */
  static CreateShopViewModel keepFieldType;
}
