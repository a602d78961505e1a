/*
 * Downloads a payment notice PDF, shows it, and lets the user save an image version to the
 * gallery. onCreate builds the download URL from UrlUtils.online2 plus the "paykey" extra. On API
 * 23 and above without write-storage permission, it requests permissions with code 321, and
 * onRequestPermissionsResult starts the download afterwards; otherwise it downloads at once.
 * downLoadFile streams the response to one fixed file under external storage and loads it into the
 * PDFView on the UI thread. The save button shows the loading dialog and calls getPayNotice, which
 * decodes a base64 image and passes it to saveImageToGallery. The shared loadingDailog field is
 * dismissed and set to null by saveImageToGallery, and onClick rebuilds it when it is null.
 */
package com.example.auction.act;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.auction.R;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.entity.PayNoticeEntity;
import com.example.auction.utils.HttpOkhUtils;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PayNoticeWebViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton img_fanhui;
    private TextView save;
    private TextView title;
    String paykey;
    private PDFView pdfView;
    /**
     * Index 1 (write access) is the one checked in onCreate, while index 0 is the one inspected in
     * the permission result.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };
    /**
     * 文件名称
     */
    private String fileName = "付款通知书";
    /**
     * fileUrl plus fileName gives one fixed path, so each download overwrites the previous file.
     */
    private String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath();// 文件路径
    LoadingDailog loadingDailog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_paynotice_layout);

        // The dialog cannot be cancelled by back or an outside touch, so only the save callbacks
        // close it.
        loadingDailog = new LoadingDailog.Builder(PayNoticeWebViewActivity.this)
                .create();
        loadingDailog.setCancelable(false);
        loadingDailog.setCanceledOnTouchOutside(false);


        pdfView=(PDFView)findViewById(R.id.pdfView);
        title=(TextView)findViewById(R.id.title);
        img_fanhui=(ImageButton)findViewById(R.id.img_fanhui);
        save=(TextView)findViewById(R.id.save);
        img_fanhui.setOnClickListener(this);
        save.setOnClickListener(this);
        Intent intent=getIntent();
        // The key extra is appended to the query string unencoded.
        paykey= UrlUtils.online2+"/jrs/jspYD?key="+intent.getStringExtra("paykey");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            //验证是否许可权限
            if (ContextCompat.checkSelfPermission(this,PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED){
                //申请权限
                startRequestPermission();
            }else {
                downLoadFile(paykey);
            }
        }else {
            downLoadFile(paykey);
        }

    }
    private void startRequestPermission() {
        // The request code 321 must match the check in onRequestPermissionsResult, or the download
        // never starts after the user grants access.
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 321);
    }
    /**
     * 下载文件 并在PDFView控件中打开
     *
     * @param url
     */
    public void downLoadFile(String url) {
        HttpOkhUtils.getInstance().download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                // Each read fills up to 2048 bytes, and only ch bytes are written, so a short
                // final read is copied exactly.
                FileOutputStream fos = new FileOutputStream(new File(fileUrl + File.separator + fileName));
                byte[] buf = new byte[2048];
                int ch = -1;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                }
                fos.flush();
                // File I/O stays in the callback, and only the PDFView calls are posted to the
                // main thread.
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
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the first result is checked, and both denial branches show the same toast.
                // An empty grantResults array falls to the else branch, which reports success and
                // starts the download.
                if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(this, "存储权限被拒绝", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    downLoadFile(paykey);
                }
            }
        }
    }

    private void getPayNotice(){
        FavoriteDao.getPayNotice(new UIHandler() {
            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDailog != null && loadingDailog.isShowing()){
                            loadingDailog.dismiss();
                        }
                        ToastUtils.getToast(PayNoticeWebViewActivity.this,"保存失败");
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson=new Gson();
                            // The response data must carry a base64 image string in its data
                            // field; a null field goes to the failure branch.
                            PayNoticeEntity payNoticeEntity=gson.fromJson(rs.getData().toString(),PayNoticeEntity.class);
                            if (payNoticeEntity.getData()!=null){
                                String base64=payNoticeEntity.getData();
                                Bitmap bit=base64ToPicture(base64);
                                saveImageToGallery(PayNoticeWebViewActivity.this,bit);
                            } else {
                                loadingDailog.dismiss();
                                ToastUtils.getToast(PayNoticeWebViewActivity.this,"保存失败");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            if (loadingDailog != null && loadingDailog.isShowing()){
                                loadingDailog.dismiss();
                            }
                            ToastUtils.getToast(PayNoticeWebViewActivity.this,"保存失败");
                        }

                    }
                });

            }
        });
    }
    public  Bitmap base64ToPicture(String base64) {
        // Base64.DEFAULT accepts standard base64 with line breaks; decodeByteArray returns null
        // when the bytes are not a decodable image.
        byte[] bytess = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytess, 0, bytess.length);
    }
    public void savePictureToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null,null );
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + "/sdcard/namecard/")));

    }
    /**
     * 将图片保存到手机相册
     */
    public  boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"chengxuan";
        File appDir = new File(dirPath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name keeps each save from overwriting earlier ones.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 90; isSuccess only picks the toast, and the MediaStore insert and
            // scan below run either way.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null);
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (isSuccess) {
                if (loadingDailog != null && loadingDailog.isShowing()){
                    loadingDailog.dismiss();
                    // Nulling the field makes the next save click build a fresh dialog.
                    loadingDailog = null;}
                ToastUtils.getToast(context,"图片已保存在手机相册");
                return true;
            } else {
                if (loadingDailog != null && loadingDailog.isShowing()){
                    loadingDailog.dismiss();
                    loadingDailog = null;
                }
                ToastUtils.getToast(context,"保存失败");
                return false;
            }
        } catch (IOException e) {
            if (loadingDailog != null && loadingDailog.isShowing()){
                loadingDailog.dismiss();
                loadingDailog = null;
            }
            ToastUtils.getToast(context,"保存失败");
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_fanhui:
                finish();
                break;
            case R.id.save:
                // The dialog is null after any saveImageToGallery call, so it is rebuilt here
                // before showing.
                if (loadingDailog == null) {
                    loadingDailog = new LoadingDailog.Builder(PayNoticeWebViewActivity.this)
                            .create();
                    loadingDailog.setCancelable(false);
                    loadingDailog.setCanceledOnTouchOutside(false);
                }
                loadingDailog.show();
                //把图片保存到本地
                getPayNotice();
                break;
        }

    }
}
