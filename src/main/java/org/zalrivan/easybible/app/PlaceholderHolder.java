/*
 * Declares an empty class with no fields or methods.
 */
package org.zalrivan.easybible.app;

public final class PlaceholderHolder {

}
