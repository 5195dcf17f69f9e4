/*
 * Adds HomeViewModel to two maps keyed by its class. BindsModule maps the class to the injected
 * view model, exposed as a ViewModel. KeyModule maps the same class to the constant true to record
 * that it has an entry.
 */
package com.evtano.app.ui.screens.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        HomeViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
