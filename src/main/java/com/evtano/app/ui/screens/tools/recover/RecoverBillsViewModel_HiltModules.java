/*
 * Registers RecoverBillsViewModel with Dagger in two maps keyed by its class: BindsModule adds the
 * instance, typed as ViewModel, to a view model map, and KeyModule adds the value true to a
 * Boolean map under the same key.
 */
package com.evtano.app.ui.screens.tools.recover;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecoverBillsViewModel_HiltModules {
  private RecoverBillsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecoverBillsViewModel.class)
    public abstract ViewModel binds(RecoverBillsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecoverBillsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
