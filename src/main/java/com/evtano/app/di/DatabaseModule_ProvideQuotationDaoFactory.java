/*
 * Supplies a QuotationDao to Dagger by asking DatabaseModule's single INSTANCE for one built from
 * the provided EvtaNoDatabase, and rejects a null result.
 */
package com.evtano.app.di;

import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.QuotationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideQuotationDaoFactory implements Factory<QuotationDao> {
  private final Provider<EvtaNoDatabase> dbProvider;

  public DatabaseModule_ProvideQuotationDaoFactory(Provider<EvtaNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public QuotationDao get() {
    return provideQuotationDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideQuotationDaoFactory create(
      Provider<EvtaNoDatabase> dbProvider) {
    return new DatabaseModule_ProvideQuotationDaoFactory(dbProvider);
  }

  public static QuotationDao provideQuotationDao(EvtaNoDatabase db) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // this path never hands out a null QuotationDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideQuotationDao(db));
  }
}
