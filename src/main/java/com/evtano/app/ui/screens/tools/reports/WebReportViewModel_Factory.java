/*
 * Builds WebReportViewModel objects from three providers: a saved-state handle, the tools
 * repository and an Android Context. create stores the providers once. get asks each provider for
 * a value and hands the three to newInstance, which calls the view model constructor.
 */
package com.evtano.app.ui.screens.tools.reports;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WebReportViewModel_Factory implements Factory<WebReportViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<Context> contextProvider;

  public WebReportViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider, Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.toolsProvider = toolsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebReportViewModel get() {
    // Every call reads all three providers in constructor order and returns a new view model.
    // Whether the handle, repository or context are shared between calls depends on the providers,
    // not on this class.
    return newInstance(savedStateHandleProvider.get(), toolsProvider.get(), contextProvider.get());
  }

  public static WebReportViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    return new WebReportViewModel_Factory(savedStateHandleProvider, toolsProvider, contextProvider);
  }

  public static WebReportViewModel newInstance(SavedStateHandle savedStateHandle,
      ToolsRepository tools, Context context) {
    return new WebReportViewModel(savedStateHandle, tools, context);
  }
}
