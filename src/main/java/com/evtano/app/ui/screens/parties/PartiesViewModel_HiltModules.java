/*
 * Registers PartiesViewModel in two Dagger map multibindings under its lazy class key. KeyModule
 * contributes the constant true for that key, and BindsModule binds the same key to the ViewModel
 * itself. The private constructors prevent instantiation of every class here.
 */
package com.evtano.app.ui.screens.parties;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register {@link PartiesViewModel} in the ViewModel map.
 */
public final class PartiesViewModel_HiltModules {
  private PartiesViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartiesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PartiesViewModel.class)
    public abstract ViewModel binds(PartiesViewModel vm);
  }
}
