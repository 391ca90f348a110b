/*
 * Unwraps a ResultDto envelope inside an RxJava map, returning its result object when the status
 * is "success" and otherwise throwing an ApiException.
 */
package com.dalmetor.pda.utils.retrofitUtils;

import com.dalmetor.pda.entity.ResultDto;

import rx.functions.Func1;

/**
 *          在有结果类容器的情况下，对结果解析提取，返回结果实体
 */
public class HttpResultFunc<T> implements Func1<ResultDto<T>, T> {
    @Override
    public T call(ResultDto<T> objectHttpResult) {
        String status = objectHttpResult.getStatus();
        String resultCode = objectHttpResult.getResultCode();
        // Any status other than exactly "success", including null, fails. The two special result
        // codes are thrown as their own text so ProgressSubscriber.onError can match them.
        if (!"success".equals(status)) {
            if ("loginfailure".equals(resultCode)){
                throw new ApiException("loginfailure");
            }else if ("kickout".equals(resultCode)){
                throw new ApiException("kickout");
            } else {
                throw new ApiException(objectHttpResult.getExceptionMessage());
            }
        }
        return objectHttpResult.getResultObject();
    }
}
