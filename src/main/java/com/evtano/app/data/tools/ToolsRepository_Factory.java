/*
 * Builds ToolsRepository objects for Dagger from providers of BillKoroApi, AuthRepository,
 * BooksSync and Context. Unlike the other arguments, get does not resolve the AuthRepository
 * provider: it hands the provider object itself to ToolsRepository, which decides when to obtain
 * an AuthRepository.
 */
package com.evtano.app.data.tools;

import android.content.Context;

import com.evtano.app.data.auth.AuthRepository;
import com.evtano.app.data.books.BooksSync;
import com.evtano.app.data.remote.BillKoroApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ToolsRepository_Factory implements Factory<ToolsRepository> {
  private final Provider<BillKoroApi> apiProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<BooksSync> syncProvider;

  private final Provider<Context> contextProvider;

  public ToolsRepository_Factory(Provider<BillKoroApi> apiProvider,
      Provider<AuthRepository> authProvider, Provider<BooksSync> syncProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
    this.syncProvider = syncProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ToolsRepository get() {
    // Passing authProvider rather than authProvider.get() defers creating or fetching the
    // AuthRepository until ToolsRepository calls get on it, while the other three providers are
    // resolved immediately, left to right.
    return newInstance(apiProvider.get(), authProvider, syncProvider.get(), contextProvider.get());
  }

  public static ToolsRepository_Factory create(Provider<BillKoroApi> apiProvider,
      Provider<AuthRepository> authProvider, Provider<BooksSync> syncProvider,
      Provider<Context> contextProvider) {
    return new ToolsRepository_Factory(apiProvider, authProvider, syncProvider, contextProvider);
  }

  /**
   * Declares the javax.inject.Provider type so that the dagger.internal.Provider held in the field
   * can be passed in unchanged.
   */
  public static ToolsRepository newInstance(BillKoroApi api,
      javax.inject.Provider<AuthRepository> authProvider, BooksSync sync, Context context) {
    return new ToolsRepository(api, authProvider, sync, context);
  }
}
