/*
 * Holds the string form of UserFormViewModel's class key for the KeyModule map entry, next to a
 * field of that type.
 */
package com.evtano.app.ui.screens.tools.users;

public final class UserFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.users.UserFormViewModel";

  static UserFormViewModel keepFieldType;
}
