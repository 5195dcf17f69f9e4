/*
 * Declares two Dagger modules that put CashBankViewModel into maps keyed by its class. BindsModule
 * contributes the instance as a ViewModel, and KeyModule contributes a boolean under the same key.
 */
package com.evtano.app.ui.screens.money;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CashBankViewModel_HiltModules {
  /**
   * The private constructor keeps this outer class from being instantiated; it only groups the
   * nested modules.
   */
  private CashBankViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(com.evtano.app.ui.screens.money.CashBankViewModel.class)
    public abstract ViewModel binds(CashBankViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(com.evtano.app.ui.screens.money.CashBankViewModel.class)
    public static boolean provide() {
      // A constant value: only the entry under this class key carries meaning here.
      return true;
    }
  }
}
