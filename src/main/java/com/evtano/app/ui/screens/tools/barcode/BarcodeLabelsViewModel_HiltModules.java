/*
 * Declares two Dagger modules that register BarcodeLabelsViewModel under its class key: one binds
 * the view model as a ViewModel map entry, the other adds a true marker under that same key.
 */
package com.evtano.app.ui.screens.tools.barcode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BarcodeLabelsViewModel_HiltModules {
  private BarcodeLabelsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed, because Dagger meets this binding by handing the injected
     * BarcodeLabelsViewModel out as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BarcodeLabelsViewModel.class)
    public abstract ViewModel binds(BarcodeLabelsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BarcodeLabelsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
