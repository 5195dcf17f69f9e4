/*
 * Contributes PaymentQrViewModel to two class-keyed maps. KeyModule adds a true flag under the
 * class key, and the entry's presence is what marks the class as an injectable view model.
 * BindsModule maps the same key to the concrete instance typed as ViewModel, so it can be looked
 * up and built by class.
 */
package com.evtano.app.ui.screens.paymentqr;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentQrViewModel_HiltModules {
  private PaymentQrViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentQrViewModel.class)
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
    @LazyClassKey(PaymentQrViewModel.class)
    public abstract ViewModel binds(PaymentQrViewModel vm);
  }
}
