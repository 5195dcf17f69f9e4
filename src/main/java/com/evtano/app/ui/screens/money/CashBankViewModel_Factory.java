/*
 * Supplies CashBankViewModel instances to Dagger: the stored MoneyRepository provider is queried
 * on each get call and its result is passed to newInstance, which calls the view model's
 * constructor.
 */
package com.evtano.app.ui.screens.money;

import com.evtano.app.data.repository.MoneyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CashBankViewModel_Factory implements Factory<CashBankViewModel> {
  private final Provider<MoneyRepository> repoProvider;

  public CashBankViewModel_Factory(Provider<MoneyRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CashBankViewModel get() {
    // The provider is asked again on every call, so each get returns a new view model.
    return newInstance(repoProvider.get());
  }

  public static CashBankViewModel_Factory create(Provider<MoneyRepository> repoProvider) {
    return new CashBankViewModel_Factory(repoProvider);
  }

  public static CashBankViewModel newInstance(MoneyRepository repo) {
    return new CashBankViewModel(repo);
  }
}
