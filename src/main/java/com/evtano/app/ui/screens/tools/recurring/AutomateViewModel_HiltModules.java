/*
 * Registers AutomateViewModel with Dagger under its class key twice: BindsModule puts the
 * instance, typed as ViewModel, into a view model map, and KeyModule puts true into a Boolean map.
 */
package com.evtano.app.ui.screens.tools.recurring;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AutomateViewModel_HiltModules {
  private AutomateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AutomateViewModel.class)
    public abstract ViewModel binds(AutomateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AutomateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
