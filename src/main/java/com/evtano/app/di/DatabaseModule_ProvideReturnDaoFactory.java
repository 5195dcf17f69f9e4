/*
 * Obtains a ReturnDao for Dagger by resolving the EvtaNoDatabase provider and passing the database
 * to DatabaseModule.INSTANCE.provideReturnDao.
 */
package com.evtano.app.di;

import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.ReturnDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideReturnDaoFactory implements Factory<ReturnDao> {
  private final Provider<EvtaNoDatabase> dbProvider;

  public DatabaseModule_ProvideReturnDaoFactory(Provider<EvtaNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ReturnDao get() {
    // The database provider is resolved again on each call before the module is asked for the DAO.
    return provideReturnDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideReturnDaoFactory create(
      Provider<EvtaNoDatabase> dbProvider) {
    return new DatabaseModule_ProvideReturnDaoFactory(dbProvider);
  }

  public static ReturnDao provideReturnDao(EvtaNoDatabase db) {
    // A null from the module method makes checkNotNullFromProvides throw instead of return, so get
    // either yields a non-null ReturnDao or fails.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideReturnDao(db));
  }
}
