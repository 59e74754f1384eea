/*
 * ActiveAndroid table caching the list of bazars, with open and close times and a master key and
 * name. The static helpers read every row, find one by BazarMasterKey, or clear the table.
 * BazarNewsData's lookup queries this table's BazarMasterKey and BazarMasterName columns by name,
 * so renaming either breaks that query.
 */
package com.app.lalbadshah.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "GameBazar")
public class GameBazar extends Model {

    @Expose
    @Column
    public String close_time;
    @Expose
    @Column
    public String market_open_close;
    @Expose
    @Column
    public String deleted;
    @Expose
    @Column
    public String BazarMasterNo;
    @Expose
    @Column
    public String open_time;
    @Expose
    @Column
    public String BazarMasterKey;
    @Expose
    @Column
    public String BazarMasterName;

    public static List<GameBazar> getAllBazar() {
        return new Select()
                .from(GameBazar.class).execute();
    }

    /**
     * Returns one matching row, or null when no row has that key.
     */
    public static GameBazar getBazarNameWithBazarId(String BazarMasterKey) {
        return new Select().from(GameBazar.class)
                .where("BazarMasterKey=?", BazarMasterKey).executeSingle();
    }

    /**
     * Clears every bazar row, which also leaves BazarNewsData.getBazarNameWithBazarId finding
     * nothing.
     */
    public static void deleteBazar() {
        new Delete().from(GameBazar.class).execute();
    }
}
