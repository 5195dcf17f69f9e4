/*
 * Registers ItemDetailViewModel under a lazy class key in two Dagger map multibindings: the view
 * model in a ViewModel map, and the value true in a Boolean map under the same key.
 */
package com.evtano.app.ui.screens.stock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ItemDetailViewModel_HiltModules {
  private ItemDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the injected ItemDetailViewModel as this key's ViewModel map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ItemDetailViewModel.class)
    public abstract ViewModel binds(ItemDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true is the Boolean map entry that marks this class as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ItemDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
