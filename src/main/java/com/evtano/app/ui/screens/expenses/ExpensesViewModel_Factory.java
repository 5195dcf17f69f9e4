/*
 * Builds ExpensesViewModel instances for Dagger from an expense repository provider and a sale
 * repository provider. get() reads both, expense first, and passes them to newInstance, which
 * calls the constructor, so each get() gives a new view model. create() wraps the two providers,
 * and newInstance builds directly from values a caller already has.
 */
package com.evtano.app.ui.screens.expenses;

import com.evtano.app.data.repository.ExpenseRepository;
import com.evtano.app.data.repository.SaleRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExpensesViewModel_Factory implements Factory<ExpensesViewModel> {
  private final Provider<ExpenseRepository> repositoryProvider;

  private final Provider<SaleRepository> saleProvider;

  public ExpensesViewModel_Factory(Provider<ExpenseRepository> repositoryProvider,
      Provider<SaleRepository> saleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.saleProvider = saleProvider;
  }

  @Override
  public ExpensesViewModel get() {
    return newInstance(repositoryProvider.get(), saleProvider.get());
  }

  public static ExpensesViewModel_Factory create(Provider<ExpenseRepository> repositoryProvider,
      Provider<SaleRepository> saleProvider) {
    return new ExpensesViewModel_Factory(repositoryProvider, saleProvider);
  }

  public static ExpensesViewModel newInstance(ExpenseRepository repository, SaleRepository sale) {
    return new ExpensesViewModel(repository, sale);
  }
}
