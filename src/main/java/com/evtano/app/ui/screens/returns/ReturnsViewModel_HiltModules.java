/*
 * Registers ReturnsViewModel in Hilt's view model maps. BindsModule enters the instance as a
 * ViewModel under its lazy class key, and KeyModule enters true under the same key.
 */
package com.evtano.app.ui.screens.returns;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReturnsViewModel_HiltModules {
  /**
   * The private constructor keeps this class as a holder for the modules only.
   */
  private ReturnsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReturnsViewModel.class)
    public abstract ViewModel binds(ReturnsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReturnsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
