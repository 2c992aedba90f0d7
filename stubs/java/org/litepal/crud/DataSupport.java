/*
 * Stand-in for LitePal's DataSupport (org.litepal.crud), which no registry serves: the members the
 * app calls, on the SQLite tables that org.litepal.LitePal creates. A class that extends it and is
 * listed in assets/litepal.xml is saved as one row; its own long or int field "id", if it has one,
 * holds the row id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** inserts an unsaved object, updates a saved one, and links the saved objects of its lists to it */
    public synchronized boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = values(false);
        String table = LitePal.tableName(getClass());
        if (isSaved()) {
            db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            long id = db.insert(table, null, values);
            if (id < 0) {
                return false;
            }
            setId(id);
        }
        try {
            for (Field f : LitePal.associations(getClass())) {
                List<?> list = (List<?>) f.get(this);
                if (list == null) continue;
                for (Object o : list) {
                    DataSupport item = (DataSupport) o;
                    if (!item.isSaved()) item.save();
                    ContentValues fk = new ContentValues();
                    fk.put(LitePal.foreignKey(getClass()), baseObjId);
                    db.update(LitePal.tableName(item.getClass()), fk, "id = ?",
                            new String[]{String.valueOf(item.baseObjId)});
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection error here is thrown as an IllegalStateException, while LitePal's
            // save() catches its errors and returns false.
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** writes the fields set to other than their defaults to every row the conditions match */
    public synchronized int updateAll(String... conditions) {
        return LitePal.getDatabase().update(LitePal.tableName(getClass()), values(true),
                selection(conditions), args(conditions));
    }

    /** deletes the rows the conditions match, and the rows of its lists that point at them */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = LitePal.tableName(modelClass);
        for (Field f : LitePal.associations(modelClass)) {
            db.delete(LitePal.tableName(LitePal.elementType(f)), LitePal.foreignKey(modelClass)
                    + " IN (SELECT id FROM " + table + whereClause(conditions) + ")", args(conditions));
        }
        return db.delete(table, selection(conditions), args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> result = new ArrayList<>();
            // Rows come back sorted by id here, while LitePal's own query adds no ORDER BY unless
            // order() is called on it.
            try (Cursor c = LitePal.getDatabase().query(LitePal.tableName(modelClass), null,
                    selection(conditions), args(conditions), null, null, "id")) {
                List<Field> fields = LitePal.columns(modelClass);
                while (c.moveToNext()) {
                    T obj = modelClass.getDeclaredConstructor().newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0 && !c.isNull(i)) f.set(obj, read(c, i, f.getType()));
                    }
                    ((DataSupport) obj).setId(c.getLong(c.getColumnIndex("id")));
                    result.add(obj);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return result;
        }
    }

    private void setId(long id) {
        baseObjId = id;
        for (Class<?> k = getClass(); k != DataSupport.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == long.class) f.setLong(this, id);
                else if (f.getType() == int.class) f.setInt(this, (int) id);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private ContentValues values(boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                if (onlySet && (v == null || v.equals(0) || v.equals(0L) || v.equals(false)
                        || v.equals(0f) || v.equals(0d))) {
                    continue;
                }
                // Every value other than a Boolean goes in as its toString() text, so a Date is
                // stored as that text rather than as the milliseconds LitePal stores, and read()
                // treats any type it does not list as a double.
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? "" : " WHERE " + conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
