/*
 * Room access to the PartnerApps table: bulk upsert and clearing every row.
 */
package com.valmenex;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmenex.database.PartnerApps;

@Dao
public interface PartnerAppsDao {
    /**
     * A conflicting row is replaced instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PartnerApps... partnerApps);

    @Query("DELETE FROM PartnerApps")
    void deleteAll();
}
