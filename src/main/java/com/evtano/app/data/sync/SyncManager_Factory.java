/*
 * Builds SyncManager objects for Dagger from five providers: Android Context, BillKoroApi,
 * AuthRepository, EvtaNoDatabase and SyncDao. create stores them, and each get resolves all five
 * in that order before passing them to newInstance, the one place that invokes the SyncManager
 * constructor.
 */
package com.evtano.app.data.sync;

import android.content.Context;

import com.evtano.app.data.auth.AuthRepository;
import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.SyncDao;
import com.evtano.app.data.remote.BillKoroApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncManager_Factory implements Factory<SyncManager> {
  private final Provider<Context> contextProvider;

  private final Provider<BillKoroApi> apiProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<EvtaNoDatabase> dbProvider;

  /**
   * Supplies the SyncDao, which SyncManager receives as an argument separate from the
   * EvtaNoDatabase, so both must be resolvable at construction.
   */
  private final Provider<SyncDao> daoProvider;

  public SyncManager_Factory(Provider<Context> contextProvider, Provider<BillKoroApi> apiProvider,
      Provider<AuthRepository> authProvider, Provider<EvtaNoDatabase> dbProvider,
      Provider<SyncDao> daoProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
    this.dbProvider = dbProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public SyncManager get() {
    // Every call resolves all five providers and constructs a new SyncManager; if a provider
    // throws, construction stops before the constructor runs.
    return newInstance(contextProvider.get(), apiProvider.get(), authProvider.get(), dbProvider.get(), daoProvider.get());
  }

  public static SyncManager_Factory create(Provider<Context> contextProvider,
      Provider<BillKoroApi> apiProvider, Provider<AuthRepository> authProvider,
      Provider<EvtaNoDatabase> dbProvider, Provider<SyncDao> daoProvider) {
    return new SyncManager_Factory(contextProvider, apiProvider, authProvider, dbProvider, daoProvider);
  }

  public static SyncManager newInstance(Context context, BillKoroApi api, AuthRepository auth,
      EvtaNoDatabase db, SyncDao syncDao) {
    return new SyncManager(context, api, auth, db, syncDao);
  }
}
