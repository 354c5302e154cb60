/*
 * Maps DeviceTemp objects to the DEVICE_TEMP table using the same pattern as the other DAOs. Its
 * four columns are bound to statement slots 1-4 and read from cursor columns offset+0 to offset+3.
 * The one difference is endtime, a primitive long kept in an INTEGER NOT NULL column, so it is
 * always bound and read without a null check.
 */
package com.bradavan.lock.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_TEMP".
 */
public class DeviceTempDao extends AbstractDao<DeviceTemp, Long> {

    public static final String TABLENAME = "DEVICE_TEMP";

    /**
     * Properties of entity DeviceTemp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Psw = new Property(2, String.class, "psw", false, "PSW");
        /**
         * Uses long.class rather than Long.class because the property is primitive, matching the
         * NOT NULL column.
         */
        public final static Property Endtime = new Property(3, long.class, "endtime", false, "ENDTIME");
    }

    public DeviceTempDao(DaoConfig config) {
        super(config);
    }

    public DeviceTempDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ENDTIME is the only NOT NULL column. An insert with no value bound there would fail, and
        // bindValues prevents that by always binding it.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_TEMP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"MAC\" TEXT," + // 1: mac
                "\"PSW\" TEXT," + // 2: psw
                "\"ENDTIME\" INTEGER NOT NULL);"); // 3: endtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_TEMP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceTemp entity) {
        // Clears the previous row's values from a reused statement, so skipped null fields bind as
        // NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(3, psw);
        }
        // No null check is needed because getEndtime returns a primitive. An entity whose endtime
        // was never set writes 0.
        stmt.bindLong(4, entity.getEndtime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceTemp entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceTemp readEntity(Cursor cursor, int offset) {
        // Endtime is read with getLong directly, since its column cannot hold NULL.
        DeviceTemp entity = new DeviceTemp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // psw
            cursor.getLong(offset + 3) // endtime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceTemp entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPsw(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Uses the same direct read as the constructor path; mac and psw may still come back null.
        entity.setEndtime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceTemp entity, long rowId) {
        // Copies the new row id into the entity, so from then on it counts as stored.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceTemp entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceTemp entity) {
        // True only when _id is set, as after an insert or a load.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
