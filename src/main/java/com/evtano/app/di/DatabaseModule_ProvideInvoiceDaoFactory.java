/*
 * Produces an InvoiceDao on each get by asking the database provider for the database and handing
 * it to the module. Nothing is cached here; every get calls the module again.
 */
package com.evtano.app.di;

import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.InvoiceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Exposes the InvoiceDao through DatabaseModule's provider method, which is fed by the single
 * database provider.
 */
public final class DatabaseModule_ProvideInvoiceDaoFactory implements Factory<InvoiceDao> {
  private final Provider<EvtaNoDatabase> dbProvider;

  public DatabaseModule_ProvideInvoiceDaoFactory(Provider<EvtaNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public InvoiceDao get() {
    // dbProvider is read at each get and not in the constructor, so creating the factory does not
    // build the database.
    return provideInvoiceDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideInvoiceDaoFactory create(
      Provider<EvtaNoDatabase> dbProvider) {
    return new DatabaseModule_ProvideInvoiceDaoFactory(dbProvider);
  }

  public static InvoiceDao provideInvoiceDao(EvtaNoDatabase db) {
    // Throws NullPointerException if the module returns null, so a missing DAO fails here rather
    // than at its first query.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideInvoiceDao(db));
  }
}
