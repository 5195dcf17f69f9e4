/*
 * Registers CustomerLedgerViewModel in two Dagger map multibindings, both under its @LazyClassKey.
 * KeyModule puts a true flag into a map of booleans, and BindsModule puts the view model itself
 * into a map of ViewModel.
 */
package com.evtano.app.ui.screens.due;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomerLedgerViewModel_HiltModules {
  private CustomerLedgerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomerLedgerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CustomerLedgerViewModel.class)
    public abstract ViewModel binds(CustomerLedgerViewModel vm);
  }
}
