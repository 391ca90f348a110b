/*
 * A greenDAO entity for one stored scan: a generated Long key, the bill it belongs to by billId,
 * the raw scanned code, and the brand SKU and spu ids it matched. ScanOfflineDetailAdapter shows
 * the code and the SKU id.
 */
package com.dalmetor.pda.entity.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class BillScanDb {

    /**
     * Assigned on insert when left null, so a code scanned twice is stored as two rows, not as one
     * row with a count.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * A plain string link to the bill; no relation is declared, so deleting the bill does not
     * remove its scans.
     */
    private String billId;
    private String scanCode;
    private String brandSkuId;
    private String brandSpuId;

    public BillScanDb(Long id, String billId, String scanCode, String brandSkuId, String brandSpuId) {
        this.id = id;
        this.billId = billId;
        this.scanCode = scanCode;
        this.brandSkuId = brandSkuId;
        this.brandSpuId = brandSpuId;
    }

    public BillScanDb() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBillId() {
        return this.billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getScanCode() {
        return this.scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getBrandSkuId() {
        return this.brandSkuId;
    }

    public void setBrandSkuId(String brandSkuId) {
        this.brandSkuId = brandSkuId;
    }

    public String getBrandSpuId() {
        return this.brandSpuId;
    }

    public void setBrandSpuId(String brandSpuId) {
        this.brandSpuId = brandSpuId;
    }
}
