/*
 * Declares an empty package-private class that has no members.
 */
package com.selravo.wallet.app;

class EmptyStub {
}
