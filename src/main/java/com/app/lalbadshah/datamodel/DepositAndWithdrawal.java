/*
 * ActiveAndroid table caching deposit and withdrawal requests as strings, one row per request. The
 * static helpers read or delete only the rows whose user_id matches the argument.
 */
package com.app.lalbadshah.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "DepositAndWithdrawal")
public class DepositAndWithdrawal extends Model {

    @Expose
    @Column
    public String request_amt;
    @Expose
    @Column
    public String payment_id;
    @Expose
    @Column
    public String deposit_widthdro;
    @Expose
    @Column
    public String status;
    @Expose
    @Column
    public String request_date;
    @Expose
    @Column
    public String user_id;
    @Expose
    @Column
    public String narretion;


    /**
     * user_id is bound as a query parameter. The call returns an empty list when that user has no
     * rows.
     */
    public static List<DepositAndWithdrawal> getByUserId(String user_id) {
        return new Select()
                .from(DepositAndWithdrawal.class).where("user_id=?",user_id).execute();
    }


    /**
     * Deletes only that user's rows; rows for other users stay.
     */
    public static void deleteByUserId(String user_id) {
        new Delete().from(DepositAndWithdrawal.class).where("user_id=?",user_id).execute();
    }
}
