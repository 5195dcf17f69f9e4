/*
 * Declares two Dagger modules for TallyViewModel: BindsModule places the view model into a
 * ViewModel map under its class key, and KeyModule places true into a boolean map under the same
 * key, so the key map records this class.
 */
package com.evtano.app.ui.screens.tools.tally;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TallyViewModel_HiltModules {
  private TallyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TallyViewModel.class)
    public abstract ViewModel binds(TallyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TallyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
