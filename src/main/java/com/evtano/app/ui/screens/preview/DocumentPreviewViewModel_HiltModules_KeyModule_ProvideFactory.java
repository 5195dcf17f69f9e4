/*
 * Supplies KeyModule's boolean map value for the preview view model through one shared factory.
 * create() always returns the holder's instance, and get() boxes the true that provide() forwards
 * from KeyModule.
 */
package com.evtano.app.ui.screens.preview;

import dagger.internal.Factory;

public final class DocumentPreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DocumentPreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DocumentPreviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays building the instance until create() first touches it. Class initialization
   * then runs once, so every caller receives the same factory.
   */
  private static final class InstanceHolder {
    static final DocumentPreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DocumentPreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
