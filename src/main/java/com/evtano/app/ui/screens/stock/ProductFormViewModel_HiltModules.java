/*
 * Registers ProductFormViewModel under a lazy class key in two Dagger map multibindings: the
 * instance in a ViewModel map, and true in a Boolean map under the same key.
 */
package com.evtano.app.ui.screens.stock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductFormViewModel_HiltModules {
  private ProductFormViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the injected ProductFormViewModel as this key's ViewModel map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductFormViewModel.class)
    public abstract ViewModel binds(ProductFormViewModel vm);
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
    @LazyClassKey(ProductFormViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
