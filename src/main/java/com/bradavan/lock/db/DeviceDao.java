/*
 * Maps Device objects to and from the DEVICE table. createTable and dropTable write the SQL, and
 * Properties names each column with its cursor index. bindValues writes the thirteen fields into
 * statement slots 1-13, and the two readEntity methods read them back from cursor columns offset+0
 * to offset+12. After an insert the new row id is copied into the entity's _id, and hasKey decides
 * from _id whether an entity is already stored. The column order must stay the same in all four
 * places.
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
 * DAO for table "DEVICE".
 */
public class DeviceDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal used as the cursor index from offset, true marks the
         * primary key, and the last is the SQL column name. The key column keeps the lowercase
         * name _id while the others are upper case.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Device_id = new Property(1, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Id = new Property(3, String.class, "id", false, "ID");
        public final static Property Mac = new Property(4, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        /**
         * Field switchX maps to column SWITCH_X.
         */
        public final static Property SwitchX = new Property(7, String.class, "switchX", false, "SWITCH_X");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property Lockid = new Property(9, String.class, "lockid", false, "LOCKID");
        public final static Property Lock_addr = new Property(10, String.class, "lock_addr", false, "LOCK_ADDR");
        public final static Property Lock_name = new Property(11, String.class, "lock_name", false, "LOCK_NAME");
        public final static Property Add_type = new Property(12, String.class, "add_type", false, "ADD_TYPE");
    }

    public DeviceDao(DaoConfig config) {
        super(config);
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DEVICE" (...),
        // so a second call does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id means the ids of deleted rows are not reused. Every other column is
        // TEXT without NOT NULL, so any field may be stored as null.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DEVICE_ID\" TEXT," + // 1: device_id
                "\"IMAGE\" TEXT," + // 2: image
                "\"ID\" TEXT," + // 3: id
                "\"MAC\" TEXT," + // 4: mac
                "\"NAME\" TEXT," + // 5: name
                "\"STATUS\" TEXT," + // 6: status
                "\"SWITCH_X\" TEXT," + // 7: switchX
                "\"TYPE\" TEXT," + // 8: type
                "\"LOCKID\" TEXT," + // 9: lockid
                "\"LOCK_ADDR\" TEXT," + // 10: lock_addr
                "\"LOCK_NAME\" TEXT," + // 11: lock_name
                "\"ADD_TYPE\" TEXT);"); // 12: add_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists false gives DROP TABLE "DEVICE", which makes execSQL throw if the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // A statement may be reused, and a null field below is simply not bound. Without clearing
        // first, that slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id is not bound, leaving slot 1 NULL, so SQLite assigns a new id on insert.
            stmt.bindLong(1, _id);
        }

        // Slot numbers are one-based, one above the Properties ordinal: device_id has ordinal 1
        // and goes to slot 2.
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(2, device_id);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(5, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }

        String switchX = entity.getSwitchX();
        if (switchX != null) {
            stmt.bindString(8, switchX);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }

        String lockid = entity.getLockid();
        if (lockid != null) {
            stmt.bindString(10, lockid);
        }

        String lock_addr = entity.getLock_addr();
        if (lock_addr != null) {
            stmt.bindString(11, lock_addr);
        }

        String lock_name = entity.getLock_name();
        if (lock_name != null) {
            stmt.bindString(12, lock_name);
        }

        String add_type = entity.getAdd_type();
        if (add_type != null) {
            // Slot 13 is the last. A new column must be added here, in createTable, in both
            // readEntity methods and in Properties, at the same position in each.
            stmt.bindString(13, add_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the cursor row; for offset 0 the key
        // is column 0. A NULL key column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field rather
        // than whatever the cursor getter returns for NULL.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // device_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mac
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // switchX
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lockid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lock_addr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lock_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // add_type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Fills an existing object in place with the same mapping as the constructor path. It
        // overwrites every field, so a field whose column is NULL becomes null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevice_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMac(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSwitchX(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLockid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLock_addr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLock_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAdd_type(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        // rowId is SQLite's id for the inserted row. Writing it back lets a later update or delete
        // of the same object find that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Device entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // An entity with a null _id counts as not yet stored, even if a row with the same data
        // exists in the table.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
