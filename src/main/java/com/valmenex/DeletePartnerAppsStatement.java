/*
 * Room shared statement that, on each execution, deletes every row of the PartnerApps table; the
 * query takes no bind arguments.
 */
package com.valmenex;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePartnerAppsStatement extends SharedSQLiteStatement {
    public DeletePartnerAppsStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM PartnerApps";
    }
}
