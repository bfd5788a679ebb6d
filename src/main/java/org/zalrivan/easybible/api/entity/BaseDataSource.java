/*
 * Declares an empty public class with no fields or methods.
 */
package org.zalrivan.easybible.api.entity;

public class BaseDataSource {
}
