/*
 * Produces a PurchaseDao on each get by asking the database provider for the database and handing
 * it to the module. Nothing is cached here, so every get calls the module again.
 */
package com.evtano.app.di;

import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.PurchaseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Exposes the PurchaseDao through DatabaseModule's provider method, which is fed by the single
 * database provider.
 */
public final class DatabaseModule_ProvidePurchaseDaoFactory implements Factory<PurchaseDao> {
  private final Provider<EvtaNoDatabase> dbProvider;

  public DatabaseModule_ProvidePurchaseDaoFactory(Provider<EvtaNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PurchaseDao get() {
    // dbProvider is read at each get and not in the constructor, so creating the factory does not
    // build the database.
    return providePurchaseDao(dbProvider.get());
  }

  public static DatabaseModule_ProvidePurchaseDaoFactory create(
      Provider<EvtaNoDatabase> dbProvider) {
    return new DatabaseModule_ProvidePurchaseDaoFactory(dbProvider);
  }

  public static PurchaseDao providePurchaseDao(EvtaNoDatabase db) {
    // Throws NullPointerException if the module returns null, so a missing DAO fails here rather
    // than at its first query.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePurchaseDao(db));
  }
}
