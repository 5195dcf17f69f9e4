/*
 * Builds a HomeViewModel from nine dependencies: the business, dashboard, sale, money, feed and
 * invoice repositories, a books writer, an auth repository and an Android Context. The
 * constructor, or the static create, stores one provider per dependency. get asks every provider
 * for a value and passes them to newInstance, which calls the view model's constructor with the
 * same parameter order. A caller that already holds all nine objects can call newInstance
 * directly.
 */
package com.evtano.app.ui.screens.home;

import android.content.Context;

import com.evtano.app.data.auth.AuthRepository;
import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.DashboardRepository;
import com.evtano.app.data.repository.FeedRepository;
import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.repository.MoneyRepository;
import com.evtano.app.data.repository.SaleRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * The factory keeps providers rather than values, so each get call resolves its dependencies at
   * that moment and each binding keeps its own lifetime.
   */
  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<BooksWriter> writerProvider;

  private final Provider<MoneyRepository> moneyProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<InvoiceRepository> invoicesProvider;

  private final Provider<Context> contextProvider;

  public HomeViewModel_Factory(Provider<BusinessRepository> businessRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider, Provider<BooksWriter> writerProvider,
      Provider<MoneyRepository> moneyProvider, Provider<AuthRepository> authProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<InvoiceRepository> invoicesProvider, Provider<Context> contextProvider) {
    this.businessRepositoryProvider = businessRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.writerProvider = writerProvider;
    this.moneyProvider = moneyProvider;
    this.authProvider = authProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.invoicesProvider = invoicesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates the arguments left to right, one provider call each per get. If a provider
    // throws, the later providers are not called and no HomeViewModel is built.
    return newInstance(businessRepositoryProvider.get(), dashboardRepositoryProvider.get(), saleRepositoryProvider.get(), writerProvider.get(), moneyProvider.get(), authProvider.get(), feedRepositoryProvider.get(), invoicesProvider.get(), contextProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<SaleRepository> saleRepositoryProvider, Provider<BooksWriter> writerProvider,
      Provider<MoneyRepository> moneyProvider, Provider<AuthRepository> authProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<InvoiceRepository> invoicesProvider, Provider<Context> contextProvider) {
    // create only forwards to the constructor, so the two give the same factory.
    return new HomeViewModel_Factory(businessRepositoryProvider, dashboardRepositoryProvider, saleRepositoryProvider, writerProvider, moneyProvider, authProvider, feedRepositoryProvider, invoicesProvider, contextProvider);
  }

  public static HomeViewModel newInstance(BusinessRepository businessRepository,
      DashboardRepository dashboardRepository, SaleRepository saleRepository, BooksWriter writer,
      MoneyRepository money, AuthRepository auth, FeedRepository feedRepository,
      InvoiceRepository invoices, Context context) {
    // newInstance adds no checks of its own. Whatever the providers or the caller supply goes
    // straight to the HomeViewModel constructor.
    return new HomeViewModel(businessRepository, dashboardRepository, saleRepository, writer, money, auth, feedRepository, invoices, context);
  }
}
