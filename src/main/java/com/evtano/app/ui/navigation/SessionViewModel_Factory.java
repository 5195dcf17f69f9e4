/*
 * Builds a SessionViewModel for Dagger from four dependencies: an AuthRepository, a BooksSync, a
 * Context and a ToolsRepository, each held as a provider. get() resolves all four on every call
 * and hands them to newInstance. This class caches no view model, so repeated calls give separate
 * instances.
 */
package com.evtano.app.ui.navigation;

import android.content.Context;

import com.evtano.app.data.auth.AuthRepository;
import com.evtano.app.data.books.BooksSync;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SessionViewModel_Factory implements Factory<SessionViewModel> {
  private final Provider<AuthRepository> authProvider;

  private final Provider<BooksSync> booksProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public SessionViewModel_Factory(Provider<AuthRepository> authProvider,
      Provider<BooksSync> booksProvider, Provider<Context> contextProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.authProvider = authProvider;
    this.booksProvider = booksProvider;
    this.contextProvider = contextProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public SessionViewModel get() {
    // The providers are called in the order auth, books, context, tools. newInstance takes its
    // arguments in that same order, so a reordering here would have to match there.
    return newInstance(authProvider.get(), booksProvider.get(), contextProvider.get(), toolsProvider.get());
  }

  /**
   * The static entry point only stores the providers, and none is resolved until get() is called.
   */
  public static SessionViewModel_Factory create(Provider<AuthRepository> authProvider,
      Provider<BooksSync> booksProvider, Provider<Context> contextProvider,
      Provider<ToolsRepository> toolsProvider) {
    return new SessionViewModel_Factory(authProvider, booksProvider, contextProvider, toolsProvider);
  }

  public static SessionViewModel newInstance(AuthRepository auth, BooksSync books, Context context,
      ToolsRepository tools) {
    return new SessionViewModel(auth, books, context, tools);
  }
}
