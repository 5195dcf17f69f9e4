package com.evtano.app;

/**
 * SingletonC implements this, so EvtaNoApp gets its fields from root-level bindings.
 */
public interface EvtaNoApp_GeneratedInjector {
  void injectEvtaNoApp(EvtaNoApp evtaNoApp);
}
