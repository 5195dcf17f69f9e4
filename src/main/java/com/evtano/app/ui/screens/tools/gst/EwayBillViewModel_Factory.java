/*
 * Builds EwayBillViewModel instances for Dagger from three providers: a SavedStateHandle, a
 * ToolsRepository and an Android Context. create stores the providers in a new factory. Each get
 * call pulls one value from each provider and passes them to newInstance, which calls the
 * constructor.
 */
package com.evtano.app.ui.screens.tools.gst;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EwayBillViewModel_Factory implements Factory<EwayBillViewModel> {
  /**
   * The SavedStateHandle comes through a provider like the other dependencies, so each view model
   * gets whatever handle the provider returns at creation time.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<Context> contextProvider;

  public EwayBillViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider, Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.toolsProvider = toolsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EwayBillViewModel get() {
    // Arguments are fetched in constructor order, saved state, tools, context. Reordering them
    // here or in newInstance would not compile, because the parameter types differ.
    return newInstance(savedStateHandleProvider.get(), toolsProvider.get(), contextProvider.get());
  }

  public static EwayBillViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    return new EwayBillViewModel_Factory(savedStateHandleProvider, toolsProvider, contextProvider);
  }

  public static EwayBillViewModel newInstance(SavedStateHandle savedStateHandle,
      ToolsRepository tools, Context context) {
    return new EwayBillViewModel(savedStateHandle, tools, context);
  }
}
