/*
 * Builds BackupManager objects for Dagger. create stores an EvtaNoDatabase provider, and each get
 * call resolves it and passes the database to newInstance, which calls the BackupManager
 * constructor directly.
 */
package com.evtano.app.utils;

import com.evtano.app.data.local.EvtaNoDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackupManager_Factory implements Factory<BackupManager> {
  private final Provider<EvtaNoDatabase> dbProvider;

  public BackupManager_Factory(Provider<EvtaNoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BackupManager get() {
    return newInstance(dbProvider.get());
  }

  public static BackupManager_Factory create(Provider<EvtaNoDatabase> dbProvider) {
    return new BackupManager_Factory(dbProvider);
  }

  public static BackupManager newInstance(EvtaNoDatabase db) {
    return new BackupManager(db);
  }
}
