/*
 * Opens the app's database and holds one DAO for each of the bill, bill goods, bill scan and goods
 * tables. getInstance keeps one shared session, built on a writable database that OpenHelper fills
 * with all four tables when the database is first created. The constructor gives every DAO its own
 * DaoConfig with the same identity scope, then registers each DAO under its entity class so that
 * session-level calls reach the right one.
 */
package com.dalmetor.pda.entity.greendao;

import android.content.Context;

import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.entity.db.BillGoodsDb;
import com.dalmetor.pda.entity.db.BillScanDb;
import com.dalmetor.pda.entity.db.GoodsDb;
import com.dalmetor.pda.utils.ConstantValues;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of the four tables over the database named {@link ConstantValues#DB_NAME}.
 * One shared instance per application context.
 */
public class Session extends AbstractDaoSession {

    /**
     * Passed to OpenHelper as the database version; onCreate runs only when the database is first
     * created.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * The shared session and the application context it was opened with; both are set together and
     * touched only inside the synchronized getInstance.
     */
    private static Session instance;
    private static Context instanceContext;

    private final BillDbDao billDbDao;
    private final BillGoodsDbDao billGoodsDbDao;
    private final BillScanDbDao billScanDbDao;
    private final GoodsDbDao goodsDbDao;

    /**
     * Returns the shared session. It is opened again when called with a different application
     * context than the one it was built for.
     */
    public static synchronized Session getInstance(Context context) {
        // The stored context is compared by reference; when it differs, the old session's database
        // is closed before a new one is opened, so it is not left open.
        Context appContext = context.getApplicationContext();
        if (instance == null || instanceContext != appContext) {
            if (instance != null) {
                instance.getDatabase().close();
            }
            OpenHelper helper = new OpenHelper(appContext, ConstantValues.DB_NAME);
            // IdentityScopeType.Session caches loaded entities by key, so loading the same row
            // twice through this session returns the same object.
            instance = new Session(helper.getWritableDb(), IdentityScopeType.Session);
            instanceContext = appContext;
        }
        return instance;
    }

    /** Creates the underlying database tables. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BillDbDao.createTable(db, ifNotExists);
        BillGoodsDbDao.createTable(db, ifNotExists);
        BillScanDbDao.createTable(db, ifNotExists);
        GoodsDbDao.createTable(db, ifNotExists);
    }

    public Session(Database db, IdentityScopeType type) {
        super(db);

        // Each DAO needs its own DaoConfig for its table and columns; initIdentityScope gives it
        // an entity cache of the requested type.
        DaoConfig billDbDaoConfig = new DaoConfig(db, BillDbDao.class);
        billDbDaoConfig.initIdentityScope(type);

        DaoConfig billGoodsDbDaoConfig = new DaoConfig(db, BillGoodsDbDao.class);
        billGoodsDbDaoConfig.initIdentityScope(type);

        DaoConfig billScanDbDaoConfig = new DaoConfig(db, BillScanDbDao.class);
        billScanDbDaoConfig.initIdentityScope(type);

        DaoConfig goodsDbDaoConfig = new DaoConfig(db, GoodsDbDao.class);
        goodsDbDaoConfig.initIdentityScope(type);

        billDbDao = new BillDbDao(billDbDaoConfig, this);
        billGoodsDbDao = new BillGoodsDbDao(billGoodsDbDaoConfig, this);
        billScanDbDao = new BillScanDbDao(billScanDbDaoConfig, this);
        goodsDbDao = new GoodsDbDao(goodsDbDaoConfig, this);

        // Registration comes after all four DAOs exist and maps each entity class to its DAO,
        // which the session's insert, update, delete and load by entity rely on.
        registerDao(BillDb.class, billDbDao);
        registerDao(BillGoodsDb.class, billGoodsDbDao);
        registerDao(BillScanDb.class, billScanDbDao);
        registerDao(GoodsDb.class, goodsDbDao);
    }

    public BillDbDao getBillDbDao() {
        return billDbDao;
    }

    public BillGoodsDbDao getBillGoodsDbDao() {
        return billGoodsDbDao;
    }

    public BillScanDbDao getBillScanDbDao() {
        return billScanDbDao;
    }

    public GoodsDbDao getGoodsDbDao() {
        return goodsDbDao;
    }

    /** Creates the four tables on first open. Version 1, no migrations. */
    static class OpenHelper extends DatabaseOpenHelper {
        OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new database, in which none of
            // the tables exist yet.
            createAllTables(db, false);
        }
    }
}
