/*
 * Puts CloudSyncViewModel into two class-keyed maps. BindsModule adds the instance as a ViewModel
 * value, and KeyModule adds a constant true flag under the same lazy key.
 */
package com.evtano.app.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CloudSyncViewModel_HiltModules {
  /**
   * The constructor is private because the class only groups the two nested modules.
   */
  private CloudSyncViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CloudSyncViewModel.class)
    public abstract ViewModel binds(CloudSyncViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CloudSyncViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
