// Stand-in for LitePal (org.litepal, not served here): the SQLite tables behind LitePal and
// LitePalSupport. Each class listed in assets/litepal.xml gets a table of its simple name, with an
// "id" column and one column per field of type String, int, long or boolean (static and transient
// fields are skipped). Column names are the field names. Every opening of the database adds the
// tables and columns still missing.
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Tables {
    private static final Pattern NAME = Pattern.compile("\\b[A-Za-z_]\\w*");
    private static volatile SQLiteOpenHelper helper;

    private Tables() {
    }

    /** Reads assets/litepal.xml (dbname, version, the mapping classes) and opens that database. */
    public static synchronized void open(Context context) {
        String name = null;
        int version = 1;
        final List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                // Only dbname, version and mapping are read; other settings such as cases and
                // storage are ignored, so column names keep each field's own case instead of
                // LitePal's default lower case.
                if (p.getName().equals("dbname")) name = p.getAttributeValue(null, "value");
                if (p.getName().equals("version")) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                if (p.getName().equals("mapping")) {
                    try {
                        classes.add(Class.forName(p.getAttributeValue(null, "class")));
                    } catch (ClassNotFoundException missing) {
                        Log.w("LitePal", "litepal.xml lists a class that is not in the build: " + missing.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml", e);
        }
        if (helper != null) helper.close();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name + ".db", null, version) {
            // onCreate and onUpgrade do nothing because onOpen builds the schema, so a raised
            // version only adds tables and columns, while LitePal's own upgrade also drops columns
            // removed from a model.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            /** Makes the tables still missing, and the columns added to a class since its table was made. */
            @Override
            public void onOpen(SQLiteDatabase db) {
                for (Class<?> c : classes) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + q(c.getSimpleName())
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field f : fields(c)) sql.append(", ").append(q(f.getName())).append(type(f.getType()));
                    db.execSQL(sql + ")");
                    try (Cursor cur = db.rawQuery("SELECT * FROM " + q(c.getSimpleName()) + " LIMIT 0", null)) {
                        for (Field f : fields(c)) {
                            if (cur.getColumnIndex(f.getName()) < 0) {
                                db.execSQL("ALTER TABLE " + q(c.getSimpleName()) + " ADD COLUMN " + q(f.getName()) + type(f.getType()));
                            }
                        }
                    }
                }
            }
        };
    }

    /** The persistable fields of a model class, accessible. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && type(f.getType()) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Only String, int, long and boolean fields get columns; fields of other types that LitePal
     * stores, such as double, float or Date, are left out and never saved or read.
     */
    private static String type(Class<?> t) {
        if (t == String.class) return " TEXT";
        return t == int.class || t == long.class || t == boolean.class ? " INTEGER" : null;
    }

    private static String q(String name) {
        return '"' + name + '"';
    }

    /** Quotes the words of a caller's clause that name columns (so "index asc" works); the rest stays. */
    private static String names(Class<?> c, String clause) {
        Set<String> columns = new HashSet<>();
        columns.add("id");
        for (Field f : fields(c)) columns.add(f.getName().toLowerCase(Locale.ROOT));
        Matcher m = NAME.matcher(clause);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, columns.contains(m.group().toLowerCase(Locale.ROOT)) ? q(m.group()) : m.group());
        return m.appendTail(sb).toString();
    }

    /** conditions[0] is the where clause, the rest its "?" arguments. */
    private static String where(Class<?> c, String[] conditions) {
        return conditions == null || conditions.length == 0 ? "" : " WHERE " + names(c, conditions[0]);
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length == 0 ? new String[0] : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static long run(String sql, Object[] args) {
        SQLiteStatement st = helper.getWritableDatabase().compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) DatabaseUtils.bindObjectToProgram(st, i + 1, args[i]);
            return sql.startsWith("INSERT") ? st.executeInsert() : st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    /** Rows of modelClass; columns null means all of them. The id is always read. */
    public static <T> List<T> find(Class<T> modelClass, String[] columns, String[] conditions, String order) {
        String select = "*";
        if (columns != null) {
            StringBuilder sb = new StringBuilder("id");
            for (String column : columns) sb.append(", ").append(names(modelClass, column));
            select = sb.toString();
        }
        String sql = "SELECT " + select + " FROM " + q(modelClass.getSimpleName()) + where(modelClass, conditions)
                + (order == null ? "" : " ORDER BY " + names(modelClass, order));
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        try (Cursor cur = helper.getWritableDatabase().rawQuery(sql, args(conditions))) {
            while (cur.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                ((LitePalSupport) row).baseObjId = cur.getLong(cur.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int i = cur.getColumnIndex(f.getName());
                    if (i < 0) continue;
                    Class<?> t = f.getType();
                    f.set(row, t == String.class ? cur.getString(i) : t == int.class ? cur.getInt(i)
                            : t == long.class ? (Object) cur.getLong(i) : (Object) (cur.getInt(i) != 0));
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName(), e);
        }
        return list;
    }

    /** INSERT OR REPLACE of one row; values with an "id" replace that row. Returns the row id. */
    static long insert(Class<?> modelClass, Map<String, Object> values) {
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO " + q(modelClass.getSimpleName()) + " (");
        StringBuilder marks = new StringBuilder();
        for (String column : values.keySet()) {
            sql.append(marks.length() == 0 ? "" : ", ").append(q(column));
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        return run(sql + ") VALUES (" + marks + ")", values.values().toArray());
    }

    public static int update(Class<?> modelClass, Map<String, Object> values, String... conditions) {
        if (values.isEmpty()) return 0;
        StringBuilder sql = new StringBuilder("UPDATE " + q(modelClass.getSimpleName()) + " SET ");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            sql.append(args.isEmpty() ? "" : ", ").append(q(e.getKey())).append(" = ?");
            args.add(e.getValue());
        }
        args.addAll(Arrays.asList(args(conditions)));
        return (int) run(sql + where(modelClass, conditions), args.toArray());
    }

    public static int delete(Class<?> modelClass, String... conditions) {
        return (int) run("DELETE FROM " + q(modelClass.getSimpleName()) + where(modelClass, conditions), args(conditions));
    }

    static <R> R get(Future<R> result) {
        try {
            return result.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
