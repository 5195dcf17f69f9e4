/*
 * Holds the string form of UsersViewModel's class key for the KeyModule map entry, next to a field
 * of that type.
 */
package com.evtano.app.ui.screens.tools.users;

public final class UsersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.users.UsersViewModel";

  static UsersViewModel keepFieldType;
}
