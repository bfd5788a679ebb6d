/*
 * A search hit that stores an int ari, which is -1 unless set.
 */
package org.zalrivan.easybible.model

open class SearchResult(var ari: Int = -1)
