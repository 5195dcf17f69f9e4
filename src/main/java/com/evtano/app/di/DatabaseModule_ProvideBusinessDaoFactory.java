/*
 * Produces a BusinessDao on each get by asking the database provider for the database and handing
 * it to the module. Nothing is cached here, so every get calls the module again.
 */
package com.evtano.app.di;

import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.BusinessDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Exposes the BusinessDao through DatabaseModule's provider method, which is fed by the single
 * database provider.
 */
public final class DatabaseModule_ProvideBusinessDaoFactory implements Factory<BusinessDao> {
  private final Provider<EvtaNoDatabase> dbProvider;

  public DatabaseModule_ProvideBusinessDaoFactory(Provider<EvtaNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BusinessDao get() {
    // dbProvider is read at each get and not in the constructor, so creating the factory does not
    // build the database.
    return provideBusinessDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideBusinessDaoFactory create(
      Provider<EvtaNoDatabase> dbProvider) {
    return new DatabaseModule_ProvideBusinessDaoFactory(dbProvider);
  }

  public static BusinessDao provideBusinessDao(EvtaNoDatabase db) {
    // Throws NullPointerException if the module returns null, so a missing DAO fails here rather
    // than at its first query.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBusinessDao(db));
  }
}
