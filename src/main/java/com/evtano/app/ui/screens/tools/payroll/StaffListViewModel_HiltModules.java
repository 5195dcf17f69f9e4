/*
 * Registers StaffListViewModel in two Dagger map multibindings that share one lazy class key.
 * BindsModule binds the view model under ViewModel, and KeyModule adds a Boolean entry for the
 * same class.
 */
package com.evtano.app.ui.screens.tools.payroll;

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
public final class StaffListViewModel_HiltModules {
  // Never instantiated; the class only groups the two modules.
  private StaffListViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StaffListViewModel.class)
    public abstract ViewModel binds(StaffListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StaffListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
