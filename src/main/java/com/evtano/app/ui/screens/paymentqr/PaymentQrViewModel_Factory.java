/*
 * Builds PaymentQrViewModel instances for dependency injection. The two providers are stored at
 * construction, and each get() asks both for a value and hands them to newInstance, which calls
 * the view model constructor.
 */
package com.evtano.app.ui.screens.paymentqr;

import android.content.Context;

import com.evtano.app.data.repository.BusinessRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentQrViewModel_Factory implements Factory<PaymentQrViewModel> {
  private final Provider<BusinessRepository> businessProvider;

  private final Provider<Context> contextProvider;

  public PaymentQrViewModel_Factory(Provider<BusinessRepository> businessProvider,
      Provider<Context> contextProvider) {
    this.businessProvider = businessProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentQrViewModel get() {
    // Both providers are queried on every call, so each get() builds a separate view model.
    // Business comes before context to match the constructor's parameter order.
    return newInstance(businessProvider.get(), contextProvider.get());
  }

  public static PaymentQrViewModel_Factory create(Provider<BusinessRepository> businessProvider,
      Provider<Context> contextProvider) {
    return new PaymentQrViewModel_Factory(businessProvider, contextProvider);
  }

  public static PaymentQrViewModel newInstance(BusinessRepository business, Context context) {
    return new PaymentQrViewModel(business, context);
  }
}
