/*
 * ActiveAndroid table caching ledger entries. Each entry holds transaction id, type, amount, date,
 * narration and status as strings, plus user_id and khel_id. The helpers read every cached entry
 * or clear them all, with no per-user filter.
 */
package com.app.lalbadshah.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "GameLedger")
public class GameLedger extends Model {

    @Expose
    @Column
    public String tr_narretion;
    @Expose
    @Column
    public String user_id;
    @Expose
    @Column
    public String khel_id;
    @Expose
    @Column
    public String tr_amount;
    @Expose
    @Column
    public String tr_id;
    @Expose
    @Column
    public String status;
    @Expose
    @Column
    public String tr_type;
    @Expose
    @Column
    public String insert_type;
    @Expose
    @Column
    public String tr_date;
    @Expose
    @Column
    public String added_by;

    /**
     * No order clause is given, so rows come back in whatever order the database returns them.
     */
    public static List<GameLedger> getAllGameLedger() {
        return new Select()
                .from(GameLedger.class).execute();
    }

    /**
     * Deletes every ledger row for every user.
     */
    public static void deleteAllGameLedger() {
        new Delete().from(GameLedger.class).execute();
    }
}
