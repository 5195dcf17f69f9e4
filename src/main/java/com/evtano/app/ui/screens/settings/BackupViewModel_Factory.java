/*
 * Builds BackupViewModel from a Context provider and a BackupManager provider. get() asks each
 * provider once per call and passes the results to newInstance(). Callers that already hold both
 * values can call newInstance() on its own.
 */
package com.evtano.app.ui.screens.settings;

import android.content.Context;

import com.evtano.app.utils.BackupManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BackupManager> backupsProvider;

  public BackupViewModel_Factory(Provider<Context> contextProvider,
      Provider<BackupManager> backupsProvider) {
    this.contextProvider = contextProvider;
    this.backupsProvider = backupsProvider;
  }

  @Override
  public BackupViewModel get() {
    // Context is fetched before BackupManager. If either provider throws, no view model is built.
    return newInstance(contextProvider.get(), backupsProvider.get());
  }

  public static BackupViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BackupManager> backupsProvider) {
    return new BackupViewModel_Factory(contextProvider, backupsProvider);
  }

  public static BackupViewModel newInstance(Context context, BackupManager backups) {
    return new BackupViewModel(context, backups);
  }
}
