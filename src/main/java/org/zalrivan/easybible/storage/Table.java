/*
 * Column lists are enums nested in a class that cannot be instantiated. Each PerVersion constant
 * is one column, with its SQLite Type and an optional constraint suffix, and tableName gives the
 * table those columns belong to.
 */
package org.zalrivan.easybible.storage;

/**
 * Tables whose columns are listed here; AlkitabDbHelper creates them from these lists.
 */
public final class Table {
    private Table() {
    }

    /** SQLite column types. */
    public enum Type {
        integer,
        real,
        text,
    }

    /** Settings kept per version, one row per version id. */
    public enum PerVersion {
        versionId(Type.text, "not null");

        public final Type type;
        /** Column constraints, or null. */
        public final String suffix;

        PerVersion(final Type type, final String suffix) {
            this.type = type;
            this.suffix = suffix;
        }

        public static String tableName() {
            return "PerVersion";
        }
    }
}
