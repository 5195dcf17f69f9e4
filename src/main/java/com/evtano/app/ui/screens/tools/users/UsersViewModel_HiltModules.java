/*
 * Registers UsersViewModel in Dagger's class-keyed multibinding maps. BindsModule adds the view
 * model to a map of ViewModel keyed lazily by its class. KeyModule adds a true flag under the same
 * class key to a map of booleans.
 */
package com.evtano.app.ui.screens.tools.users;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UsersViewModel_HiltModules {
  private UsersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UsersViewModel.class)
    public abstract ViewModel binds(UsersViewModel usersViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UsersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
