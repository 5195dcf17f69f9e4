/*
 * Produces a PaymentDao on each get by asking the database provider for the database and handing
 * it to the module. Nothing is cached here; every get calls the module again.
 */
package com.evtano.app.di;

import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.PaymentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Exposes the PaymentDao through DatabaseModule's provider method, which is fed by the single
 * database provider.
 */
public final class DatabaseModule_ProvidePaymentDaoFactory implements Factory<PaymentDao> {
  private final Provider<EvtaNoDatabase> dbProvider;

  public DatabaseModule_ProvidePaymentDaoFactory(Provider<EvtaNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PaymentDao get() {
    // dbProvider is read at each get and not in the constructor, so creating the factory does not
    // build the database.
    return providePaymentDao(dbProvider.get());
  }

  public static DatabaseModule_ProvidePaymentDaoFactory create(
      Provider<EvtaNoDatabase> dbProvider) {
    return new DatabaseModule_ProvidePaymentDaoFactory(dbProvider);
  }

  public static PaymentDao providePaymentDao(EvtaNoDatabase db) {
    // Throws NullPointerException if the module returns null, so a missing DAO fails here rather
    // than at its first query.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePaymentDao(db));
  }
}
