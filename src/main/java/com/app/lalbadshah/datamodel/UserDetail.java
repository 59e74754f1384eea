/*
 * ActiveAndroid table holding user profile data: contact, bank and commission fields, all stored
 * as strings. Unlike the other tables here, its fields carry no @Expose. One helper returns a
 * single row, and the other finds the row for a given user_id.
 */
package com.app.lalbadshah.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "UserDetail")
public class UserDetail extends Model {

    @Column
    public String email;
    @Column
    public String user_type;
    @Column
    public String give_comm;
    @Column
    public String bank_ifsc;
    @Column
    public String agent_id;
    @Column
    public String mobile_no;
    @Column
    public String ac_no;
    @Column
    public String user_commission;
    @Column
    public String updated;
    @Column
    public String bank_name;
    @Column
    public String last_name;
    @Column
    public String username;
    @Column
    public String validation_code;
    @Column
    public String account_type;
    @Column
    public String ac_holder_name;
    @Column
    public String distb_id;
    @Column
    public String created;
    @Column
    public String first_name;
    @Column
    public String user_id;
    @Column
    public String language;


    /**
     * Returns one row, or null when the table is empty. With several rows and no order clause,
     * which one comes back is not fixed.
     */
    public static UserDetail getUser() {
        return new Select()
                .from(UserDetail.class).executeSingle();
    }

    /**
     * Returns the single row matching user_id, or null when there is none.
     */
    public static UserDetail getUserByUserId(String user_id) {
        return new Select().from(UserDetail.class)
                .where("user_id=?", user_id).executeSingle();
    }
}
