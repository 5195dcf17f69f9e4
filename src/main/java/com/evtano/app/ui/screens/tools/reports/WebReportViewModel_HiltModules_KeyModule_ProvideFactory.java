/*
 * Supplies the Boolean map entry that KeyModule adds for WebReportViewModel. Both get and provide
 * end in KeyModule.provide, so the result is always true.
 */
package com.evtano.app.ui.screens.tools.reports;

import dagger.internal.Factory;

public final class WebReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WebReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WebReportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder gives one shared factory, built through class initialization on the first create
   * call.
   */
  private static final class InstanceHolder {
    static final WebReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
