/*
 * Contributes DocumentPreviewViewModel to two class-keyed maps. KeyModule adds a true flag whose
 * presence marks the class as an injectable view model. BindsModule maps the same key to the
 * concrete instance typed as ViewModel, so the preview screen's view model can be found and built
 * by class.
 */
package com.evtano.app.ui.screens.preview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DocumentPreviewViewModel_HiltModules {
  private DocumentPreviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DocumentPreviewViewModel.class)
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
    @LazyClassKey(DocumentPreviewViewModel.class)
    public abstract ViewModel binds(DocumentPreviewViewModel vm);
  }
}
