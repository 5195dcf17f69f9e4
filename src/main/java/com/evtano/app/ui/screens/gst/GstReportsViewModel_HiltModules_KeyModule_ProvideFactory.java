/*
 * Exposes KeyModule.provide through the Factory interface. create always returns one shared
 * instance held in InstanceHolder, and get boxes the constant true that provide returns.
 */
package com.evtano.app.ui.screens.gst;

import dagger.internal.Factory;

public final class GstReportsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GstReportsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GstReportsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this field once, when InstanceHolder is first loaded on the first create
     * call.
     */
    static final GstReportsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GstReportsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
