/*
 * Adds NotificationsViewModel to two Dagger map multibindings, keyed by its class through a lazy
 * class key. KeyModule puts the constant true under that key to mark the class as present.
 * BindsModule maps the same key to the ViewModel itself. The private constructors stop any of
 * these classes from being instantiated.
 */
package com.evtano.app.ui.screens.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register {@link NotificationsViewModel} in the ViewModel map.
 */
public final class NotificationsViewModel_HiltModules {
  private NotificationsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotificationsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotificationsViewModel.class)
    public abstract ViewModel binds(NotificationsViewModel vm);
  }
}
