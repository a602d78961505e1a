/*
 * Checks the server for a newer app version and walks the user through downloading and installing
 * it in one dialog. The constructor inflates the dialog and wires both buttons. updateCheck
 * requests version data, and isUpdate fills and shows the dialog when the reported version name
 * differs from the installed one, also setting the file name and URL that download needs. The
 * click handler reads the current button text to pick its step, so the texts set in isUpdate and
 * the download callbacks act as the dialog's state, while preferences under appUpdate record
 * whether the APK finished downloading and for which code.
 */
package com.example.auction.app.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.dao.UpdateDao;
import com.example.auction.entity.AppVersion;
import com.example.auction.utils.FileOpenUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import java.io.File;

public class AppUpdate {

    private Context mContext;
    private LayoutInflater inflater;
    private Dialog dialog;
    private TextView appTitle;
    private TextView appContent;
    private Button appCancel;
    private Button appConfirm;
    private LinearLayout progress_ll;
    private TextView progress_tv;
    private ProgressBar progress_pb;
    private SharedPreferences share;
    private SharedPreferences.Editor editor;


    private String url;
    private String path;
    private String dowloadDir;
    private View rootView;
    private AppVersion version;
    /**
     * Holds 是 for a forced update and 不是 otherwise; the download callbacks use it to choose
     * between exiting and cancelling.
     */
    private String isForced = "";

    private boolean isDoingUpdateCheck = false;
    private boolean isShowUpdate = false;

