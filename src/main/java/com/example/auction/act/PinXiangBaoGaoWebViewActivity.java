/*
 * Shows a condition report as a PDF. It takes the report URL from the launching intent and makes
 * sure storage permission is granted. It then downloads the bytes to a fixed file in external
 * storage and loads that file into a PDFView. onCreate either starts the download at once or first
 * requests permissions. In the second case onRequestPermissionsResult starts the download when the
 * first requested permission comes back granted, reusing the URL kept in qualityReportUrl.
 */
package com.example.auction.act;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.auction.R;
import com.example.auction.utils.HttpOkhUtils;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 品相报告
 */
public class PinXiangBaoGaoWebViewActivity extends BaseActivity {
    /**
     * Report URL taken from the qualityReportUrl intent extra; it is kept so the permission
     * callback can start the same download later.
     */
    String qualityReportUrl;
    private PDFView pdfView;  //打开PDF的控件

    /**
     * All three are requested together under code 321; onCreate checks only index 1 (write), while
     * the result for index 0 (read) decides whether the download runs.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"};

    private String fileName = "品相报告";

    /**
     * Every download writes to the same path, fileUrl + separator + fileName, so each report
     * replaces the previous one on disk.
     */
    private String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath();//本地存放目录


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.webview_tencent_layout);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        setTitle(this, "品相报告");
        qualityReportUrl = getIntent().getStringExtra("qualityReportUrl");
        // Runtime permissions exist only from API 23, so older devices download straight away; a
        // checkSelfPermission result other than 0 (PERMISSION_GRANTED) means the prompt must be
        // shown first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();   //当没有读写权限就要请求权限
            } else {
                downLoadFile(qualityReportUrl);
            }
        } else {
            downLoadFile(qualityReportUrl);
        }

    }

    private void startRequestPermission() {
        // The code 321 must match the one tested in onRequestPermissionsResult, or the download
        // never starts after the prompt.
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 321);
    }


    public void downLoadFile(String url) {
        HttpOkhUtils.getInstance().download(url,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is copied in 2048-byte chunks until read returns -1, then
                        // flushed and closed so the PDF view reads a complete file from the same
                        // path.
                        InputStream is = response.body().byteStream();
                        FileOutputStream fos = new FileOutputStream(new File(fileUrl + File.separator + fileName));
                        byte[] buf = new byte[2048];
                        int len=0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        fos.close();
                        // Opens the file just written at page 0, with annotations rendered and no
                        // scroll handle, then resets the zoom.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.fromFile(new File(fileUrl + File.separator + fileName))
                                        .defaultPage(0)//默认首页
                                        .enableAnnotationRendering(true)//增加注释内容
                                        .scrollHandle(null)//页脚
                                        .load();
                                pdfView.resetZoom();
                            }
                        });
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 321 is handled. A non-zero first result is a denial and shows the same
        // toast whether or not a rationale could be shown. An empty results array falls to the
        // else branch and still starts the download.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();

                downLoadFile(qualityReportUrl);
            }
        }
    }
}
