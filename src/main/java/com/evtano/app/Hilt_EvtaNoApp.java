/*
 * Injects the application's dependencies before the rest of startup runs and keeps the root
 * component for the whole process. The component manager is created with the object, but it only
 * calls its supplier when the component is first requested. The supplier builds the singleton
 * component and passes this application in as the context module. onCreate calls
 * hiltInternalInject before super.onCreate, so a subclass's fields are set once its own super call
 * returns.
 */
package com.evtano.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base class Hilt's processor writes for @HiltAndroidApp: it owns the root component and
 * injects the application before its onCreate runs. EvtaNoApp extends it.
 */
public abstract class Hilt_EvtaNoApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set before the injector is called, so a repeated call to hiltInternalInject never injects a
   * second time.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerEvtaNoApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_EvtaNoApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((EvtaNoApp_GeneratedInjector) generatedComponent()).injectEvtaNoApp(UnsafeCasts.<EvtaNoApp>unsafeCast(this));
    }
  }
}