    public AppUpdate(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * 处理点击事件
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.app_update_cancel:

                    // Both skip texts save the time and version code before dismissing. The exit
                    // text appears only on forced updates and closes the hosting activity, which
                    // must be a BaseActivity.
                    if (appCancel.getText().equals("取消安装")
                            || appCancel.getText().equals("下次再说")) {
                        editor.putLong("updateTime", System.currentTimeMillis());
                        editor.putInt("updateVersionCode", version.getCode());
                        editor.commit();
                        dialog.dismiss();
                    } else if (appCancel.getText().equals("退出应用")) {
                        ((BaseActivity) mContext).finish();
                    }
                    break;
                case R.id.app_update_confirm: {
                // Without storage permission, the permission is requested with code 1 and the
                // click ends, so the user has to tap again after granting it.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //检查权限
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    break;
                }
                // The retry text includes the spaces set in onError, so both must change together.
                if (appConfirm.getText().equals("立即更新")
                        || appConfirm.getText().equals("重        试")) {

                    appContent.setVisibility(View.GONE);
                    progress_ll.setVisibility(View.VISIBLE);

                    progress_pb.setProgress(0);
                    progress_tv.setText("已下载：" + 0 + "%");
                    appTitle.setText("下载中");
                    // Both buttons stay disabled and back is blocked until a download callback
                    // re-enables them.
                    appConfirm.setEnabled(false);
                    appCancel.setEnabled(false);
                    dialog.setOnKeyListener(keylistener);
                    int updateFlag = share.getInt("appUpdate", 0);
                    int versonCode = share.getInt("appVersion", 0);
                    File f = new File(dowloadDir + path);
                    if (f.exists()) {
                        // A file is kept only if it finished downloading for the current version
                        // code; otherwise it is deleted and the flag is reset.
                        if (updateFlag != 1 || version == null
                                || versonCode != version.getCode()) {
                            f.delete();
                            editor.putInt("appUpdate", 0);
                            editor.commit();
                        }
                    } else {
                        editor.putInt("appUpdate", 0);
                        editor.commit();

                    }
                    try {
                        // Whatever the check above decided, any existing file is removed here, so
                        // each tap starts a fresh download.
                        File file = new File(dowloadDir + path);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    download();

                } else if (appConfirm.getText().equals("立即安装")) {


                    editor.putLong("updateTime", 0);
                    editor.commit();

                    // Clearing updateTime comes before the install intent, which FileOpenUtil
                    // builds from the downloaded file's full path.
                    Intent it = FileOpenUtil.openFile(dowloadDir + path);
                    mContext.startActivity(it);
                }
            }
            break;
                default:
                    break;
            }

        }

    };
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // Consumes only the first back press so back can't dismiss the dialog; other keys and
            // repeats fall through. Setting the listener to null is how non-forced states allow
            // back again.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    public void doUpdate(Context context) {
        // Starts a check only while no check is marked as in progress.
        if (!isDoingUpdateCheck) {
            updateCheck();
        }
    }

    private void init() {


        inflater = LayoutInflater.from(mContext);
        share = mContext.getSharedPreferences("appUpdate", Context.MODE_PRIVATE);
        editor = share.edit();

        rootView = inflater.inflate(R.layout.dialog_app_update, null);
        appTitle = (TextView) rootView.findViewById(R.id.app_update_title);
        appContent = (TextView) rootView.findViewById(R.id.app_update_content);
        appCancel = (Button) rootView.findViewById(R.id.app_update_cancel);
        appConfirm = (Button) rootView.findViewById(R.id.app_update_confirm);
        progress_ll = (LinearLayout) rootView
                .findViewById(R.id.app_update_progress_ll);
        progress_tv = (TextView) rootView
                .findViewById(R.id.app_update_progress_tv);
        progress_pb = (ProgressBar) rootView
                .findViewById(R.id.app_update_progress_pb);

        dialog = new Dialog(mContext, R.style.Activity_Dialog_Theme);
        dialog.setContentView(rootView);

        // With outside touches ignored and back consumed by keylistener, only the buttons close
        // the dialog until isUpdate or a callback removes the key listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);

        appCancel.setOnClickListener(click);
        appConfirm.setOnClickListener(click);
        // Combined with path from isUpdate. Since isUpdate only runs when version.getCode() is 0,
        // the full name ends in auction_0_.apk.
        dowloadDir = Environment.getExternalStorageDirectory() + "/auction/dowload/app/";
    }

    private void download() {
        try {
            // Uses the url and path set by isUpdate, so download must not run before a version has
            // been shown.
            new DownloadTask(mContext, url, dowloadDir,
                    path, new DownloadTask.CallBack() {

                @Override
                public void onSuccess() {
                    appCancel.setVisibility(View.VISIBLE);
                    progress_ll.setVisibility(View.GONE);
                    appContent.setVisibility(View.VISIBLE);
                    appConfirm.setEnabled(true);
                    appCancel.setEnabled(true);
                    appTitle.setText("下载成功");
                    // Switching the confirm text to 立即安装 makes the next click open the downloaded
                    // file instead of downloading again.
                    appConfirm.setText("立即安装");
                    appContent.setText("您已成功下载新版本");
                    if (isForced.equals("是")) {
                        appCancel.setText("退出应用");
                    } else {
                        appCancel.setText("取消安装");
                        dialog.setOnKeyListener(null);

                    }
                    // Marks the APK as fully downloaded for this code; these two values are what
                    // the update click checks before removing a stale file.
                    editor.putInt("appUpdate", 1);
                    editor.putInt("appVersion", version.getCode());
                    editor.commit();
                }

                @Override
                public void onProgreeChanage(int percent) {
                    progress_pb.setProgress(percent);
                    progress_tv.setText("已下载：" + percent + "%");
                }

                @Override
                public void onError(String message) {
                    Log.d("AppUpdate", "requesturl is:" + url);
                    appCancel.setVisibility(View.VISIBLE);
                    // Shows the failure message as the title and offers retry, whose text the
                    // click handler matches exactly.
                    appTitle.setText(message);
                    appConfirm.setText("重        试");
                    appContent.setText("下载新版本失败\n请确认网络畅通后点击重试");
                    if (isForced.equals("是")) {
                        appCancel.setText("退出应用");
                    } else {
                        appCancel.setText("取消安装");
                        dialog.setOnKeyListener(null);

                    }
                    progress_ll.setVisibility(View.GONE);
                    appContent.setVisibility(View.VISIBLE);
                    appConfirm.setEnabled(true);
                    appCancel.setEnabled(true);
                }
            }, "").start();
        } catch (Exception e) {
        }
    }
    public Boolean updateCheck() {
        // The response arrives later, so the returned value is whatever isShowUpdate held before
        // this response. A caller sees this check's outcome only on a later call.
        UpdateDao.UpdateApp(new UIHandler() {
            @Override
            public void onError(Result result) {
                isDoingUpdateCheck = false;
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Parsing and dialog work run on the UI thread because isUpdate touches
                        // views. A response code of 0 is the only case that goes on to compare
                        // versions; any other code clears isShowUpdate.
                        version = new Gson().fromJson(rs.getData().toString(), AppVersion.class);
                        if (version.getCode() == 0) {
                            try {
                                // Exceptions from isUpdate, such as a failed package lookup, are
                                // printed and both flags are still set.
                                isUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isShowUpdate = true;
                            isDoingUpdateCheck = false;
                        } else {
                            isShowUpdate = false;
                            isDoingUpdateCheck = false;
                        }
                    }
                });
            }
        });
        return isShowUpdate;
    }

    private void isUpdate() throws Exception {
        // Any difference in the version name string, higher or lower, counts as new. A dialog that
        // is already showing is left as it is.
        if (!version.getData().getVersionNum().equals(getVersionName())) {
            Log.d("AppUpdate", "find new version begin to update");
            if (!dialog.isShowing()) {
                appTitle.setText("发现新版本");
                appContent.setText(version.getData().getVersionExplain());
                appConfirm.setText("立即更新");
                appConfirm.setTag("立即更新");
                path = "auction_" + version.getCode() + "_" + ".apk";

                url = version.getData().getDownloadUrl();
                // A forced update hides the cancel button and keeps back blocked; otherwise back
                // is allowed and cancel offers postponing.
                if (version.getData().getIsForce() == 1) {
                    appCancel.setVisibility(View.GONE);
                    appCancel.setText("退出应用");
                    isForced = "是";
                } else {
                    dialog.setOnKeyListener(null);
                    isForced = "不是";
                    appCancel.setText("下次再说");
                }
                dialog.show();
            }
        }
    }
    /**
     * 获取当前客户端版本信息
     *
     * @throws Exception
     */
    private String getVersionName() throws Exception {

        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        // 按推送SDK记录的包名获取包信息，0代表不获取额外信息
        PackageInfo packInfo = packageManager.getPackageInfo(
                AmsGlobalHolder.getPackageName(), 0);
        // Looks up the package named by the push SDK's global holder; a missing package throws to
        // the caller.
        return packInfo.versionName;
    }
    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public int getVersionCode(Context context) {
        // Reads through mContext rather than the argument, and getPackageInfo yields null if the
        // lookup fails.
        return getPackageInfo(mContext).versionCode;
    }

    /**
     * 取得包信息
     *
     * @param context
     * @return
     */
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null after printing the stack trace when the package manager call throws.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
