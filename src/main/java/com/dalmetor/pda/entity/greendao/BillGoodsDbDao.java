/*
 * Maps BillGoodsDb objects to rows of the SQLite table BILL_GOODS_DB and back for greenDAO's
 * AbstractDao, keyed by the integer column BILL_ITEM_ID. createTable and dropTable manage the
 * schema. bindValues writes the 15 fields to statement parameters 1 to 15, and readKey and the two
 * readEntity methods read them from cursor positions offset+0 to offset+14. These methods and the
 * ordinals in Properties share one column order, so a field change must be made in all of them.
 * Unlike BILL_DB, the key may be left null on insert; SQLite then assigns it, and
 * updateKeyAfterInsert copies the new row id back into the entity.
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

import com.dalmetor.pda.entity.db.BillGoodsDb;

/** 
 * DAO for table "BILL_GOODS_DB".
*/
public class BillGoodsDbDao extends AbstractDao<BillGoodsDb, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "BILL_GOODS_DB";

    /**
     * Properties of entity BillGoodsDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * BillItemId is ordinal 0 and the primary key, of type Long so that null can mean "not yet
         * inserted". Every other ordinal equals its cursor offset and is one less than its bind
         * index.
         */
        public final static Property BillItemId = new Property(0, Long.class, "billItemId", true, "BILL_ITEM_ID");
        /**
         * BillId is plain TEXT. Nothing in this schema ties it to the BILL_DB table, so any text,
         * or NULL, is accepted.
         */
        public final static Property BillId = new Property(1, String.class, "billId", false, "BILL_ID");
        public final static Property SkuId = new Property(2, String.class, "skuId", false, "SKU_ID");
        public final static Property SpuId = new Property(3, String.class, "spuId", false, "SPU_ID");
        public final static Property SkuCode = new Property(4, String.class, "skuCode", false, "SKU_CODE");
        public final static Property SpuCode = new Property(5, String.class, "spuCode", false, "SPU_CODE");
        public final static Property SpuName = new Property(6, String.class, "spuName", false, "SPU_NAME");
        public final static Property ColorName = new Property(7, String.class, "colorName", false, "COLOR_NAME");
        public final static Property SizeName = new Property(8, String.class, "sizeName", false, "SIZE_NAME");
        public final static Property PicUrl = new Property(9, String.class, "picUrl", false, "PIC_URL");
        /**
         * BillNum, PaperNum and DiffNum are TEXT, so sorting on them compares strings; for
         * example, "10" comes before "9".
         */
        public final static Property BillNum = new Property(10, String.class, "billNum", false, "BILL_NUM");
        public final static Property PaperNum = new Property(11, String.class, "paperNum", false, "PAPER_NUM");
        public final static Property DiffNum = new Property(12, String.class, "diffNum", false, "DIFF_NUM");
        /**
         * ColorSortOrder and SizeSortOrder are INTEGER columns, so ORDER BY on them is numeric; a
         * null field is stored as NULL, not 0.
         */
        public final static Property ColorSortOrder = new Property(13, Integer.class, "colorSortOrder", false, "COLOR_SORT_ORDER");
        public final static Property SizeSortOrder = new Property(14, Integer.class, "sizeSortOrder", false, "SIZE_SORT_ORDER");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no owning session.
     */
    public BillGoodsDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware form that passes the owning AbstractDaoSession to the base class.
     */
    public BillGoodsDbDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BILL_ITEM_ID INTEGER PRIMARY KEY makes the column SQLite's row id: a NULL inserted there
        // gets a new id, and AUTOINCREMENT keeps the ids of deleted rows from being handed out
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"BILL_GOODS_DB\" (" + //
                "\"BILL_ITEM_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: billItemId
                "\"BILL_ID\" TEXT," + // 1: billId
                "\"SKU_ID\" TEXT," + // 2: skuId
                "\"SPU_ID\" TEXT," + // 3: spuId
                "\"SKU_CODE\" TEXT," + // 4: skuCode
                "\"SPU_CODE\" TEXT," + // 5: spuCode
                "\"SPU_NAME\" TEXT," + // 6: spuName
                "\"COLOR_NAME\" TEXT," + // 7: colorName
                "\"SIZE_NAME\" TEXT," + // 8: sizeName
                "\"PIC_URL\" TEXT," + // 9: picUrl
                "\"BILL_NUM\" TEXT," + // 10: billNum
                "\"PAPER_NUM\" TEXT," + // 11: paperNum
                "\"DIFF_NUM\" TEXT," + // 12: diffNum
                "\"COLOR_SORT_ORDER\" INTEGER," + // 13: colorSortOrder
                "\"SIZE_SORT_ORDER\" INTEGER);"); // 14: sizeSortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BILL_GOODS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BillGoodsDb entity) {
        // Resets all parameters to NULL, so fields skipped below for being null are written as
        // NULL rather than values left from an earlier entity on the same statement.
        stmt.clearBindings();

        // A null billItemId is left unbound, so the insert sends NULL and SQLite picks the key; a
        // set value such as 7 is written as row 7.
        Long billItemId = entity.getBillItemId();
        if (billItemId != null) {
            stmt.bindLong(1, billItemId);
        }

        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(2, billId);
        }

        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(3, skuId);
        }

        String spuId = entity.getSpuId();
        if (spuId != null) {
            stmt.bindString(4, spuId);
        }

        String skuCode = entity.getSkuCode();
        if (skuCode != null) {
            stmt.bindString(5, skuCode);
        }

        String spuCode = entity.getSpuCode();
        if (spuCode != null) {
            stmt.bindString(6, spuCode);
        }

        String spuName = entity.getSpuName();
        if (spuName != null) {
            stmt.bindString(7, spuName);
        }

        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(8, colorName);
        }

        String sizeName = entity.getSizeName();
        if (sizeName != null) {
            stmt.bindString(9, sizeName);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(10, picUrl);
        }

        String billNum = entity.getBillNum();
        if (billNum != null) {
            stmt.bindString(11, billNum);
        }

        String paperNum = entity.getPaperNum();
        if (paperNum != null) {
            stmt.bindString(12, paperNum);
        }

        String diffNum = entity.getDiffNum();
        if (diffNum != null) {
            stmt.bindString(13, diffNum);
        }

        // The Integer is unboxed and widened to long for bindLong; null skips the bind.
        Integer colorSortOrder = entity.getColorSortOrder();
        if (colorSortOrder != null) {
            stmt.bindLong(14, colorSortOrder);
        }

        Integer sizeSortOrder = entity.getSizeSortOrder();
        if (sizeSortOrder != null) {
            // Parameter 15 is the last one and lines up with SIZE_SORT_ORDER, the 15th column in
            // createTable.
            stmt.bindLong(15, sizeSortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BillGoodsDb entity) {
        stmt.clearBindings();

        Long billItemId = entity.getBillItemId();
        if (billItemId != null) {
            stmt.bindLong(1, billItemId);
        }

        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(2, billId);
        }

        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(3, skuId);
        }

        String spuId = entity.getSpuId();
        if (spuId != null) {
            stmt.bindString(4, spuId);
        }

        String skuCode = entity.getSkuCode();
        if (skuCode != null) {
            stmt.bindString(5, skuCode);
        }

        String spuCode = entity.getSpuCode();
        if (spuCode != null) {
            stmt.bindString(6, spuCode);
        }

        String spuName = entity.getSpuName();
        if (spuName != null) {
            stmt.bindString(7, spuName);
        }

        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(8, colorName);
        }

        String sizeName = entity.getSizeName();
        if (sizeName != null) {
            stmt.bindString(9, sizeName);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(10, picUrl);
        }

        String billNum = entity.getBillNum();
        if (billNum != null) {
            stmt.bindString(11, billNum);
        }

        String paperNum = entity.getPaperNum();
        if (paperNum != null) {
            stmt.bindString(12, paperNum);
        }

        String diffNum = entity.getDiffNum();
        if (diffNum != null) {
            stmt.bindString(13, diffNum);
        }

        Integer colorSortOrder = entity.getColorSortOrder();
        if (colorSortOrder != null) {
            stmt.bindLong(14, colorSortOrder);
        }

        Integer sizeSortOrder = entity.getSizeSortOrder();
        if (sizeSortOrder != null) {
            stmt.bindLong(15, sizeSortOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which starts at offset; a NULL
        // comes back as null rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BillGoodsDb readEntity(Cursor cursor, int offset) {
        // Builds a new BillGoodsDb through its 15-argument constructor in ordinal order, testing
        // isNull before each getter so that NULL columns become null fields.
        BillGoodsDb entity = new BillGoodsDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // billItemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // billId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // skuId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // spuId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // skuCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // spuCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // spuName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // colorName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sizeName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // billNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // paperNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // diffNum
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // colorSortOrder
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // sizeSortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BillGoodsDb entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor form above;
        // keep the two in step.
        entity.setBillItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBillId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSkuId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpuId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSkuCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpuCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpuName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColorName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSizeName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBillNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPaperNum(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDiffNum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setColorSortOrder(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSizeSortOrder(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BillGoodsDb entity, long rowId) {
        // Copies SQLite's row id into the entity, which for this INTEGER PRIMARY KEY is the key
        // itself. For example, an entity inserted with a null billItemId that lands as row 42
        // leaves with billItemId 42, and getKey then returns 42.
        entity.setBillItemId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BillGoodsDb entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getBillItemId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BillGoodsDb entity) {
        // False for an entity that has not been inserted and was given no id; the entity itself
        // must not be null.
        return entity.getBillItemId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these rows, matched by BILL_ITEM_ID.
        return true;
    }
    
}
