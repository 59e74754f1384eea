/*
 * Stand-in for ActiveAndroid (served by no registry): starts a SELECT, as in
 * new Select().from(C).where(sql, args...).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Selects whole rows only.
 */
public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
