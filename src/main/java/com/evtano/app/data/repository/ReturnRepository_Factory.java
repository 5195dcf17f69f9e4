/*
 * Produces ReturnRepository objects for Dagger from a ReturnDao provider and a BooksWriter
 * provider; get resolves both and delegates to newInstance, which calls the constructor.
 */
package com.evtano.app.data.repository;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.local.dao.ReturnDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReturnRepository_Factory implements Factory<ReturnRepository> {
  private final Provider<ReturnDao> daoProvider;

  private final Provider<BooksWriter> writerProvider;

  public ReturnRepository_Factory(Provider<ReturnDao> daoProvider,
      Provider<BooksWriter> writerProvider) {
    this.daoProvider = daoProvider;
    this.writerProvider = writerProvider;
  }

  @Override
  public ReturnRepository get() {
    // Resolves the DAO before the writer, matching newInstance's parameter order; nothing is
    // cached here, so each call builds a new ReturnRepository.
    return newInstance(daoProvider.get(), writerProvider.get());
  }

  public static ReturnRepository_Factory create(Provider<ReturnDao> daoProvider,
      Provider<BooksWriter> writerProvider) {
    return new ReturnRepository_Factory(daoProvider, writerProvider);
  }

  public static ReturnRepository newInstance(ReturnDao dao, BooksWriter writer) {
    return new ReturnRepository(dao, writer);
  }
}
