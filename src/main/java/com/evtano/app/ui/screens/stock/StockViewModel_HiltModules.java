/*
 * Registers StockViewModel under a lazy class key in two Dagger map multibindings: the instance in
 * a ViewModel map, and true in a Boolean map under that key.
 */
package com.evtano.app.ui.screens.stock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockViewModel_HiltModules {
  private StockViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the injected StockViewModel as this key's ViewModel value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StockViewModel.class)
    public abstract ViewModel binds(StockViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true marks the class in the Boolean key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StockViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
