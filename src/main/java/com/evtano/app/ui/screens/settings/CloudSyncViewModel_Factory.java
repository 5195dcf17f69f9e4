/*
 * Turns a BooksSync provider and an EvtaNoDatabase provider into CloudSyncViewModel objects.
 * create() wraps the constructor, and newInstance() builds a view model directly from values that
 * are already resolved.
 */
package com.evtano.app.ui.screens.settings;

import com.evtano.app.data.books.BooksSync;
import com.evtano.app.data.local.EvtaNoDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a CloudSyncViewModel from BooksSync and EvtaNoDatabase providers. Each get() call asks
 * both providers again.
 */
public final class CloudSyncViewModel_Factory implements Factory<CloudSyncViewModel> {
  private final Provider<BooksSync> booksProvider;

  private final Provider<EvtaNoDatabase> dbProvider;

  public CloudSyncViewModel_Factory(Provider<BooksSync> booksProvider,
      Provider<EvtaNoDatabase> dbProvider) {
    this.booksProvider = booksProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public CloudSyncViewModel get() {
    // BooksSync is resolved before the database. If either provider fails, no partly built view
    // model is left behind.
    return newInstance(booksProvider.get(), dbProvider.get());
  }

  public static CloudSyncViewModel_Factory create(Provider<BooksSync> booksProvider,
      Provider<EvtaNoDatabase> dbProvider) {
    return new CloudSyncViewModel_Factory(booksProvider, dbProvider);
  }

  /**
   * Arguments follow the CloudSyncViewModel constructor order, so a change to that constructor
   * must be made here too.
   */
  public static CloudSyncViewModel newInstance(BooksSync books, EvtaNoDatabase db) {
    return new CloudSyncViewModel(books, db);
  }
}
