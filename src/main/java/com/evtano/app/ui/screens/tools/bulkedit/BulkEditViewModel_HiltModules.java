/*
 * Declares two Dagger modules that register BulkEditViewModel under its class key: one binds the
 * view model as a ViewModel map entry, the other adds a true marker under that same key.
 */
package com.evtano.app.ui.screens.tools.bulkedit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BulkEditViewModel_HiltModules {
  private BulkEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed, because Dagger meets this binding by handing the injected
     * BulkEditViewModel out as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BulkEditViewModel.class)
    public abstract ViewModel binds(BulkEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BulkEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
