/*
 * Registers StaffDetailViewModel in two Dagger map multibindings that share one lazy class key.
 * BindsModule binds the view model to ViewModel, and KeyModule contributes a Boolean entry for the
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
public final class StaffDetailViewModel_HiltModules {
  private StaffDetailViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body; Dagger supplies the bound instance from
     * StaffDetailViewModel's own binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StaffDetailViewModel.class)
    public abstract ViewModel binds(StaffDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StaffDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
