/*
 * Lets ActivityC inject MainActivity's fields through one injectMainActivity call.
 */
package com.evtano.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
