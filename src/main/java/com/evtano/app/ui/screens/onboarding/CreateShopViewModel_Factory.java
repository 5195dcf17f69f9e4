/*
 * Creates CreateShopViewModel objects for Dagger from two providers, one for the books writer and
 * one for the auth repository. get() reads both providers and hands the values to newInstance,
 * which runs the ViewModel constructor. create() wraps the providers in a new factory without
 * reading them.
 */
package com.evtano.app.ui.screens.onboarding;

import com.evtano.app.data.auth.AuthRepository;
import com.evtano.app.data.books.BooksWriter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateShopViewModel_Factory implements Factory<CreateShopViewModel> {
  private final Provider<BooksWriter> writerProvider;

  private final Provider<AuthRepository> authProvider;

  public CreateShopViewModel_Factory(Provider<BooksWriter> writerProvider,
      Provider<AuthRepository> authProvider) {
    this.writerProvider = writerProvider;
    this.authProvider = authProvider;
  }

  @Override
  public CreateShopViewModel get() {
    // The writer is read before auth, which matches the parameter order of newInstance.
    return newInstance(writerProvider.get(), authProvider.get());
  }

  public static CreateShopViewModel_Factory create(Provider<BooksWriter> writerProvider,
      Provider<AuthRepository> authProvider) {
    return new CreateShopViewModel_Factory(writerProvider, authProvider);
  }

  public static CreateShopViewModel newInstance(BooksWriter writer, AuthRepository auth) {
    return new CreateShopViewModel(writer, auth);
  }
}
