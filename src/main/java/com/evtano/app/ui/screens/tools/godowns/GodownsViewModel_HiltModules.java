/*
 * Registers GodownsViewModel in Dagger map multibindings under a lazy class key. BindsModule maps
 * the key to the view model typed as ViewModel, and KeyModule maps the same key to the constant
 * true.
 */
package com.evtano.app.ui.screens.tools.godowns;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GodownsViewModel_HiltModules {
  /**
   * The private constructor stops this outer holder class from being instantiated.
   */
  private GodownsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GodownsViewModel.class)
    public abstract ViewModel binds(GodownsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GodownsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
