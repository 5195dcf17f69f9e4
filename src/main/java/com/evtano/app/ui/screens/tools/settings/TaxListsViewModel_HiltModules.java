/*
 * Registers TaxListsViewModel in two maps keyed by its class name. BindsModule maps the key to the
 * view model typed as ViewModel, and KeyModule maps the same key to true.
 */
package com.evtano.app.ui.screens.tools.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TaxListsViewModel_HiltModules {
  private TaxListsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TaxListsViewModel.class)
    public abstract ViewModel binds(TaxListsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true only records that the class has an entry in the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TaxListsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
