/*
 * Uploads one image file as a multipart form to the upload endpoint with the fixed tenant header
 * and the current bearer token, then hands the request and the caller's handler to
 * OkhttpUtils.stringRequest.
 */
package com.example.auction.dao;

import com.example.auction.app.LoginManager;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.OkhttpUtils;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FileDao {

    /**
     * 上传图片（multipart，字段 file）
     */
    public static void upload(File file, UIHandler handler) {
        Headers headers = new Headers.Builder()
                .add("TENANT-ID", "2")
                .add("Authorization", "Bearer " + LoginManager.getInstance().getUserEntity().getAccess_token())
                .build();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url(UrlUtils.online + "/customer/file/upload")
                .headers(headers)
                .post(body)
                .build();
        OkhttpUtils.stringRequest(request, handler);
    }
}
