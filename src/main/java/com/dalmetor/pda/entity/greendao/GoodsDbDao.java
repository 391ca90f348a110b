/*
 * Maps GoodsDb objects to rows of GOODS_DB and back for greenDAO's AbstractDao. bindValues fills
 * insert and update statements, readKey and both readEntity forms read cursor rows, and getKey and
 * hasKey inspect the key. The key is the caller's brandSkuId string, not a generated number, so
 * the rowid that SQLite returns on insert is not used. All seventeen columns share one position
 * scheme: Properties ordinal n is SQL column n, statement parameter n + 1 and cursor column offset
 * + n. Adding or moving a column therefore means changing every method in step.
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

import com.dalmetor.pda.entity.db.GoodsDb;

/** 
 * DAO for table "GOODS_DB".
*/
public class GoodsDbDao extends AbstractDao<GoodsDb, String> {

    public static final String TABLENAME = "GOODS_DB";

    /**
     * Properties of entity GoodsDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property; ordinal 0 is also the column that readKey reads.
         */
        public final static Property BrandSkuId = new Property(0, String.class, "brandSkuId", true, "BRAND_SKU_ID");
        public final static Property BrandId = new Property(1, String.class, "brandId", false, "BRAND_ID");
        public final static Property BrandSpuId = new Property(2, String.class, "brandSpuId", false, "BRAND_SPU_ID");
        public final static Property BrandSkcId = new Property(3, String.class, "brandSkcId", false, "BRAND_SKC_ID");
        public final static Property ChildBrandId = new Property(4, String.class, "childBrandId", false, "CHILD_BRAND_ID");
        public final static Property ChildBrandName = new Property(5, String.class, "childBrandName", false, "CHILD_BRAND_NAME");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property SpuMerchantCode = new Property(7, String.class, "spuMerchantCode", false, "SPU_MERCHANT_CODE");
        public final static Property MerchantCode = new Property(8, String.class, "merchantCode", false, "MERCHANT_CODE");
        public final static Property StandardCode = new Property(9, String.class, "standardCode", false, "STANDARD_CODE");
        public final static Property GbCode = new Property(10, String.class, "gbCode", false, "GB_CODE");
        public final static Property MainPicUrl = new Property(11, String.class, "mainPicUrl", false, "MAIN_PIC_URL");
        /**
         * status and the two sort orders are the only Integer properties; they map to INTEGER
         * columns and go through bindLong and getInt instead of the String calls.
         */
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property ColorName = new Property(13, String.class, "colorName", false, "COLOR_NAME");
        public final static Property SizeName = new Property(14, String.class, "sizeName", false, "SIZE_NAME");
        public final static Property ColorSortOrder = new Property(15, Integer.class, "colorSortOrder", false, "COLOR_SORT_ORDER");
        public final static Property SizeSortOrder = new Property(16, Integer.class, "sizeSortOrder", false, "SIZE_SORT_ORDER");
    }


    public GoodsDbDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsDbDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept as it is; with false a second call fails
        // because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BRAND_SKU_ID is TEXT PRIMARY KEY NOT NULL, so a row cannot be stored without a
        // brandSkuId. A plain insert with a brandSkuId already present fails on the key, while
        // insertOrReplace overwrites that row.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_DB\" (" + //
                "\"BRAND_SKU_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: brandSkuId
                "\"BRAND_ID\" TEXT," + // 1: brandId
                "\"BRAND_SPU_ID\" TEXT," + // 2: brandSpuId
                "\"BRAND_SKC_ID\" TEXT," + // 3: brandSkcId
                "\"CHILD_BRAND_ID\" TEXT," + // 4: childBrandId
                "\"CHILD_BRAND_NAME\" TEXT," + // 5: childBrandName
                "\"TITLE\" TEXT," + // 6: title
                "\"SPU_MERCHANT_CODE\" TEXT," + // 7: spuMerchantCode
                "\"MERCHANT_CODE\" TEXT," + // 8: merchantCode
                "\"STANDARD_CODE\" TEXT," + // 9: standardCode
                "\"GB_CODE\" TEXT," + // 10: gbCode
                "\"MAIN_PIC_URL\" TEXT," + // 11: mainPicUrl
                "\"STATUS\" INTEGER," + // 12: status
                "\"COLOR_NAME\" TEXT," + // 13: colorName
                "\"SIZE_NAME\" TEXT," + // 14: sizeName
                "\"COLOR_SORT_ORDER\" INTEGER," + // 15: colorSortOrder
                "\"SIZE_SORT_ORDER\" INTEGER);"); // 16: sizeSortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every goods row; with ifExists false the call fails when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsDb entity) {
        // The statement is reused, so earlier bindings are cleared first and any null field below
        // reaches the table as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        String brandSkuId = entity.getBrandSkuId();
        if (brandSkuId != null) {
            // A null brandSkuId stays unbound and reaches the NOT NULL key as SQL NULL, which
            // makes the insert fail.
            stmt.bindString(1, brandSkuId);
        }

        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(2, brandId);
        }

        String brandSpuId = entity.getBrandSpuId();
        if (brandSpuId != null) {
            stmt.bindString(3, brandSpuId);
        }

        String brandSkcId = entity.getBrandSkcId();
        if (brandSkcId != null) {
            stmt.bindString(4, brandSkcId);
        }

        String childBrandId = entity.getChildBrandId();
        if (childBrandId != null) {
            stmt.bindString(5, childBrandId);
        }

        String childBrandName = entity.getChildBrandName();
        if (childBrandName != null) {
            stmt.bindString(6, childBrandName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String spuMerchantCode = entity.getSpuMerchantCode();
        if (spuMerchantCode != null) {
            stmt.bindString(8, spuMerchantCode);
        }

        String merchantCode = entity.getMerchantCode();
        if (merchantCode != null) {
            stmt.bindString(9, merchantCode);
        }

        String standardCode = entity.getStandardCode();
        if (standardCode != null) {
            stmt.bindString(10, standardCode);
        }

        String gbCode = entity.getGbCode();
        if (gbCode != null) {
            stmt.bindString(11, gbCode);
        }

        String mainPicUrl = entity.getMainPicUrl();
        if (mainPicUrl != null) {
            stmt.bindString(12, mainPicUrl);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // Statements bind whole numbers only as long, so the Integer is widened; a status of 2
            // is bound as 2L at parameter 13, ordinal 12.
            stmt.bindLong(13, status);
        }

        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(14, colorName);
        }

        String sizeName = entity.getSizeName();
        if (sizeName != null) {
            stmt.bindString(15, sizeName);
        }

        Integer colorSortOrder = entity.getColorSortOrder();
        if (colorSortOrder != null) {
            stmt.bindLong(16, colorSortOrder);
        }

        Integer sizeSortOrder = entity.getSizeSortOrder();
        if (sizeSortOrder != null) {
            // Parameter 17 is the last one, ordinal 16; the number of parameters must equal the
            // seventeen columns of createTable.
            stmt.bindLong(17, sizeSortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsDb entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type; the
        // two must change together.
        stmt.clearBindings();

        String brandSkuId = entity.getBrandSkuId();
        if (brandSkuId != null) {
            stmt.bindString(1, brandSkuId);
        }

        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(2, brandId);
        }

        String brandSpuId = entity.getBrandSpuId();
        if (brandSpuId != null) {
            stmt.bindString(3, brandSpuId);
        }

        String brandSkcId = entity.getBrandSkcId();
        if (brandSkcId != null) {
            stmt.bindString(4, brandSkcId);
        }

        String childBrandId = entity.getChildBrandId();
        if (childBrandId != null) {
            stmt.bindString(5, childBrandId);
        }

        String childBrandName = entity.getChildBrandName();
        if (childBrandName != null) {
            stmt.bindString(6, childBrandName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String spuMerchantCode = entity.getSpuMerchantCode();
        if (spuMerchantCode != null) {
            stmt.bindString(8, spuMerchantCode);
        }

        String merchantCode = entity.getMerchantCode();
        if (merchantCode != null) {
            stmt.bindString(9, merchantCode);
        }

        String standardCode = entity.getStandardCode();
        if (standardCode != null) {
            stmt.bindString(10, standardCode);
        }

        String gbCode = entity.getGbCode();
        if (gbCode != null) {
            stmt.bindString(11, gbCode);
        }

        String mainPicUrl = entity.getMainPicUrl();
        if (mainPicUrl != null) {
            stmt.bindString(12, mainPicUrl);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }

        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(14, colorName);
        }

        String sizeName = entity.getSizeName();
        if (sizeName != null) {
            stmt.bindString(15, sizeName);
        }

        Integer colorSortOrder = entity.getColorSortOrder();
        if (colorSortOrder != null) {
            stmt.bindLong(16, colorSortOrder);
        }

        Integer sizeSortOrder = entity.getSizeSortOrder();
        if (sizeSortOrder != null) {
            stmt.bindLong(17, sizeSortOrder);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the string key from the first of this entity's columns, which starts at offset; it
        // is null only when the row holds NULL there.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GoodsDb readEntity(Cursor cursor, int offset) {
        // Builds a new object from seventeen consecutive columns starting at offset, in the
        // GoodsDb constructor's parameter order. isNull is checked first because getInt on a NULL
        // column returns 0, which would turn a missing status or sort order into 0; with the check
        // it stays null.
        GoodsDb entity = new GoodsDb( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // brandSkuId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brandId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brandSpuId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brandSkcId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // childBrandId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // childBrandName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // spuMerchantCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // merchantCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // standardCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gbCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mainPicUrl
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // colorName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sizeName
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // colorSortOrder
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // sizeSortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GoodsDb entity, int offset) {
        // Refreshes an existing object field by field from the row, including its key, using the
        // same offsets as the constructor form above.
        entity.setBrandSkuId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBrandId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrandSpuId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandSkcId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChildBrandId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChildBrandName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSpuMerchantCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMerchantCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStandardCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGbCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMainPicUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // The Integer columns use the same null check, so a NULL status gives null and not 0.
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setColorName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSizeName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setColorSortOrder(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSizeSortOrder(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GoodsDb entity, long rowId) {
        // The rowid from SQLite is ignored because this table's key is the text brandSkuId, which
        // is returned unchanged; an insert of brandSkuId "A1" that lands at rowid 7 still reports
        // the key "A1".
        return entity.getBrandSkuId();
    }
    
    @Override
    public String getKey(GoodsDb entity) {
        if(entity != null) {
            // Null both for a null entity and for one whose brandSkuId is not set.
            return entity.getBrandSkuId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GoodsDb entity) {
        // True once brandSkuId is set; nothing in this class generates it.
        return entity.getBrandSkuId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updating existing goods rows by their brandSkuId.
        return true;
    }
    
}
