/*
 * Plain holder for list item data. Each constructor fills only some fields and leaves the rest
 * null, or 0 for icon.
 */
package com.app.lalbadshah.datamodel;

public class DataModel {

    public String name;
    public String costfor;
    public String comm_value;

    public DataModel(String name,String costfor,String comm_value){
        this.costfor=costfor;
        this.name=name;
        this.comm_value=comm_value;
    }


    /**
     * Stays 0 unless the (int, String) constructor is used.
     */
    public int icon;
    public DataModel(int icon,String name) {
        this.icon=icon;
        this.name = name;
    }

    public DataModel(String name){
        this.name=name;
    }
    public String time;
    public DataModel(String name,String time){
        this.time=time;
        this.name=name;
    }

}
