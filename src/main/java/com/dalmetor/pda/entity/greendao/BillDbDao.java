/*
 * Maps BillDb objects to rows of the SQLite table BILL_DB and back for greenDAO's AbstractDao,
 * keyed by the text column BILL_ID. createTable and dropTable manage the schema. bindValues copies
 * an entity's 24 fields into statement parameters 1 to 24, and readKey and the two readEntity
 * methods read them back from cursor positions offset+0 to offset+23. All of these follow one
 * fixed column order, the one given by the ordinals in Properties, so adding, removing or moving a
 * field means changing the schema string, both bindValues overloads, both readEntity methods and
 * Properties together. The key comes from the entity rather than from SQLite, so an insert leaves
 * the key as it was set and every row needs a non-null billId.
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

import com.dalmetor.pda.entity.db.BillDb;

/** 
 * DAO for table "BILL_DB".
*/
public class BillDbDao extends AbstractDao<BillDb, String> {

    /**
     * Must match the quoted table name written out in the createTable and dropTable SQL; renaming
     * one without the others splits the table from its DAO.
     */
    public static final String TABLENAME = "BILL_DB";

    /**
     * Properties of entity BillDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's position in createTable and its cursor offset in
         * readEntity, and is one less than its bind index: BillId is ordinal 0, read at offset+0
         * and bound as parameter 1.
         */
        public final static Property BillId = new Property(0, String.class, "billId", true, "BILL_ID");
        public final static Property BillCode = new Property(1, String.class, "billCode", false, "BILL_CODE");
        /**
         * BillType, BillSource and BillState are Integer columns, bound with bindLong and read
         * with getInt, so a null field is stored as SQL NULL rather than 0.
         */
        public final static Property BillType = new Property(2, Integer.class, "billType", false, "BILL_TYPE");
        public final static Property BillSource = new Property(3, Integer.class, "billSource", false, "BILL_SOURCE");
        public final static Property BillSourceName = new Property(4, String.class, "billSourceName", false, "BILL_SOURCE_NAME");
        public final static Property BillState = new Property(5, Integer.class, "billState", false, "BILL_STATE");
        public final static Property BillStateName = new Property(6, String.class, "billStateName", false, "BILL_STATE_NAME");
        /**
         * SQLite has no boolean type, so IsHandWork is kept in an INTEGER column as 0 or 1.
         */
        public final static Property IsHandWork = new Property(7, Boolean.class, "isHandWork", false, "IS_HAND_WORK");
        /**
         * BillNum, PaperNum and DiffNum are TEXT, so comparisons and ORDER BY on them work on
         * strings; for example, "10" sorts before "9".
         */
        public final static Property BillNum = new Property(8, String.class, "billNum", false, "BILL_NUM");
        public final static Property PaperNum = new Property(9, String.class, "paperNum", false, "PAPER_NUM");
        public final static Property DiffNum = new Property(10, String.class, "diffNum", false, "DIFF_NUM");
        public final static Property OrigStorageName = new Property(11, String.class, "origStorageName", false, "ORIG_STORAGE_NAME");
        public final static Property TargetStorageName = new Property(12, String.class, "targetStorageName", false, "TARGET_STORAGE_NAME");
        public final static Property ExpCompName = new Property(13, String.class, "expCompName", false, "EXP_COMP_NAME");
        public final static Property ExpOrderNo = new Property(14, String.class, "expOrderNo", false, "EXP_ORDER_NO");
        public final static Property TargetAddress = new Property(15, String.class, "targetAddress", false, "TARGET_ADDRESS");
        public final static Property Linkman = new Property(16, String.class, "linkman", false, "LINKMAN");
        public final static Property LinkPhone = new Property(17, String.class, "linkPhone", false, "LINK_PHONE");
        public final static Property CreateName = new Property(18, String.class, "createName", false, "CREATE_NAME");
        public final static Property CreateDate = new Property(19, String.class, "createDate", false, "CREATE_DATE");
        public final static Property DiffReason = new Property(20, String.class, "diffReason", false, "DIFF_REASON");
        public final static Property BillRemark = new Property(21, String.class, "billRemark", false, "BILL_REMARK");
        public final static Property DownBillCode = new Property(22, String.class, "downBillCode", false, "DOWN_BILL_CODE");
        /**
         * RefBillCode has the last ordinal, 23. A new column would take ordinal 24 and must be
         * appended in that same position in every method here.
         */
        public final static Property RefBillCode = new Property(23, String.class, "refBillCode", false, "REF_BILL_CODE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no owning session.
     */
    public BillDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware form that hands the owning AbstractDaoSession to the base class.
     */
    public BillDbDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "BILL_DB" (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. BILL_ID is TEXT PRIMARY KEY NOT NULL, so SQLite
        // rejects an insert whose billId is null, and a second row with an existing billId
        // conflicts.
        db.execSQL("CREATE TABLE " + constraint + "\"BILL_DB\" (" + //
                "\"BILL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: billId
                "\"BILL_CODE\" TEXT," + // 1: billCode
                "\"BILL_TYPE\" INTEGER," + // 2: billType
                "\"BILL_SOURCE\" INTEGER," + // 3: billSource
                "\"BILL_SOURCE_NAME\" TEXT," + // 4: billSourceName
                "\"BILL_STATE\" INTEGER," + // 5: billState
                "\"BILL_STATE_NAME\" TEXT," + // 6: billStateName
                "\"IS_HAND_WORK\" INTEGER," + // 7: isHandWork
                "\"BILL_NUM\" TEXT," + // 8: billNum
                "\"PAPER_NUM\" TEXT," + // 9: paperNum
                "\"DIFF_NUM\" TEXT," + // 10: diffNum
                "\"ORIG_STORAGE_NAME\" TEXT," + // 11: origStorageName
                "\"TARGET_STORAGE_NAME\" TEXT," + // 12: targetStorageName
                "\"EXP_COMP_NAME\" TEXT," + // 13: expCompName
                "\"EXP_ORDER_NO\" TEXT," + // 14: expOrderNo
                "\"TARGET_ADDRESS\" TEXT," + // 15: targetAddress
                "\"LINKMAN\" TEXT," + // 16: linkman
                "\"LINK_PHONE\" TEXT," + // 17: linkPhone
                "\"CREATE_NAME\" TEXT," + // 18: createName
                "\"CREATE_DATE\" TEXT," + // 19: createDate
                "\"DIFF_REASON\" TEXT," + // 20: diffReason
                "\"BILL_REMARK\" TEXT," + // 21: billRemark
                "\"DOWN_BILL_CODE\" TEXT," + // 22: downBillCode
                "\"REF_BILL_CODE\" TEXT);"); // 23: refBillCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true
        // the drop is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BILL_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BillDb entity) {
        // Resets every parameter to NULL first, so a parameter skipped below for a null field is
        // NULL rather than a value left from an earlier entity bound to the same statement.
        stmt.clearBindings();

        // Parameters are 1-based, so each field binds at its Property ordinal plus one. A null
        // field is simply not bound and stays NULL.
        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(1, billId);
        }

        String billCode = entity.getBillCode();
        if (billCode != null) {
            stmt.bindString(2, billCode);
        }

        Integer billType = entity.getBillType();
        if (billType != null) {
            // The Integer is unboxed and widened to long for bindLong; a null value skips the
            // bind.
            stmt.bindLong(3, billType);
        }

        Integer billSource = entity.getBillSource();
        if (billSource != null) {
            stmt.bindLong(4, billSource);
        }

        String billSourceName = entity.getBillSourceName();
        if (billSourceName != null) {
            stmt.bindString(5, billSourceName);
        }

        Integer billState = entity.getBillState();
        if (billState != null) {
            stmt.bindLong(6, billState);
        }

        String billStateName = entity.getBillStateName();
        if (billStateName != null) {
            stmt.bindString(7, billStateName);
        }

        // IS_HAND_WORK is bound without a null test: true becomes 1 and false becomes 0, so this
        // method does not leave that column NULL.
        stmt.bindLong(8, entity.getIsHandWork() ? 1L: 0L);

        String billNum = entity.getBillNum();
        if (billNum != null) {
            stmt.bindString(9, billNum);
        }

        String paperNum = entity.getPaperNum();
        if (paperNum != null) {
            stmt.bindString(10, paperNum);
        }

        String diffNum = entity.getDiffNum();
        if (diffNum != null) {
            stmt.bindString(11, diffNum);
        }

        String origStorageName = entity.getOrigStorageName();
        if (origStorageName != null) {
            stmt.bindString(12, origStorageName);
        }

        String targetStorageName = entity.getTargetStorageName();
        if (targetStorageName != null) {
            stmt.bindString(13, targetStorageName);
        }

        String expCompName = entity.getExpCompName();
        if (expCompName != null) {
            stmt.bindString(14, expCompName);
        }

        String expOrderNo = entity.getExpOrderNo();
        if (expOrderNo != null) {
            stmt.bindString(15, expOrderNo);
        }

        String targetAddress = entity.getTargetAddress();
        if (targetAddress != null) {
            stmt.bindString(16, targetAddress);
        }

        String linkman = entity.getLinkman();
        if (linkman != null) {
            stmt.bindString(17, linkman);
        }

        String linkPhone = entity.getLinkPhone();
        if (linkPhone != null) {
            stmt.bindString(18, linkPhone);
        }

        String createName = entity.getCreateName();
        if (createName != null) {
            stmt.bindString(19, createName);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(20, createDate);
        }

        String diffReason = entity.getDiffReason();
        if (diffReason != null) {
            stmt.bindString(21, diffReason);
        }

        String billRemark = entity.getBillRemark();
        if (billRemark != null) {
            stmt.bindString(22, billRemark);
        }

        String downBillCode = entity.getDownBillCode();
        if (downBillCode != null) {
            stmt.bindString(23, downBillCode);
        }

        String refBillCode = entity.getRefBillCode();
        if (refBillCode != null) {
            // Parameter 24 is the last one and lines up with REF_BILL_CODE, the 24th column in
            // createTable.
            stmt.bindString(24, refBillCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BillDb entity) {
        stmt.clearBindings();

        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(1, billId);
        }

        String billCode = entity.getBillCode();
        if (billCode != null) {
            stmt.bindString(2, billCode);
        }

        Integer billType = entity.getBillType();
        if (billType != null) {
            stmt.bindLong(3, billType);
        }

        Integer billSource = entity.getBillSource();
        if (billSource != null) {
            stmt.bindLong(4, billSource);
        }

        String billSourceName = entity.getBillSourceName();
        if (billSourceName != null) {
            stmt.bindString(5, billSourceName);
        }

        Integer billState = entity.getBillState();
        if (billState != null) {
            stmt.bindLong(6, billState);
        }

        String billStateName = entity.getBillStateName();
        if (billStateName != null) {
            stmt.bindString(7, billStateName);
        }

        stmt.bindLong(8, entity.getIsHandWork() ? 1L: 0L);

        String billNum = entity.getBillNum();
        if (billNum != null) {
            stmt.bindString(9, billNum);
        }

        String paperNum = entity.getPaperNum();
        if (paperNum != null) {
            stmt.bindString(10, paperNum);
        }

        String diffNum = entity.getDiffNum();
        if (diffNum != null) {
            stmt.bindString(11, diffNum);
        }

        String origStorageName = entity.getOrigStorageName();
        if (origStorageName != null) {
            stmt.bindString(12, origStorageName);
        }

        String targetStorageName = entity.getTargetStorageName();
        if (targetStorageName != null) {
            stmt.bindString(13, targetStorageName);
        }

        String expCompName = entity.getExpCompName();
        if (expCompName != null) {
            stmt.bindString(14, expCompName);
        }

        String expOrderNo = entity.getExpOrderNo();
        if (expOrderNo != null) {
            stmt.bindString(15, expOrderNo);
        }

        String targetAddress = entity.getTargetAddress();
        if (targetAddress != null) {
            stmt.bindString(16, targetAddress);
        }

        String linkman = entity.getLinkman();
        if (linkman != null) {
            stmt.bindString(17, linkman);
        }

        String linkPhone = entity.getLinkPhone();
        if (linkPhone != null) {
            stmt.bindString(18, linkPhone);
        }

        String createName = entity.getCreateName();
        if (createName != null) {
            stmt.bindString(19, createName);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(20, createDate);
        }

        String diffReason = entity.getDiffReason();
        if (diffReason != null) {
            stmt.bindString(21, diffReason);
        }

        String billRemark = entity.getBillRemark();
        if (billRemark != null) {
            stmt.bindString(22, billRemark);
        }

        String downBillCode = entity.getDownBillCode();
        if (downBillCode != null) {
            stmt.bindString(23, downBillCode);
        }

        String refBillCode = entity.getRefBillCode();
        if (refBillCode != null) {
            stmt.bindString(24, refBillCode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is not zero when the row
        // is read from a wider result. The key is that first column, and a NULL there comes back
        // as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BillDb readEntity(Cursor cursor, int offset) {
        // Builds a new BillDb through its 24-argument constructor, passing the arguments in
        // ordinal order. Each column is checked with isNull first, so NULL becomes a null field
        // instead of getInt's 0. IS_HAND_WORK is read with getShort and compared with 0: stored 1
        // gives true, 0 gives false, and NULL gives null.
        BillDb entity = new BillDb( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // billId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // billCode
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // billType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // billSource
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // billSourceName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // billState
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // billStateName
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isHandWork
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // billNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // paperNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // diffNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // origStorageName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // targetStorageName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // expCompName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // expOrderNo
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // targetAddress
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // linkman
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // linkPhone
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // createDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // diffReason
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // billRemark
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // downBillCode
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // refBillCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BillDb entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor form above, so the two methods must change together.
        entity.setBillId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBillCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBillType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBillSource(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBillSourceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBillState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBillStateName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero value reads as true; a NULL column passes null to setIsHandWork.
        entity.setIsHandWork(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setBillNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPaperNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDiffNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrigStorageName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTargetStorageName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExpCompName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExpOrderNo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTargetAddress(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLinkman(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLinkPhone(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreateName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreateDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDiffReason(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBillRemark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDownBillCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRefBillCode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BillDb entity, long rowId) {
        // rowId is ignored because the key is the entity's own billId text, not the SQLite row id,
        // so an insert does not change the entity's key.
        return entity.getBillId();
    }
    
    @Override
    public String getKey(BillDb entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getBillId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BillDb entity) {
        // True once billId is set. Unlike getKey, this dereferences the entity, so the argument
        // must not be null.
        return entity.getBillId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on BillDb rows, matched by BILL_ID.
        return true;
    }
    
}
