/*
 * Stand-in for ActiveAndroid (served by no registry): the table and where clause of a Select or
 * Delete. The clause's values are bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return this;
    }

    /** The rows found, or for a Delete, null once the rows are deleted. */
    public <T extends Model> List<T> execute() {
        String table = ActiveAndroid.tableOf(type);
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, args);
            return null;
        }
        return query(table, null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = query(ActiveAndroid.tableOf(type), "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String table, String limit) {
        List<T> rows = new ArrayList<>();
        // Rows always come back in Id order; ActiveAndroid adds no ORDER BY without orderBy().
        Cursor cursor = ActiveAndroid.getDatabase().query(table, null, where, args, null, null, "Id", limit);
        try {
            while (cursor.moveToNext()) {
                rows.add((T) Model.load(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
