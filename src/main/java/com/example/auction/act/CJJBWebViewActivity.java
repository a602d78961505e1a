/*
 * Downloads a PDF price table from the URL passed in the cjjb extra and shows it in a PDFView;
 * without that extra the screen stays empty. On Android 6.0 and later the storage write permission
 * is checked first. If it is missing, it is requested, and the download starts from
 * onRequestPermissionsResult instead of onCreate. The download callback writes the response to a
 * file in the external storage root and then loads that file into the viewer.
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

public class CJJBWebViewActivity extends BaseActivity {

    private PDFView pdfView;
    private String fileName = "成交价表";
    private String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath();
    String pdfUrl = "http://www.auction-house.example/downloads/prices/907.pdf";
    String cjjb;

    /**
     * All three permissions are requested together, but only the write permission at index 1 is
     * checked before downloading.
     */
    private static String[] PERMISSIONS_STORAGE={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_tencent_layout);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        setTitle(this, "成交价表");
        cjjb = getIntent().getStringExtra("cjjb");
        if (cjjb == null){
            return;
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(this,PERMISSIONS_STORAGE[1])!= PackageManager.PERMISSION_GRANTED){
                //未获取存储权限 开始获取权限
                startRequestPermission();
            }else {
                //已经获取权限
                downLoadFile(cjjb);
            }
        }else {
            downLoadFile(cjjb);
        }
    }

    /**
     * 请求存储权限
     */
    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,321);
    }


    /**
     * The parameter shadows the pdfUrl field, so the URL passed in is the one fetched.
     */
    public void downLoadFile(String pdfUrl) {
        HttpOkhUtils.getInstance().download(pdfUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();

                /**
                 * 这里没有处理pdf文件已经存在的情况  重新下载
                 */
                FileOutputStream fos = new FileOutputStream(new File(fileUrl + File.separator + fileName));
                // The body is copied in 2 KB chunks; the FileOutputStream is opened without
                // append, so a file left by an earlier run is overwritten.
                byte[] buffer = new byte[2 * 1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.flush();
                fos.close();
                // The viewer reads the same path just written, starting at page 0 with annotations
                // rendered and no scroll handle.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.fromFile(new File(fileUrl + File.separator + fileName))
                                .defaultPage(0)
                                .enableAnnotationRendering(true)
                                .scrollHandle(null)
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
        // 321 matches the request code used in startRequestPermission; only the first result,
        // which belongs to READ_EXTERNAL_STORAGE, decides whether to download.
        if(requestCode==321){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                //已获取到权限
                if(grantResults.length==0||grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this,"权限获取成功",Toast.LENGTH_SHORT).show();
                    downLoadFile(cjjb);
                }else {
                    //检查是否勾选 不在提醒
                    if(!shouldShowRequestPermissionRationale(permissions[0])){
                        Toast.makeText(this,"存储权限被拒绝",Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(this,"存储权限被拒绝",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

}
