/*
 * Registers UserFormViewModel in Dagger's class-keyed multibinding maps. BindsModule adds the view
 * model to a map of ViewModel keyed lazily by its class. KeyModule adds a true flag under the same
 * key to a map of booleans.
 */
package com.evtano.app.ui.screens.tools.users;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserFormViewModel_HiltModules {
  private UserFormViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserFormViewModel.class)
    public abstract ViewModel binds(UserFormViewModel userFormViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserFormViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
