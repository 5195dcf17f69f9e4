/*
 * Builds an UpdateViewModel for Dagger from a BillKoroApi and an Android Context. Each is drawn
 * from its own provider only when get() runs.
 */
package com.evtano.app.ui.components;

import android.content.Context;

import com.evtano.app.data.remote.BillKoroApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<BillKoroApi> apiProvider;

  private final Provider<Context> contextProvider;

  public UpdateViewModel_Factory(Provider<BillKoroApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdateViewModel get() {
    // Both providers are queried on every call, api before context, so each call returns a new
    // view model.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  /**
   * The static entry point only wraps the two providers, and nothing is fetched until get().
   */
  public static UpdateViewModel_Factory create(Provider<BillKoroApi> apiProvider,
      Provider<Context> contextProvider) {
    return new UpdateViewModel_Factory(apiProvider, contextProvider);
  }

  public static UpdateViewModel newInstance(BillKoroApi api, Context context) {
    return new UpdateViewModel(api, context);
  }
}
