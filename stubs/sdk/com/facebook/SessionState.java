// Stand-in for the Facebook SDK's session states.
package com.facebook;

/**
 * Three states only; the SDK's enum has more, such as CREATED and CLOSED_LOGIN_FAILED.
 */
public enum SessionState {
    OPENING, OPENED, CLOSED
}
