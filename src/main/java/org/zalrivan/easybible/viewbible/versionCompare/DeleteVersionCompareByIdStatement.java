/*
 * Supplies Room with a reusable delete that removes the versions_compare rows whose version_id
 * equals the single bound parameter.
 */
package org.zalrivan.easybible.viewbible.versionCompare;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class DeleteVersionCompareByIdStatement extends SharedSQLiteStatement {
    public DeleteVersionCompareByIdStatement(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from versions_compare where version_id == ?";
    }
}
