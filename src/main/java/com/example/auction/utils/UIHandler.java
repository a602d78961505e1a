/*
 * Callback pair that receives a request's Result; an exception thrown from onSuccess makes
 * OkhttpUtils also call onError.
 */
package com.example.auction.utils;

import com.example.auction.utils.httputils.Result;

public interface UIHandler<T> {
    void onSuccess(Result<T> result) throws Exception;

    void onError(Result<T> result);
}
