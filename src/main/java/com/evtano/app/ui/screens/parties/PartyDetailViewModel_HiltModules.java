/*
 * Registers PartyDetailViewModel in two Dagger map multibindings under its lazy class key.
 * KeyModule contributes the constant true for that key, and BindsModule maps the same key to the
 * ViewModel instance. The private constructors keep the outer class and both modules from being
 * instantiated.
 */
package com.evtano.app.ui.screens.parties;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register {@link PartyDetailViewModel} in the ViewModel map.
 */
public final class PartyDetailViewModel_HiltModules {
  private PartyDetailViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartyDetailViewModel.class)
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
    @LazyClassKey(PartyDetailViewModel.class)
    public abstract ViewModel binds(PartyDetailViewModel vm);
  }
}
