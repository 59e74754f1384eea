/*
 * Stand-in for ActiveAndroid (served by no registry): a row of a SQLite table. save() inserts a
 * new row, or updates the row that this object was loaded from or saved to before.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long save() {
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columnsOf(getClass())) {
                // Every column is cast to String and stored as TEXT, unlike ActiveAndroid, which
                // maps field types.
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    /** Builds an object of the given class from the cursor's current row. */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T item = type.getDeclaredConstructor().newInstance();
            ((Model) item).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : ActiveAndroid.columnsOf(type)) {
                field.set(item, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
            }
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
