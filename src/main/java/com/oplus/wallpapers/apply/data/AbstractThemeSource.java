/*
 * Abstract base that implements InspirationThemeSource and leaves all its methods to subclasses.
 */
package com.oplus.wallpapers.apply.data;

public abstract class AbstractThemeSource implements InspirationThemeSource {
}
