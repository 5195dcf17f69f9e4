/*
 * Adds GstReportsViewModel to two maps keyed by its class. BindsModule maps the class to the
 * injected view model, exposed as a ViewModel. KeyModule maps the same class to the constant true,
 * recording that the class has an entry.
 */
package com.evtano.app.ui.screens.gst;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GstReportsViewModel_HiltModules {
  private GstReportsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GstReportsViewModel.class)
    public abstract ViewModel binds(GstReportsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        GstReportsViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
