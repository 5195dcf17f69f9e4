/*
 * An empty final class with no fields, methods or annotations.
 */
package com.evtano.app;

public final class EvtaNoApp_ComponentTreeDeps {
}
