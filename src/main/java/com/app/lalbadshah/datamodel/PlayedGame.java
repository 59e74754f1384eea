/*
 * ActiveAndroid table caching played game rows, with every field stored as a string.
 * PlayedGameAdapter reads game_date, BazarMasterName, net_amount and playamount from these rows to
 * build each list row. The static helpers either read every row or delete them all.
 */
package com.app.lalbadshah.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "PlayedGame")
public class PlayedGame extends Model {


    @Expose
    @Column
    public String game_date;
    @Expose
    @Column
    public String win_pati;
    @Expose
    @Column
    public String date_time;
    @Expose
    @Column
    public String game_code;
    @Expose
    @Column
    public String win_akar;
    /**
     * Brace-and-quote key/value text that PlayedGameAdapter splits on commas and shows as
     * key=value lines, so that format must be kept.
     */
    @Expose
    @Column
    public String playamount;
    @Expose
    @Column
    public String user_id;
    @Expose
    @Column
    public String game_status;
    @Expose
    @Column
    public String code_id;
    @Expose
    @Column
    public String bazar_id;
    @Expose
    @Column
    public String khel_id;
    @Expose
    @Column
    public String CodeMasterNo;
    @Expose
    @Column
    public String CodeMasterName;
    @Expose
    @Column
    public String gamewin;
    @Expose
    @Column
    public String net_amount;
    @Expose
    @Column
    public String input_number;
    @Expose
    @Column
    public String BazarMasterName;


    /**
     * Returns rows for every user_id, with no filter or order clause.
     */
    public static List<PlayedGame> getAllPlayedGame() {
        return new Select()
                .from(PlayedGame.class).execute();
    }

    /**
     * Clears the whole table regardless of user_id.
     */
    public static void deletePlayedGame() {
        new Delete().from(PlayedGame.class).execute();
    }
}
