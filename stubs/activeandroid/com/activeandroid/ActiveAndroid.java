/*
 * Stand-in for ActiveAndroid (served by no registry): holds the app's SQLite database and creates
 * each Model's table from its @Table and @Column annotations on first use.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        // The name and version are fixed here; ActiveAndroid reads them from manifest meta-data.
        database = new SQLiteOpenHelper(context, "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        created.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    /** The table of a Model class, created when this database first meets the class. */
    public static synchronized String tableOf(Class<? extends Model> type) {
        String table = type.getAnnotation(Table.class).name();
        // Tables are created lazily on first use; ActiveAndroid creates them all in onCreate.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnsOf(type)) {
                sql.append(", ").append(field.getName()).append(" TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return table;
    }

    static List<Field> columnsOf(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                columns.add(field);
            }
        }
        return columns;
    }
}
