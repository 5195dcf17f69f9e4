/*
 * Registers QuotationsViewModel in two Dagger multibinding maps keyed by its class. BindsModule
 * maps the key to the view model as a ViewModel, and KeyModule maps the same key to true; neither
 * module can be instantiated.
 */
package com.evtano.app.ui.screens.quotation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuotationsViewModel_HiltModules {
  private QuotationsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuotationsViewModel.class)
    public abstract ViewModel binds(QuotationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuotationsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
