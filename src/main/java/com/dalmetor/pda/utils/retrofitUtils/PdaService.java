/*
 * Declares the HTTP endpoints of the mobile backend as a Retrofit interface, which RetrofitWrapper
 * turns into a working client for PdaTaskApi. Each method returns an RxJava Observable of a
 * ResultDto envelope, so no request is sent until something subscribes, and HttpResultFunc later
 * unwraps the envelope. Form-encoded POST methods send their @Field arguments in the request body,
 * while the GET methods append @Query arguments to the URL. Retrofit leaves null arguments out of
 * the request. The paths start with a slash, so Retrofit resolves them from the host root of the
 * base URL and drops any path the base URL carries.
 */
package com.dalmetor.pda.utils.retrofitUtils;

import com.dalmetor.pda.entity.BillDto;
import com.dalmetor.pda.entity.EntAccountDto;
import com.dalmetor.pda.entity.GoodsSkuBaseDto;
import com.dalmetor.pda.entity.PaginationResult;
import com.dalmetor.pda.entity.ResultDto;
import com.dalmetor.pda.entity.WmsBillAtomPagination;
import com.dalmetor.pda.entity.WmsBillDto;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Endpoints fall into three groups by path prefix: account login and logout under /ent, bill
 * operations under /wms/mbill and SKU lookups under /goodsx/ssku. Calls typed ResultDto<Object>
 * carry no typed payload, so callers mostly care about the success or failure that HttpResultFunc
 * derives from the status. Paging arguments pass straight through, but the order differs:
 * getBillPage takes currentPage before showCount, while downLoadBill takes showCount first.
 * Swapping two Integer arguments would still compile and send the wrong values. The content fields
 * are plain strings sent exactly as the caller builds them.
 */
public interface PdaService {

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("/ent/mobile/login.do")
    Observable<ResultDto<EntAccountDto>> login(@Field("entId") String entId, @Field("username") String username,
                                               @Field("password") String password,
                                               @Field("sysCode") String sysCode,
                                               @Field("sysVersion") String sysVersion);

    /**
     * 登出
     */
    @FormUrlEncoded
    @POST("/ent/mobile/logout.do")
    Observable<ResultDto<Object>> logout(@Field("clientId") String clientId,
                                        @Field("clientType") String clientType,
                                        @Field("key") String key);

    /**
     * 账单列表
     */
    @FormUrlEncoded
    @POST("/wms/mbill/get_bill_page.do")
    Observable<ResultDto<WmsBillAtomPagination>> getBillPage(@Field("brandId") String brandId,
                                              @Field("roleId") String roleId,
                                              @Field("accountId") String accountId,
                                              @Field("billCodeLike") String billCodeLike,
                                              @Field("billType") Integer billType,
                                              @Field("currentPage") Integer currentPage,
                                              @Field("showCount") Integer showCount);

    /**
     * 账单详情
     */
    @GET("/wms/mbill/get_bill_by_id.do")
    Observable<ResultDto<WmsBillDto>> getBillDetail(@Query("brandId") String brandId,
                                                    @Query("billId") String billId);

    /**
     * 提交账单
     */
    @FormUrlEncoded
    @POST("/wms/mbill/submit_bill.do")
    Observable<ResultDto<Object>> submitBill(@Field("brandId") String brandId,
                                             @Field("billId") String billId,
                                             @Field("accountId") String accountId,
                                             @Field("diffReason") String diffReason);

    /**
     * 批量更新账单
     */
    @FormUrlEncoded
    @POST("/wms/mbill/batch_bill_item.do")
    Observable<ResultDto<Object>> batchBillItem(@Field("brandId") String brandId,
                                                @Field("billId") String billId,
                                                @Field("accountId") String accountId,
                                                @Field("operationType") Integer operationType,
                                                @Field("content") String content,
                                                @Field("modifyType") Integer modifyType);

    /**
     * 根据条形码/SKU编码 获取商品信息
     */
    @GET("/goodsx/ssku/get_sku_by_code.do")
    Observable<ResultDto<List<GoodsSkuBaseDto>>> getSkuByCode(@Query("brandId") String brandId,
                                                              @Query("code") String code,
                                                              @Query("codeType") String codeType);

    /**
     * 下载商品接口
     */
    @FormUrlEncoded
    @POST("/goodsx/ssku/get_list_by_query.do")
    Observable<ResultDto<PaginationResult<GoodsSkuBaseDto>>> getSkuList(@Field("startModifyDate") String startModifyDate,
                                                                        @Field("currentPage") Integer currentPage,
                                                                        @Field("showCount") Integer showCount);

    /**
     * 下载账单
     */
    @FormUrlEncoded
    @POST("/wms/mbill/down_bill.do")
    Observable<ResultDto<PaginationResult<BillDto>>> downLoadBill(@Field("entId") String entId,
                                                                  @Field("roleId") String roleId,
                                                                  @Field("accountId") String accountId,
                                                                  @Field("showCount") Integer showCount,
                                                                  @Field("currentPage") Integer currentPage,
                                                                  @Field("billSource") Integer billSource,
                                                                  @Field("billType") Integer billType);


    /**
     * 同步账单 /wms/mbill/sync_bill_item.do
     */
    @FormUrlEncoded
    @POST("/wms/mbill/sync_bill_item.do")
    Observable<ResultDto<Object>> syncBill(@Field("entId") String entId,
                                           @Field("billId") String billId,
                                           @Field("accountId") String accountId,
                                           @Field("content") String content);
}
