package com.evtano.app.ui.screens.notifications;

/**
 * The lazy class key for the {@link androidx.lifecycle.ViewModel} binding that is declared in a Hilt
 * {@link dagger.Module}. This is used by {@link NotificationsViewModel_HiltModules.KeyModule}.
 */
public final class NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the fully qualified name of NotificationsViewModel. A rename or package move has to
   * update this string too.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.notifications.NotificationsViewModel";

  /**
   * Field declared for use by generated Dagger code.
   */
  static NotificationsViewModel keepFieldType;
}
