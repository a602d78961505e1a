/*
 * Downloads a file through HttpOkhUtils to downloadDir/fileName and reports to a CallBack. The
 * response is handled in the OkHttp callback, and every progress, success and error call is posted
 * through a Handler on the main looper, so callers can update views directly. start launches the
 * request. save streams the body to disk, reports progress only when the whole percentage changes,
 * and ends with a final 100 followed by onSuccess.
 */
package com.example.auction.app.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.auction.utils.HttpOkhUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件（新版本 apk）到 downloadDir/fileName；在后台线程下载，进度、成功、失败回调在主线程
 */
public class DownloadTask {

    public interface CallBack {
        void onSuccess();

        void onError(String message);

        void onProgreeChanage(int percent);
    }

    private final String url;
    private final String downloadDir;
    private final String fileName;
    private final CallBack callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param extra 调用方传入的附加参数（目前都为空串，不使用）
     */
    public DownloadTask(Context context, String url, String downloadDir, String fileName, CallBack callBack, String extra) {
        this.url = url;
        this.downloadDir = downloadDir;
        this.fileName = fileName;
        this.callBack = callBack;
    }

    public void start() {
        try {
            HttpOkhUtils.getInstance().download(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError("下载失败");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    save(response);
                }
            });
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException while starting the download, such as a malformed URL, is
            // reported as an address error instead of propagating.
            postError("下载地址错误");
        }
    }

    private void save(Response response) {
        ResponseBody body = response.body();
        // A non-success status or a missing body closes the response and reports failure before
        // any directory or file is created.
        if (!response.isSuccessful() || body == null) {
            response.close();
            postError("下载失败");
            return;
        }
        File dir = new File(downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // contentLength is -1 when the server sends no length. In that case the total > 0 check
        // below suppresses progress, and only the final 100 is reported.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Example: done 3,500,000 of total 10,000,000 gives 350,000,000 / 10,000,000 =
                    // 35. Multiplying in long before the int cast keeps done * 100 from
                    // overflowing on large files.
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProgreeChanage(percent);
                            }
                        });
                    }
                }
            }
            os.flush();
        } catch (IOException e) {
            // The partial file is deleted on a read or write failure, so a truncated download is
            // not left at the target path.
            file.delete();
            postError("下载失败");
            return;
        } finally {
            response.close();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onProgreeChanage(100);
                callBack.onSuccess();
            }
        });
    }

    private void postError(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(message);
            }
        });
    }
}
