/*
 * Stand-in for LitePal (org.litepal), which no registry serves: a small SQLite object mapper.
 * initialize(Context) reads assets/litepal.xml (dbname, version and the mapped classes) and creates
 * one table per mapped class from its fields; a List field of another mapped class adds the
 * column <owner>_id to that class's table.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final List<Class<?>> mapped = new ArrayList<>();

    /**
     * Reads and parses litepal.xml right here and throws if it can't; LitePal's initialize only
     * stores the context and reads the file on first database use.
     */
    public static synchronized void initialize(Context context) {
        String dbName = "litepal";
        int version = 1;
        mapped.clear();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            dbName = attr(doc, "dbname", dbName);
            version = Integer.parseInt(attr(doc, "version", "1"));
            NodeList list = doc.getElementsByTagName("mapping");
            for (int i = 0; i < list.getLength(); i++) {
                mapped.add(Class.forName(((Element) list.item(i)).getAttribute("class")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml can't be read", e);
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> c : mapped) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + tableName(c)
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field f : columns(c)) {
                        sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                    }
                    for (Class<?> owner : owners(c)) {
                        sql.append(", ").append(foreignKey(owner)).append(" INTEGER");
                    }
                    db.execSQL(sql.append(')').toString());
                }
            }

            // Raising the version drops and recreates every mapped table, losing all rows; LitePal
            // instead alters tables to match the new fields and keeps existing data.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class<?> c : mapped) {
                    db.execSQL("DROP TABLE IF EXISTS " + tableName(c));
                }
                onCreate(db);
            }
        };
    }

    private static String attr(Document doc, String tag, String def) {
        NodeList list = doc.getElementsByTagName(tag);
        return list.getLength() == 0 ? def : ((Element) list.item(0)).getAttribute("value");
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    public static String tableName(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    public static String foreignKey(Class<?> owner) {
        return tableName(owner) + "_id";
    }

    /** the plain fields stored as columns: strings, numbers and booleans, except id */
    public static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getName().equalsIgnoreCase("id")
                        || f.getName().equals("baseObjId") || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** List fields whose element type is a mapped class: one-to-many associations */
    public static List<Field> associations(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (List.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType) {
                Object arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                if (arg instanceof Class && mapped.contains(arg)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    public static Class<?> elementType(Field listField) {
        return (Class<?>) ((ParameterizedType) listField.getGenericType()).getActualTypeArguments()[0];
    }

    /** the mapped classes that hold a list of c */
    public static List<Class<?>> owners(Class<?> c) {
        List<Class<?>> owners = new ArrayList<>();
        for (Class<?> o : mapped) {
            for (Field f : associations(o)) {
                if (elementType(f) == c) {
                    owners.add(o);
                }
            }
        }
        return owners;
    }

    /**
     * Only strings, int, long, short, boolean and floating types map here, so fields such as
     * java.util.Date, char or byte get no column, while LitePal stores those too.
     */
    public static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }
}
