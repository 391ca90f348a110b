/*
 * Maps BillScanDb objects to rows of BILL_SCAN_DB and back for greenDAO's AbstractDao, which
 * drives the methods here. It calls bindValues to fill insert and update statements, readKey and
 * readEntity to turn cursor rows into objects, and updateKeyAfterInsert to copy the new row id
 * into the entity. Every field keeps one position throughout: Properties ordinal n is SQL column
 * n, statement parameter n + 1 and cursor column offset + n. The key is a Long that SQLite assigns
 * when it is left null on insert.
 */
package com.dalmetor.pda.entity.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dalmetor.pda.entity.db.BillScanDb;

/** 
 * DAO for table "BILL_SCAN_DB".
*/
public class BillScanDbDao extends AbstractDao<BillScanDb, Long> {

    public static final String TABLENAME = "BILL_SCAN_DB";

    /**
     * Properties of entity BillScanDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, whether it is the primary key, and column
         * name; each ordinal must match the column's position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BillId = new Property(1, String.class, "billId", false, "BILL_ID");
        public final static Property ScanCode = new Property(2, String.class, "scanCode", false, "SCAN_CODE");
        public final static Property BrandSkuId = new Property(3, String.class, "brandSkuId", false, "BRAND_SKU_ID");
        public final static Property BrandSpuId = new Property(4, String.class, "brandSpuId", false, "BRAND_SPU_ID");
    }


    public BillScanDbDao(DaoConfig config) {
        super(config);
    }
    
    public BillScanDbDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false a second create fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BILL_SCAN_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BILL_ID\" TEXT," + // 1: billId
                "\"SCAN_CODE\" TEXT," + // 2: scanCode
                "\"BRAND_SKU_ID\" TEXT," + // 3: brandSkuId
                "\"BRAND_SPU_ID\" TEXT);"); // 4: brandSpuId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BILL_SCAN_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BillScanDb entity) {
        // The statement is reused between entities, so earlier values are cleared first; a null
        // field is then left unbound and written as SQL NULL rather than as the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // On insert a null id stays unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column
            // gets a new id from SQLite.
            stmt.bindLong(1, id);
        }

        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(2, billId);
        }

        String scanCode = entity.getScanCode();
        if (scanCode != null) {
            stmt.bindString(3, scanCode);
        }

        String brandSkuId = entity.getBrandSkuId();
        if (brandSkuId != null) {
            stmt.bindString(4, brandSkuId);
        }

        String brandSpuId = entity.getBrandSpuId();
        if (brandSpuId != null) {
            // Parameter 5 is column BRAND_SPU_ID, ordinal 4, because statement parameters count
            // from 1 while ordinals count from 0.
            stmt.bindString(5, brandSpuId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BillScanDb entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type; the
        // two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(2, billId);
        }

        String scanCode = entity.getScanCode();
        if (scanCode != null) {
            stmt.bindString(3, scanCode);
        }

        String brandSkuId = entity.getBrandSkuId();
        if (brandSkuId != null) {
            stmt.bindString(4, brandSkuId);
        }

        String brandSpuId = entity.getBrandSpuId();
        if (brandSpuId != null) {
            stmt.bindString(5, brandSpuId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code also
        // reads a wider row whose first columns belong to something else.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BillScanDb readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong on a NULL column returns 0; the
        // check keeps a missing id as null instead of 0.
        BillScanDb entity = new BillScanDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // billId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scanCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brandSkuId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // brandSpuId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BillScanDb entity, int offset) {
        // Overwrites every field of an existing object from the row, so an instance the caller
        // already holds matches the database afterwards.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBillId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScanCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandSkuId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrandSpuId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BillScanDb entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the rowid
        // from the insert is the id itself; an insert that returns rowid 42 sets id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BillScanDb entity) {
        // Null both for a null entity and for one whose id is not set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BillScanDb entity) {
        // False while the id is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows this DAO to update existing rows of these entities by id.
        return true;
    }
    
}
