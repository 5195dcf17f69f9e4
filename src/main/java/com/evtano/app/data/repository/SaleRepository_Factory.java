/*
 * Supplies SaleRepository objects to Dagger by resolving providers for the product DAO, the
 * customer DAO and the BooksWriter, then handing them to the SaleRepository constructor through
 * newInstance. create is the static entry that stores the three providers, and get performs the
 * resolution each time it is called.
 */
package com.evtano.app.data.repository;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.local.dao.CustomerDao;
import com.evtano.app.data.local.dao.ProductDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SaleRepository_Factory implements Factory<SaleRepository> {
  private final Provider<ProductDao> productDaoProvider;

  private final Provider<CustomerDao> customerDaoProvider;

  private final Provider<BooksWriter> writerProvider;

  public SaleRepository_Factory(Provider<ProductDao> productDaoProvider,
      Provider<CustomerDao> customerDaoProvider, Provider<BooksWriter> writerProvider) {
    this.productDaoProvider = productDaoProvider;
    this.customerDaoProvider = customerDaoProvider;
    this.writerProvider = writerProvider;
  }

  @Override
  public SaleRepository get() {
    // Providers are resolved in field order on every call, and a new SaleRepository is constructed
    // each time; whether the DAOs or the writer are shared across instances depends on the
    // providers themselves.
    return newInstance(productDaoProvider.get(), customerDaoProvider.get(), writerProvider.get());
  }

  public static SaleRepository_Factory create(Provider<ProductDao> productDaoProvider,
      Provider<CustomerDao> customerDaoProvider, Provider<BooksWriter> writerProvider) {
    return new SaleRepository_Factory(productDaoProvider, customerDaoProvider, writerProvider);
  }

  public static SaleRepository newInstance(ProductDao productDao, CustomerDao customerDao,
      BooksWriter writer) {
    return new SaleRepository(productDao, customerDao, writer);
  }
}
