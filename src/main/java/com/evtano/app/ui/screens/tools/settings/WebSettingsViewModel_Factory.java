/*
 * Builds WebSettingsViewModel objects from five providers: a saved-state handle, the tools
 * repository, a books writer, the feed repository and an Android Context. create stores the
 * providers, and get reads each provider and hands the values to newInstance. newInstance calls
 * the constructor directly, so it can be used without providers.
 */
package com.evtano.app.ui.screens.tools.settings;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.repository.FeedRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The five provider fields, the constructor, create, get and newInstance all list the dependencies
 * in one order. To add or remove a dependency, change all of them together so that every value
 * still reaches its matching constructor parameter.
 */
public final class WebSettingsViewModel_Factory implements Factory<WebSettingsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<BooksWriter> writerProvider;

  private final Provider<FeedRepository> feedProvider;

  private final Provider<Context> contextProvider;

  public WebSettingsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider, Provider<BooksWriter> writerProvider,
      Provider<FeedRepository> feedProvider, Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.toolsProvider = toolsProvider;
    this.writerProvider = writerProvider;
    this.feedProvider = feedProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebSettingsViewModel get() {
    // Every call reads all five providers, in constructor order, and returns a new view model.
    // Whether any dependency is shared across calls is decided by its provider.
    return newInstance(savedStateHandleProvider.get(), toolsProvider.get(), writerProvider.get(), feedProvider.get(), contextProvider.get());
  }

  public static WebSettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ToolsRepository> toolsProvider,
      Provider<BooksWriter> writerProvider, Provider<FeedRepository> feedProvider,
      Provider<Context> contextProvider) {
    return new WebSettingsViewModel_Factory(savedStateHandleProvider, toolsProvider, writerProvider, feedProvider, contextProvider);
  }

  public static WebSettingsViewModel newInstance(SavedStateHandle savedStateHandle,
      ToolsRepository tools, BooksWriter writer, FeedRepository feed, Context context) {
    return new WebSettingsViewModel(savedStateHandle, tools, writer, feed, context);
  }
}
