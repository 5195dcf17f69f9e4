/*
 * Registers GstRatesViewModel in two Dagger map multibindings that share one lazy class key.
 * BindsModule binds the view model under the ViewModel type, and KeyModule adds a Boolean entry
 * under the same key.
 */
package com.evtano.app.ui.screens.tools.gstrates;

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
public final class GstRatesViewModel_HiltModules {
  // Never instantiated; the class only groups the two modules.
  private GstRatesViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GstRatesViewModel.class)
    public abstract ViewModel binds(GstRatesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GstRatesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
