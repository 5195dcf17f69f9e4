/*
 * Puts NewSaleViewModel into two class-keyed maps. BindsModule adds the instance as a ViewModel
 * value, and KeyModule adds a constant true flag under the same lazy key.
 */
package com.evtano.app.ui.screens.sale;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewSaleViewModel_HiltModules {
  /**
   * The constructor is private because the class only groups the two nested modules.
   */
  private NewSaleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NewSaleViewModel.class)
    public abstract ViewModel binds(NewSaleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewSaleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
