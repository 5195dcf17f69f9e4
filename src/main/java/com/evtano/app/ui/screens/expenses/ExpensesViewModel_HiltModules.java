/*
 * Registers ExpensesViewModel in two Dagger map multibindings under its @LazyClassKey. KeyModule
 * adds a true flag to a map of booleans, while BindsModule adds the view model itself to a map of
 * ViewModel.
 */
package com.evtano.app.ui.screens.expenses;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExpensesViewModel_HiltModules {
  private ExpensesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExpensesViewModel.class)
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
    @LazyClassKey(ExpensesViewModel.class)
    public abstract ViewModel binds(ExpensesViewModel vm);
  }
}
