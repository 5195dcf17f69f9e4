/*
 * Declares the hook through which a component injects dependencies into an existing PushService
 * instance.
 */
package com.evtano.app.utils.push;

public interface PushService_GeneratedInjector {
  void injectPushService(PushService pushService);
}
