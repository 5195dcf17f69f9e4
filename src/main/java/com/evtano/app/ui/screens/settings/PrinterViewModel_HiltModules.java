/*
 * Puts PrinterViewModel into two class-keyed maps. BindsModule adds the instance as a ViewModel
 * value, and KeyModule adds a constant true under the same lazy key.
 */
package com.evtano.app.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrinterViewModel_HiltModules {
  /**
   * The constructor is private because the class only groups the two nested modules.
   */
  private PrinterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PrinterViewModel.class)
    public abstract ViewModel binds(PrinterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PrinterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
