/*
 * Creates StockRepository objects for Dagger from providers of a ProductDao, a BooksWriter and an
 * Android Context. get resolves the three in that order and passes them to newInstance, which
 * calls the constructor; create only wraps the providers.
 */
package com.evtano.app.data.repository;

import android.content.Context;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.local.dao.ProductDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StockRepository_Factory implements Factory<StockRepository> {
  private final Provider<ProductDao> daoProvider;

  private final Provider<BooksWriter> writerProvider;

  /**
   * The Context comes last because it fills the third parameter of the StockRepository
   * constructor.
   */
  private final Provider<Context> contextProvider;

  public StockRepository_Factory(Provider<ProductDao> daoProvider,
      Provider<BooksWriter> writerProvider, Provider<Context> contextProvider) {
    this.daoProvider = daoProvider;
    this.writerProvider = writerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StockRepository get() {
    return newInstance(daoProvider.get(), writerProvider.get(), contextProvider.get());
  }

  public static StockRepository_Factory create(Provider<ProductDao> daoProvider,
      Provider<BooksWriter> writerProvider, Provider<Context> contextProvider) {
    return new StockRepository_Factory(daoProvider, writerProvider, contextProvider);
  }

  /**
   * Can be called directly with resolved objects, bypassing the providers altogether.
   */
  public static StockRepository newInstance(ProductDao dao, BooksWriter writer, Context context) {
    return new StockRepository(dao, writer, context);
  }
}
