/*
 * Static helpers over the local greenDAO database. Each call takes a DAO from
 * Session.getInstance(context) and runs one query or write against goods, bills, bill goods lines
 * or scan records. Goods arrive as GoodsSkuBaseDto objects and are copied into GoodsDb rows before
 * storing. Bills and bill lines are inserted only when their key is absent, and bill lists are
 * filtered by type and a code substring and then paged. saveBillInfoDb replaces a bill's counts,
 * lines and scans as one operation and reinstates the earlier rows if any step throws.
 */
package com.dalmetor.pda.utils;

import android.content.Context;

import com.dalmetor.pda.entity.GoodsSkuBaseDto;
import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.entity.db.BillGoodsDb;
import com.dalmetor.pda.entity.db.BillScanDb;
import com.dalmetor.pda.entity.db.GoodsDb;
import com.dalmetor.pda.entity.greendao.BillDbDao;
import com.dalmetor.pda.entity.greendao.BillGoodsDbDao;
import com.dalmetor.pda.entity.greendao.BillScanDbDao;
import com.dalmetor.pda.entity.greendao.GoodsDbDao;
import com.dalmetor.pda.entity.greendao.Session;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBApi {

    /**
     * Plain insert: greenDAO throws if a row with the same key already exists. The key is
     * brandSkuId, as getGoodsWithId loads by it. insertOrReplaceGoodsList overwrites instead of
     * failing.
     */
    public static void insertGoods(GoodsSkuBaseDto goodsSkuBaseDto, Context context) {
        GoodsDbDao goodsDbDao = Session.getInstance(context).getGoodsDbDao();
        GoodsDb goodsDb = transToGoodsDb(goodsSkuBaseDto);
        goodsDbDao.insert(goodsDb);
    }

    /**
     * Converts every DTO first, then writes the whole list in one transaction and replaces rows
     * whose key already exists, so storing the same goods twice updates them rather than failing.
     */
    public static void insertOrReplaceGoodsList(List<GoodsSkuBaseDto> goodsSkuBaseDtos, Context context) {
        GoodsDbDao goodsDbDao = Session.getInstance(context).getGoodsDbDao();
        List<GoodsDb> goodsDbs = transToGoodsDbs(goodsSkuBaseDtos);
        goodsDbDao.insertOrReplaceInTx(goodsDbs);
    }

    /**
     * 清空商品信息表
     */
    public static void clearGoods(Context context) {
        // Removes every goods row; getGoodsTotal returns 0 afterwards.
        GoodsDbDao goodsDbDao = Session.getInstance(context).getGoodsDbDao();
        goodsDbDao.deleteAll();
    }

    /**
     * 根据条码获取商品信息
     */
    public static GoodsDb getGoodsWithCode(Context context, String scanCode) {
        GoodsDb goodsDb = null;
        GoodsDbDao goodsDbDao = Session.getInstance(context).getGoodsDbDao();
        QueryBuilder<GoodsDb> qb = goodsDbDao.queryBuilder();
        // The scanned code is compared with three barcode columns joined by OR. When several goods
        // match, the first row the query returns is used, and null means no match.
        List<GoodsDb> goodsDbList = qb.where(qb.or(GoodsDbDao.Properties.StandardCode.eq(scanCode),GoodsDbDao.Properties.GbCode.eq(scanCode),GoodsDbDao.Properties.MerchantCode.eq(scanCode))).list();
        if (goodsDbList != null && goodsDbList.size() > 0) {
            goodsDb = goodsDbList.get(0);
        }
        return goodsDb;
    }

    /**
     * 根据brandSkuId获取商品信息
     */
    public static GoodsDb getGoodsWithId(Context context, String brandSkuId) {
        GoodsDbDao goodsDbDao = Session.getInstance(context).getGoodsDbDao();
        // Looks up by primary key and returns null when no goods row has this id.
        return goodsDbDao.load(brandSkuId);
    }

    /**
     * 获取商品总数量
     */
    public static long getGoodsTotal(Context context) {
        GoodsDbDao goodsDbDao = Session.getInstance(context).getGoodsDbDao();
        return goodsDbDao.count();
    }

    /**
     * Copies 17 fields one to one from the DTO; transToGoodsDbs applies it to every element in
     * list order.
     */
    private static GoodsDb transToGoodsDb(GoodsSkuBaseDto goodsSkuBaseDto) {
        GoodsDb goodsDb = new GoodsDb();
        goodsDb.setBrandSkuId(goodsSkuBaseDto.getBrandSkuId());
        goodsDb.setBrandId(goodsSkuBaseDto.getBrandId());
        goodsDb.setBrandSpuId(goodsSkuBaseDto.getBrandSpuId());
        goodsDb.setBrandSkcId(goodsSkuBaseDto.getBrandSkcId());
        goodsDb.setChildBrandId(goodsSkuBaseDto.getChildBrandId());
        goodsDb.setChildBrandName(goodsSkuBaseDto.getChildBrandName());
        goodsDb.setTitle(goodsSkuBaseDto.getTitle());
        goodsDb.setSpuMerchantCode(goodsSkuBaseDto.getSpuMerchantCode());
        goodsDb.setMerchantCode(goodsSkuBaseDto.getMerchantCode());
        goodsDb.setStandardCode(goodsSkuBaseDto.getStandardCode());
        goodsDb.setGbCode(goodsSkuBaseDto.getGbCode());
        goodsDb.setMainPicUrl(goodsSkuBaseDto.getMainPicUrl());
        goodsDb.setStatus(goodsSkuBaseDto.getStatus());
        goodsDb.setColorName(goodsSkuBaseDto.getColorName());
        goodsDb.setSizeName(goodsSkuBaseDto.getSizeName());
        goodsDb.setColorSortOrder(goodsSkuBaseDto.getColorSortOrder());
        goodsDb.setSizeSortOrder(goodsSkuBaseDto.getSizeSortOrder());
        return goodsDb;
    }

    private static List<GoodsDb> transToGoodsDbs(List<GoodsSkuBaseDto> goodsSkuBaseDtos) {
        List<GoodsDb> goodsDbs = new ArrayList<>();
        for (GoodsSkuBaseDto goodsSkuBaseDto : goodsSkuBaseDtos) {
            goodsDbs.add(transToGoodsDb(goodsSkuBaseDto));
        }
        return goodsDbs;
    }

    public static long getBillTotal(Context context, Integer billType, String keyword) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        // A keyword that StringUtil.isNull rejects becomes "", so the pattern is "%%" and every
        // bill of the type with a non-null code is counted. Keyword "12" matches codes containing
        // 12 anywhere, and a % or _ inside the keyword acts as a wildcard.
        String keywordStr = StringUtil.isNull(keyword) ? "" : keyword;
        // Uses the same filter as getBillList, so this total matches the rows its pages cover.
        return billDbDao.queryBuilder()
                .where(BillDbDao.Properties.BillType.eq(billType), BillDbDao.Properties.BillCode.like("%" + keywordStr + "%"))
                .count();
    }

    //插入单据列表
    public static void insertBillList(List<BillDb> billDbs, Context context) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        // An existing local row is left untouched rather than overwritten. A bill repeated within
        // the list is inserted once, because the second load finds the first copy.
        for (BillDb billDb : billDbs) {
            if (billDbDao.load(billDb.getBillId()) == null) {
                billDbDao.insert(billDb);
            }
        }
    }

    public static void updateBill(BillDb billDb, Context context) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        billDbDao.update(billDb);
    }

    public static void deleteBill(BillDb billDb, Context context) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        // Removes only the bill row; its goods lines and scan records stay in their tables.
        billDbDao.deleteByKey(billDb.getBillId());
    }

    public static void deleteBillAndGoods(Context context, List<BillDb> billDbs) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        BillGoodsDbDao billGoodsDbDao = Session.getInstance(context).getBillGoodsDbDao();
        // For each bill, deletes the header row and then its goods lines by billId; scan records
        // are not removed here.
        for (BillDb billDb : billDbs) {
            billDbDao.deleteByKey(billDb.getBillId());
            List<BillGoodsDb> billGoodsDbs = billGoodsDbDao.queryBuilder().where(BillGoodsDbDao.Properties.BillId.eq(billDb.getBillId())).list();
            billGoodsDbDao.deleteInTx(billGoodsDbs);
        }
    }

    /**
     * Returns null when no bill has this id.
     */
    public static BillDb getBill(Context context, String billId) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        return billDbDao.load(billId);
    }

    public static List<BillDb> getBillList(Context context, Integer billType, String keyword, int currentPage, int showCount) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        String keywordStr = StringUtil.isNull(keyword) ? "" : keyword;
        // Pages count from 1: currentPage 3 with showCount 20 skips 40 rows and returns up to 20
        // bills, newest CreateDate first.
        return billDbDao.queryBuilder()
                .where(BillDbDao.Properties.BillType.eq(billType), BillDbDao.Properties.BillCode.like("%" + keywordStr + "%"))
                .offset((currentPage - 1) * showCount)
                .limit(showCount)
                .orderDesc(BillDbDao.Properties.CreateDate)
                .list();
    }

    /**
     * No keyword filter, ordering or paging; every bill of the type is returned.
     */
    public static List<BillDb> getBillAll(Context context, Integer billType) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        return billDbDao.queryBuilder()
                .where(BillDbDao.Properties.BillType.eq(billType))
                .list();
    }

    public static void clearBill(Context context) {
        // Deletes every bill header of all types; goods lines and scan records are untouched.
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        billDbDao.deleteAll();
    }

    //删除指定类型中已提交(状态5)的单据
    public static void clearBillSubmittedWithType(Context context, Integer billType) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        // Only the bill headers are deleted; goods lines and scans of these bills remain.
        List<BillDb> billDbs = billDbDao.queryBuilder()
                .where(BillDbDao.Properties.BillType.eq(billType), BillDbDao.Properties.BillState.eq(5))
                .list();
        billDbDao.deleteInTx(billDbs);
    }

    //新增插单据商品列表
    public static void insertBillGoods(Context context, List<BillGoodsDb> billGoodsDbs) {
        BillGoodsDbDao billGoodsDbDao = Session.getInstance(context).getBillGoodsDbDao();
        // Lines whose billItemId key already exists are skipped, so a stored line keeps its local
        // values.
        for (BillGoodsDb billGoodsDb : billGoodsDbs) {
            if (billGoodsDbDao.load(billGoodsDb.getBillItemId()) == null) {
                billGoodsDbDao.insert(billGoodsDb);
            }
        }
    }

    //读取单据商品
    public static List<BillGoodsDb> getBillGoodsList(Context context, String billId) {
        BillGoodsDbDao billGoodsDbDao = Session.getInstance(context).getBillGoodsDbDao();
        // detachAll empties the DAO's identity cache, so the result is built from the current rows
        // rather than from cached objects that may predate a later save.
        billGoodsDbDao.detachAll();//清除缓存
        // Sorted by SpuCode, then ColorSortOrder, then SizeSortOrder, so lines of one SpuCode and
        // colour sit together in size order.
        return billGoodsDbDao.queryBuilder()
                .where(BillGoodsDbDao.Properties.BillId.eq(billId))
                .orderAsc(BillGoodsDbDao.Properties.SpuCode)
                .orderAsc(BillGoodsDbDao.Properties.ColorSortOrder)
                .orderAsc(BillGoodsDbDao.Properties.SizeSortOrder)
                .list();
    }

    public static List<BillGoodsDb> getDiffGoodsList(Context context, String billId) {
        BillGoodsDbDao billGoodsDbDao = Session.getInstance(context).getBillGoodsDbDao();
        billGoodsDbDao.detachAll();//清除缓存
        // Keeps only lines whose DiffNum is not 0. Lines with a null DiffNum are excluded too,
        // because SQL != against NULL is never true.
        return billGoodsDbDao.queryBuilder()
                .where(BillGoodsDbDao.Properties.BillId.eq(billId), BillGoodsDbDao.Properties.DiffNum.notEq(0))
                .orderAsc(BillGoodsDbDao.Properties.SpuCode)
                .orderAsc(BillGoodsDbDao.Properties.ColorSortOrder)
                .orderAsc(BillGoodsDbDao.Properties.SizeSortOrder)
                .list();
    }

    //新增扫描记录
    public static void insertScanDb(Context context, BillScanDb billScanDb) {
        BillScanDbDao billScanDbDao = Session.getInstance(context).getBillScanDbDao();
        // Plain insert, so a record whose key already exists makes greenDAO throw.
        billScanDbDao.insert(billScanDb);
    }

    //删除扫描记录
    public static void deleteScanDb(Context context, BillScanDb billScanDb) {
        BillScanDbDao billScanDbDao = Session.getInstance(context).getBillScanDbDao();
        // Deletes by the entity's key.
        billScanDbDao.delete(billScanDb);
    }

    //删除扫描记录
    public static void deleteScanDbs(Context context, List<BillScanDb> billScanDbs) {
        BillScanDbDao billScanDbDao = Session.getInstance(context).getBillScanDbDao();
        billScanDbDao.deleteInTx(billScanDbs);
    }

    //读取扫描记录
    public static List<BillScanDb> getScanDbs(Context context, String billId) {
        BillScanDbDao billScanDbDao = Session.getInstance(context).getBillScanDbDao();
        // No ordering is applied, so records come back in database order.
        return billScanDbDao.queryBuilder()
                .where(BillScanDbDao.Properties.BillId.eq(billId))
                .list();
    }

    //保存单据相关信息，失败时恢复原数据
    public static void saveBillInfoDb(Context context, String billId, List<BillGoodsDb> billGoodsDbs, List<BillScanDb> billScanDbs, int paperNum, int diffNum) {
        BillDbDao billDbDao = Session.getInstance(context).getBillDbDao();
        // The bill must exist: a null result makes getPaperNum throw NullPointerException before
        // anything is written.
        BillDb billDb = billDbDao.load(billId);
        String prePaperNum = billDb.getPaperNum();
        String preDiffNum = billDb.getDiffNum();

        BillGoodsDbDao billGoodsDbDao = Session.getInstance(context).getBillGoodsDbDao();
        // These snapshots of the current lines, and the scans below, are taken before any write
        // and are what the catch block reinserts.
        List<BillGoodsDb> billGoodsDbList = billGoodsDbDao.queryBuilder()
                .where(BillGoodsDbDao.Properties.BillId.eq(billId))
                .list();

        BillScanDbDao billScanDbDao = Session.getInstance(context).getBillScanDbDao();
        List<BillScanDb> billScanDbList = billScanDbDao.queryBuilder()
                .where(BillScanDbDao.Properties.BillId.eq(billId))
                .list();

        // Each DAO call commits on its own. On an exception, the catch block restores the saved
        // counts, puts back the saved goods lines and scans in place of whatever the bill has by
        // then, and throws the exception on to the caller.
        try {
            // Counts are stored as strings; paperNum 12 becomes "12".
            billDb.setPaperNum("" + paperNum);
            billDb.setDiffNum("" + diffNum);
            billDbDao.update(billDb);
            // Old rows are deleted before the new lists are inserted, so a new line or scan may
            // reuse the key of an old one without a duplicate-key failure.
            billGoodsDbDao.deleteInTx(billGoodsDbList);
            billGoodsDbDao.insertInTx(billGoodsDbs);
            billScanDbDao.deleteInTx(billScanDbList);
            billScanDbDao.insertInTx(billScanDbs);
        } catch (Exception e) {
            billDb.setPaperNum(prePaperNum);
            billDb.setDiffNum(preDiffNum);
            billDbDao.update(billDb);
            billGoodsDbDao.deleteInTx(billGoodsDbDao.queryBuilder().where(BillGoodsDbDao.Properties.BillId.eq(billId)).list());
            billGoodsDbDao.insertInTx(billGoodsDbList);
            billScanDbDao.deleteInTx(billScanDbDao.queryBuilder().where(BillScanDbDao.Properties.BillId.eq(billId)).list());
            billScanDbDao.insertInTx(billScanDbList);
            throw e;
        }
    }
}
