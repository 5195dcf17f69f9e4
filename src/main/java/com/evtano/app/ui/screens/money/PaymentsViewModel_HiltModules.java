/*
 * Declares two Dagger modules that register PaymentsViewModel under its class key. BindsModule
 * adds the instance to a ViewModel map, and KeyModule adds a true flag to a boolean map under the
 * same key.
 */
package com.evtano.app.ui.screens.money;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentsViewModel_HiltModules {
  /**
   * Non-instantiable; this class only groups the nested modules.
   */
  private PaymentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(com.evtano.app.ui.screens.money.PaymentsViewModel.class)
    public abstract ViewModel binds(PaymentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(com.evtano.app.ui.screens.money.PaymentsViewModel.class)
    public static boolean provide() {
      // A fixed value: only the presence of an entry for this key matters.
      return true;
    }
  }
}
