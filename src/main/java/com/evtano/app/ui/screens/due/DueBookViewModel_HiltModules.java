/*
 * Registers DueBookViewModel in two Dagger map multibindings under its @LazyClassKey. KeyModule
 * contributes a true flag to a map of booleans, and BindsModule contributes the view model to a
 * map of ViewModel.
 */
package com.evtano.app.ui.screens.due;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DueBookViewModel_HiltModules {
  private DueBookViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DueBookViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DueBookViewModel.class)
    public abstract ViewModel binds(DueBookViewModel vm);
  }
}
