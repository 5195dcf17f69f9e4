/*
 * Registers QuotationDetailViewModel in two Dagger multibinding maps keyed by its class.
 * BindsModule maps that key to the view model itself, typed as ViewModel, and KeyModule maps the
 * same key to the constant true; the outer class only groups the two modules.
 */
package com.evtano.app.ui.screens.quotation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuotationDetailViewModel_HiltModules {
  private QuotationDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuotationDetailViewModel.class)
    public abstract ViewModel binds(QuotationDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuotationDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
