/*
 * Stand-in for ActiveAndroid (served by no registry): starts a DELETE, as in
 * new Delete().from(C).where(sql, args...).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
