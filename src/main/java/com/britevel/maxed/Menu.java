/*
 * Declares a public interface in this package with no methods, constants or nested types.
 */
package com.britevel.maxed;

public interface Menu {
    // empty
}
