/*
 * Builds ReportsRepository instances for Dagger's object graph from six dependency providers that
 * are held from construction onward. create wraps the providers, get resolves each one, and
 * newInstance, the single place that calls the ReportsRepository constructor, receives the
 * results.
 */
package com.evtano.app.data.repository;

import com.evtano.app.data.local.dao.InvoiceDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportsRepository_Factory implements Factory<ReportsRepository> {
  private final Provider<InvoiceRepository> invoices;

  private final Provider<InvoiceDao> invoiceDao;

  private final Provider<PurchaseRepository> purchases;

  private final Provider<ExpenseRepository> expenses;

  /**
   * Supplies the SaleRepository that get passes as ReportsRepository's fifth constructor argument.
   */
  private final Provider<SaleRepository> stock;

  private final Provider<DueRepository> dues;

  public ReportsRepository_Factory(Provider<InvoiceRepository> invoices,
      Provider<InvoiceDao> invoiceDao, Provider<PurchaseRepository> purchases,
      Provider<ExpenseRepository> expenses, Provider<SaleRepository> stock,
      Provider<DueRepository> dues) {
    this.invoices = invoices;
    this.invoiceDao = invoiceDao;
    this.purchases = purchases;
    this.expenses = expenses;
    this.stock = stock;
    this.dues = dues;
  }

  @Override
  public ReportsRepository get() {
    // Each provider is asked once per call, left to right in parameter order, so every call
    // constructs a new ReportsRepository from whatever the six providers yield at that moment.
    return newInstance(invoices.get(), invoiceDao.get(), purchases.get(), expenses.get(), stock.get(), dues.get());
  }

  public static ReportsRepository_Factory create(Provider<InvoiceRepository> invoices,
      Provider<InvoiceDao> invoiceDao, Provider<PurchaseRepository> purchases,
      Provider<ExpenseRepository> expenses, Provider<SaleRepository> stock,
      Provider<DueRepository> dues) {
    return new ReportsRepository_Factory(invoices, invoiceDao, purchases, expenses, stock, dues);
  }

  /**
   * Static, so callers that already hold resolved dependencies can build a ReportsRepository
   * without a factory instance or any providers.
   */
  public static ReportsRepository newInstance(InvoiceRepository invoices, InvoiceDao invoiceDao,
      PurchaseRepository purchases, ExpenseRepository expenses, SaleRepository stock,
      DueRepository dues) {
    return new ReportsRepository(invoices, invoiceDao, purchases, expenses, stock, dues);
  }
}
