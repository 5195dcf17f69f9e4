/*
 * Fills PushService's auth field after the service is constructed. create wraps an AuthRepository
 * provider, and injectMembers resolves it on each call and passes the result to injectAuth, which
 * assigns the field.
 */
package com.evtano.app.utils.push;

import com.evtano.app.data.auth.AuthRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PushService_MembersInjector implements MembersInjector<PushService> {
  private final Provider<AuthRepository> authProvider;

  public PushService_MembersInjector(Provider<AuthRepository> authProvider) {
    this.authProvider = authProvider;
  }

  public static MembersInjector<PushService> create(Provider<AuthRepository> authProvider) {
    return new PushService_MembersInjector(authProvider);
  }

  @Override
  public void injectMembers(PushService instance) {
    injectAuth(instance, authProvider.get());
  }

  public static void injectAuth(PushService instance, AuthRepository auth) {
    // This direct assignment needs auth to be a non-private field that code in this package can
    // reach.
    instance.auth = auth;
  }
}
