/*
 * Room entity for one offer click, with task_offer_id as the primary key, so the table holds at
 * most one row per offer. The field names are the column names, and the offer wall's
 * parsePartnerApp reads JSON keys of the same names.
 */
package com.valmenex.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One offer click, stored until the offer's app is installed.
 */
@Entity(tableName = "PartnerApps")
public class PartnerApps {
    @PrimaryKey
    public int task_offer_id;
    public String task_offer_name;
    public String package_id;
    public int is_installed;
    public String install_time;
    public int conversion_id;
    public String last_completion_time;
    public String offer_type_id;
    /**
     * Neither this nor click_time is a constructor parameter, so both start at Java's default 0
     * until set on the object.
     */
    public int is_target_event_completed;
    public int is_completed;
    public long click_time;
    public String destination_url;
    public int destination_url_match_type;

    public PartnerApps(int task_offer_id, String task_offer_name, String package_id, int is_installed, String install_time,
                       int conversion_id, String last_completion_time, String offer_type_id, int is_completed,
                       String destination_url, int destination_url_match_type) {
        this.task_offer_id = task_offer_id;
        this.task_offer_name = task_offer_name;
        this.package_id = package_id;
        this.is_installed = is_installed;
        this.install_time = install_time;
        this.conversion_id = conversion_id;
        this.last_completion_time = last_completion_time;
        this.offer_type_id = offer_type_id;
        this.is_completed = is_completed;
        this.destination_url = destination_url;
        this.destination_url_match_type = destination_url_match_type;
    }
}
