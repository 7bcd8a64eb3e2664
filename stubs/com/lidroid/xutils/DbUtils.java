/* Stand-in for xUtils 2 DbUtils (com.lidroid.xutils, not served by any registry): a small ORM over
 * android.database.sqlite with only the members this app calls. One instance per database name;
 * a table per entity class, created on first use; values always bound as parameters. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DbUtils {

    /** 数据库版本变化时的回调（旧版本不为 0 且与新版本不同时调用）。 */
    public interface DbUpgradeListener {
        /**
         * In this stub the listener receives the SQLiteDatabase; in xUtils 2 it receives the
         * DbUtils instance.
         */
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /** 每个库文件一个实例：先创建者的版本和回调生效，之后同一库的 create 直接返回它。 */
    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final HashSet<String> checkedTables = new HashSet<String>();

    private DbUtils(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        database = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            // Without a listener the old tables stay as they are in this stub, whereas xUtils 2
            // drops the database when the version changes and no listener is set.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(database, oldVersion, dbVersion);
            }
            database.setVersion(dbVersion);
        }
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dao = daoMap.get(path);
        if (dao == null) {
            dao = new DbUtils(context, dbName, dbVersion, listener);
            daoMap.put(path, dao);
        }
        return dao;
    }

    /** 插入一行；主键重复时抛出 DbException。 */
    public synchronized void save(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ensureTable(type);
            Field id = idField(type);
            boolean autoId = isAutoId(id, entity);
            long rowId = database.insertOrThrow(q(tableName(type)), null, toValues(entity, type, !autoId));
            // This stub writes the SQLite row id back into the entity on save. In xUtils 2, plain
            // save leaves the id untouched, and saveBindingId is the call that sets it.
            if (autoId) {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** 按主键更新除主键外的所有列。 */
    public synchronized void update(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ensureTable(type);
            Field id = idField(type);
            database.update(q(tableName(type)), toValues(entity, type, false),
                    q(columnName(id)) + "=?", new String[] { String.valueOf(id.get(entity)) });
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        try {
            ensureTable(entityType);
            database.delete(q(tableName(entityType)), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        try {
            ensureTable(entityType);
            database.delete(q(tableName(entityType)), q(columnName(idField(entityType))) + "=?",
                    new String[] { String.valueOf(idValue) });
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** 没有该主键的行时返回 null。 */
    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        List<T> list = query(entityType, q(columnName(idField(entityType))) + "=?",
                new String[] { String.valueOf(idValue) });
        return list.isEmpty() ? null : list.get(0);
    }

    /** 返回表中所有行，没有行时返回空列表。 */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        // For a missing table this stub creates it and returns an empty list, while xUtils 2
        // returns null when the table does not exist.
        return (List<T>) query(selector.getEntityType(), null, null);
    }

    private <T> List<T> query(Class<T> type, String where, String[] args) throws DbException {
        Cursor cursor = null;
        try {
            ensureTable(type);
            List<T> result = new ArrayList<T>();
            cursor = database.query(q(tableName(type)), null, where, args, null, null, null);
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(columnName(f));
                    if (index >= 0) {
                        readField(cursor, index, f, entity);
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void ensureTable(Class<?> type) {
        String table = tableName(type);
        if (checkedTables.contains(table)) {
            return;
        }
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(table)).append(" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(q(columnName(f))).append(' ').append(sqlType(f.getType()));
            if (f.equals(id)) {
                sql.append(" PRIMARY KEY");
                if (!f.isAnnotationPresent(NoAutoIncrement.class) && sqlType(f.getType()).equals("INTEGER")) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        database.execSQL(sql.append(")").toString());
        checkedTables.add(table);
    }

    private ContentValues toValues(Object entity, Class<?> type, boolean withId) throws IllegalAccessException {
        Field id = idField(type);
        ContentValues values = new ContentValues();
        for (Field f : columns(type)) {
            if (f.equals(id) && !withId) {
                continue;
            }
            Object v = f.get(entity);
            String col = columnName(f);
            if (v == null) {
                values.putNull(col);
            } else if (v instanceof Boolean) {
                values.put(col, ((Boolean) v) ? 1L : 0L);
            } else if (v instanceof Number) {
                if (v instanceof Double || v instanceof Float) {
                    values.put(col, ((Number) v).doubleValue());
                } else {
                    values.put(col, ((Number) v).longValue());
                }
            } else {
                values.put(col, v.toString());
            }
        }
        return values;
    }

    private static void readField(Cursor c, int i, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
        } else if (t == String.class) {
            f.set(entity, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, c.getLong(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, c.getInt(i) == 1);
        } else if (t == double.class || t == Double.class) {
            f.set(entity, c.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(entity, c.getFloat(i));
        }
    }

    /** id 为数字且没有 @NoAutoIncrement、值为空或 0 时，由 SQLite 分配。 */
    private static boolean isAutoId(Field id, Object entity) throws IllegalAccessException {
        if (id.isAnnotationPresent(NoAutoIncrement.class) || !sqlType(id.getType()).equals("INTEGER")) {
            return false;
        }
        Object v = id.get(entity);
        return v == null || ((Number) v).longValue() == 0;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table != null && table.name().length() > 0) {
            return table.name();
        }
        return type.getName().replace('.', '_');
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no @Id field");
    }

    private static String columnName(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null && id.column().length() > 0 ? id.column() : f.getName();
    }

    /** 列 = 实体（含父类）的非 static、非 transient、类型受支持的字段。 */
    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        } else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        } else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }
}
