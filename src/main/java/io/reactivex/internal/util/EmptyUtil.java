/*
 * Declares an abstract class with no members, holding no state.
 */
package io.reactivex.internal.util;

public abstract class EmptyUtil {
}
