/*
 * Declares three runtime modes with no behaviour of their own.
 */
package com.app.service.broadcast;

public enum RuntimeMode {
    RuntimeRequiring,
    RuntimeAwaiting,
    RuntimeEventual;
}
