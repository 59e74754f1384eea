/*
 * ActiveAndroid table of game box rows, each holding a PanaMasterKey, a pananumber and two amount
 * strings. The static helpers list every row, clear the table, or fetch one row by key.
 */
package com.app.lalbadshah.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "GameBox")
public class GameBox extends Model {

    @Column
    @Expose
    public String PanaMasterKey;
    @Column
    @Expose
    public String amount;
    @Column
    @Expose
    public String katamount;
    @Column
    @Expose
    public String pananumber;

    public static List<GameBox> getAllGameBox() {
        return new Select()
                .from(GameBox.class).execute();
    }

    public static void deleteAllGameBox() {
        new Delete().from(GameBox.class).execute();
    }

    /**
     * Returns one row whose PanaMasterKey equals the argument, or null if there is none. If
     * several rows share the key, only one comes back.
     */
    public static GameBox getByPanaMasterKey(String pana_master_key) {
        return new Select().from(GameBox.class)
                .where("PanaMasterKey=?", pana_master_key).executeSingle();
    }
}
