/*
 * Produces an ExpenseDao on each get by asking the database provider for the database and handing
 * it to the module. Nothing is cached here; every get calls the module again.
 */
package com.evtano.app.di;

import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.ExpenseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Exposes the ExpenseDao through DatabaseModule's provider method, which is fed by the single
 * database provider.
 */
public final class DatabaseModule_ProvideExpenseDaoFactory implements Factory<ExpenseDao> {
  private final Provider<EvtaNoDatabase> dbProvider;

  public DatabaseModule_ProvideExpenseDaoFactory(Provider<EvtaNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ExpenseDao get() {
    // dbProvider is read at each get and not in the constructor, so creating the factory does not
    // build the database.
    return provideExpenseDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideExpenseDaoFactory create(
      Provider<EvtaNoDatabase> dbProvider) {
    return new DatabaseModule_ProvideExpenseDaoFactory(dbProvider);
  }

  public static ExpenseDao provideExpenseDao(EvtaNoDatabase db) {
    // Throws NullPointerException if the module returns null, so a missing DAO fails here rather
    // than at its first query.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideExpenseDao(db));
  }
}
