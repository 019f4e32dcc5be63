/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selravo.wallet.app;

class UnusedPlaceholder {
}
