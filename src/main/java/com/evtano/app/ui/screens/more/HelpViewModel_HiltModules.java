/*
 * Declares two Dagger modules that register HelpViewModel by its class. BindsModule adds the
 * instance to a ViewModel map, and KeyModule adds a true flag under the same class key.
 */
package com.evtano.app.ui.screens.more;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HelpViewModel_HiltModules {
  /**
   * The private constructor keeps this grouping class from being instantiated.
   */
  private HelpViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(com.evtano.app.ui.screens.more.HelpViewModel.class)
    public abstract ViewModel binds(HelpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(com.evtano.app.ui.screens.more.HelpViewModel.class)
    public static boolean provide() {
      // A constant value: only the entry under this class key is meaningful.
      return true;
    }
  }
}
