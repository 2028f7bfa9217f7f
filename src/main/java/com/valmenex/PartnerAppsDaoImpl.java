/*
 * Implements the PartnerApps DAO against Room. Inserts go through an insertion adapter that binds
 * each entity to a prepared INSERT OR REPLACE, and the delete reuses a pooled statement. Both run
 * inside a database transaction and refuse to run within a suspending transaction.
 */
package com.valmenex;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmenex.database.PartnerApps;

/**
 * The DAO's implementation, written as Room's compiler writes it.
 */
public final class PartnerAppsDaoImpl implements PartnerAppsDao {
    /**
     * Public so other code, such as the usage sync, can query the same database directly.
     */
    public final RoomDatabase database;
    private final EntityInsertionAdapter<PartnerApps> insertionAdapter;
    private final DeletePartnerAppsStatement deleteAllStatement;

    public PartnerAppsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PartnerApps>(database) {
            @Override
            protected String createQuery() {
                // The column order here fixes the placeholder indices that bind uses, so a column
                // change must update both together.
                return "INSERT OR REPLACE INTO `PartnerApps` (`task_offer_id`,`task_offer_name`,`package_id`,`is_installed`,"
                        + "`install_time`,`conversion_id`,`last_completion_time`,`offer_type_id`,`is_target_event_completed`,"
                        + "`is_completed`,`click_time`,`destination_url`,`destination_url_match_type`) "
                        + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PartnerApps entity) {
                // Indices are 1-based and follow the column list; integer fields bind as longs,
                // and text fields go through bindText.
                statement.bindLong(1, entity.task_offer_id);
                bindText(statement, 2, entity.task_offer_name);
                bindText(statement, 3, entity.package_id);
                statement.bindLong(4, entity.is_installed);
                bindText(statement, 5, entity.install_time);
                statement.bindLong(6, entity.conversion_id);
                bindText(statement, 7, entity.last_completion_time);
                bindText(statement, 8, entity.offer_type_id);
                statement.bindLong(9, entity.is_target_event_completed);
                statement.bindLong(10, entity.is_completed);
                statement.bindLong(11, entity.click_time);
                bindText(statement, 12, entity.destination_url);
                statement.bindLong(13, entity.destination_url_match_type);
            }
        };
        this.deleteAllStatement = new DeletePartnerAppsStatement(database);
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        // SQLite's bindString rejects null, so a null field is bound as SQL NULL.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void insert(PartnerApps... partnerApps) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All entities share one transaction, so a failure on any row rolls back the whole
            // batch.
            insertionAdapter.insert(partnerApps);
            database.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls the work back.
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, so it goes
        // back for reuse even when the delete fails.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }
}
