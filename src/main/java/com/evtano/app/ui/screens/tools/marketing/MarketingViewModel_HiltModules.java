/*
 * Registers MarketingViewModel in two Dagger map multibindings under one lazy class key.
 * BindsModule exposes the view model as a ViewModel, and KeyModule adds a Boolean marker for the
 * same class.
 */
package com.evtano.app.ui.screens.tools.marketing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MarketingViewModel_HiltModules {
  private MarketingViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MarketingViewModel.class)
    public abstract ViewModel binds(MarketingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MarketingViewModel.class)
    public static boolean provide() {
      // The value is a constant true; the entry's key is what identifies the class.
      return true;
    }
  }
}
