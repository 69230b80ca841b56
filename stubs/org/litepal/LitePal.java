// Stand-in for LitePal (org.litepal, not served here): the static entry of the app's database,
// backed by Android's SQLite (see org.litepal.crud.Tables). Conditions are a where clause over
// field names followed by its "?" arguments, which go to SQLite as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.Tables;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LitePal {

    /** Opens the database named in assets/litepal.xml, with a table per class listed there. */
    public static void initialize(Context context) {
        Tables.open(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery select(String... columns) {
        FluentQuery query = new FluentQuery();
        query.columns = columns;
        return query;
    }

    /** The row with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = where("id = ?", String.valueOf(id)).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** Deletes the rows the conditions match (all rows without conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.delete(modelClass, conditions);
    }

    /** Writes the values (keyed by field name) to row id; returns the rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        Map<String, Object> set = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.valueSet()) set.put(e.getKey(), e.getValue());
        return Tables.update(modelClass, set, "id = ?", String.valueOf(id));
    }

    public static class FluentQuery {
        String[] columns;
        String[] conditions;
        String order;

        public FluentQuery where(String... conditions) {
            this.conditions = conditions;
            return this;
        }

        public FluentQuery order(String column) {
            this.order = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return Tables.find(modelClass, columns, conditions, order);
        }
    }
}
