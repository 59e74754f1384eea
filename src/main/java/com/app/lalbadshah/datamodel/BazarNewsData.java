/*
 * ActiveAndroid table caching market news rows, each holding a market name with its open and close
 * values. @Expose marks the fields for Gson parsing. Static helpers read every row, look one up
 * through a bazar key, or clear the table.
 */
package com.app.lalbadshah.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "BazarNewsData")
public class BazarNewsData extends Model {


    @Expose
    @Column
    public String close;
    @Expose
    @Column
    public String open;
    @Expose
    @Column
    public String market_name;
    
    public static List<BazarNewsData> getAllBazarNews() {
        return new Select()
                .from(BazarNewsData.class).execute();
    }

    /**
     * The subquery turns the key into a BazarMasterName from the GameBazar table, then matches
     * market_name against it. It returns null when nothing matches, including when GameBazar has
     * not been filled yet.
     */
    public static BazarNewsData getBazarNameWithBazarId(String BazarMasterKey) {
        return new Select().from(BazarNewsData.class)
                .where("market_name=(SELECT BazarMasterName FROM GameBazar WHERE BazarMasterKey=?)", BazarMasterKey)
                .executeSingle();
    }

    /**
     * Removes every row in the table, not just one market's.
     */
    public static void deleteBazarNewsData() {
        new Delete().from(BazarNewsData.class).execute();
    }
}
