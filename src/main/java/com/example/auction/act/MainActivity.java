/*
 * Hosts the four-tab main screen and drives an in-app update flow. onCreate starts an asynchronous
 * version check, builds the tab pager, then builds the update dialog. When the server reports a
 * newer version name, isUpdate fills and shows that dialog; otherwise it fetches user info. The
 * dialog's button texts act as its state: the click listener and the DownloadTask callbacks move
 * between update, retry, install, cancel and exit by reading and rewriting those texts. The
 * appUpdate preferences record whether a downloaded APK matches the latest version, and a login
 * preference can choose a starting tab once.
 */
package com.example.auction.act;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.app.update.AppUpdate;
import com.example.auction.app.update.DownloadTask;
import com.example.auction.dao.LoginDao;
import com.example.auction.dao.UpdateDao;
import com.example.auction.entity.AppVersion;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.fragment.ArticleFragment;
import com.example.auction.fragment.AuctionFragment;
import com.example.auction.fragment.HomeFragment;
import com.example.auction.fragment.MyFragment;
import com.example.auction.utils.FileOpenUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.MyViewPager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    private MyViewPager vp;
    /**
     * These three arrays are indexed in parallel by tab position 0 to 3, the same order as the
     * pages added to fragmentList.
     */
    private RelativeLayout rlT[] = new RelativeLayout[4];
    private ImageView img[] = new ImageView[4];
    private TextView text[] = new TextView[4];
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only sends the request; the reply handler later fills and shows the dialog and its
        // views, which initUpdateDialog creates at the end of onCreate.
        updateCheck();
        init();
        initUpdateDialog();
    }



    private void init() {
        vp =(MyViewPager)findViewById(R.id.vp);
        rlT[0] = (RelativeLayout)findViewById(R.id.rlT1);
        rlT[1] = (RelativeLayout)findViewById(R.id.rlT2);
        rlT[2] = (RelativeLayout)findViewById(R.id.rlT3);
        rlT[3] = (RelativeLayout)findViewById(R.id.rlT4);
        img[0] = (ImageView)findViewById(R.id.tab_bar1);
        img[1] = (ImageView)findViewById(R.id.tab_bar2);
        img[2] = (ImageView)findViewById(R.id.tab_bar3);
        img[3] = (ImageView)findViewById(R.id.tab_bar4);
        text[0] = (TextView)findViewById(R.id.txt1);
        text[1] = (TextView)findViewById(R.id.txt2);
        text[2] = (TextView)findViewById(R.id.txt3);
        text[3] = (TextView)findViewById(R.id.txt4);
        rlT[0].setOnClickListener(this);
        rlT[1].setOnClickListener(this);
        rlT[2].setOnClickListener(this);
        rlT[3].setOnClickListener(this);
        // The order of pages here fixes the index each tab click passes to setCurrentItem: home 0,
        // auction 1, article 2, my 3.
        fragmentList = new ArrayList<Fragment>();
        Fragment homeFragment = new HomeFragment();
        Fragment auctionFragment = new AuctionFragment();
        Fragment articleFragment = new ArticleFragment();
        Fragment myFragment = new MyFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(auctionFragment);
        fragmentList.add(articleFragment);
        fragmentList.add(myFragment);
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(adapter);
        vp.setOffscreenPageLimit(3);

        // A marker in the login preferences picks a starting tab: "1007" opens tab 3 and "Hotzcl"
        // opens tab 1, while any other value, including the empty default, leaves the pager where
        // it is.
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        String type = preferences.getString("index","");
        if(type.equals("1007")) {
            setMyFragmen();
        }else if(type.equals("Hotzcl")) {
            setTab();
        }
    }

    /**
     * Jumps to tab 1 and rewrites the marker to "Hotzcl_over" so the next init no longer matches
     * it; commit writes synchronously before the tab switches.
     */
    public void setTab(){
        SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
        editor.putString("index","Hotzcl_over");
        editor.commit();
        vp.setCurrentItem(1,false);
        setView();
        img[1].setBackgroundResource(R.drawable.banner6);
        text[1].setTextColor(Color.parseColor("#A57A43"));
    }


    @Override
    public void onClick(View view) {
        // Each case moves the pager without animation, resets every tab through setView, then
        // highlights the chosen tab's icon and label; setView must come first or it would undo the
        // highlight.
        switch (view.getId()){
            case R.id.rlT1:
                vp.setCurrentItem(0,false);
                setView();
                img[0].setBackgroundResource(R.drawable.banner5);
                text[0].setTextColor(Color.parseColor("#A57A43"));
                break;
            case R.id.rlT2:
                vp.setCurrentItem(1,false);
                setView();
                img[1].setBackgroundResource(R.drawable.banner6);
                text[1].setTextColor(Color.parseColor("#A57A43"));
                break;
            case R.id.rlT3:
                vp.setCurrentItem(2,false);
                setView();
                img[2].setBackgroundResource(R.drawable.banner7);
                text[2].setTextColor(Color.parseColor("#A57A43"));
                break;
            case R.id.rlT4:
                vp.setCurrentItem(3,false);
                setView();
                img[3].setBackgroundResource(R.drawable.banner8);
                text[3].setTextColor(Color.parseColor("#A57A43"));
                break;
        }
    }

    /**
     * The same one-shot pattern as setTab for tab 3: storing "1007_over" consumes the "1007"
     * marker.
     */
    private void setMyFragmen(){
        SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
        editor.putString("index","1007_over");
        editor.commit();
        vp.setCurrentItem(3,false);
        setView();
        img[3].setBackgroundResource(R.drawable.banner8);
        text[3].setTextColor(Color.parseColor("#A57A43"));
    }

    /**
     * Puts each tab in its unselected look, with the banner1 to banner4 icons and grey text, so
     * callers only need to highlight one tab afterwards.
     */
    private void setView(){
        img[0].setBackgroundResource(R.drawable.banner1);
        img[1].setBackgroundResource(R.drawable.banner2);
        img[2].setBackgroundResource(R.drawable.banner3);
        img[3].setBackgroundResource(R.drawable.banner4);
        text[0].setTextColor(Color.parseColor("#646464"));
        text[1].setTextColor(Color.parseColor("#646464"));
        text[2].setTextColor(Color.parseColor("#646464"));
        text[3].setTextColor(Color.parseColor("#646464"));
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the stored user state is refreshed from the
        // server each time and not only at launch.
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Builds the update dialog and keeps its views in fields for isUpdate, the click listener and
     * the download callbacks. Touches outside cannot close it, and keylistener blocks Back until a
     * non-forced state clears the listener.
     */
    private void initUpdateDialog() {
        inflater = LayoutInflater.from(this);
        share = getSharedPreferences("appUpdate", MODE_PRIVATE);
        editor = share.edit();
        rootView = inflater.inflate(R.layout.dialog_app_update, null);
        appTitle = (TextView) rootView.findViewById(R.id.app_update_title);
        appContent = (TextView) rootView.findViewById(R.id.app_update_content);
        appCancel = (Button) rootView.findViewById(R.id.app_update_cancel);
        appConfirm = (Button) rootView.findViewById(R.id.app_update_confirm);
        progress_ll = (LinearLayout) rootView.findViewById(R.id.app_update_progress_ll);
        progress_tv = (TextView) rootView.findViewById(R.id.app_update_progress_tv);
        progress_pb = (ProgressBar) rootView.findViewById(R.id.app_update_progress_pb);
        dialog = new Dialog(this, R.style.Activity_Dialog_Theme);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        appCancel.setOnClickListener(click);//取消按钮
        appConfirm.setOnClickListener(click);//确认按钮
        // Downloaded APK files go into this folder of external storage, under the file name that
        // isUpdate stores in path.
        dowloadDir =   Environment.getExternalStorageDirectory() + "/auction/dowload/app/";

    }

    private LayoutInflater inflater;
    private SharedPreferences share;
    private SharedPreferences.Editor editor;
    private Dialog dialog;
    private View rootView;
    private TextView appTitle, appContent;
    private Button appCancel, appConfirm;
    private String url; //app下载的url地址
    private LinearLayout progress_ll;
    private TextView progress_tv;
    private ProgressBar progress_pb;
    private String path; //app下载的文件名称
    private String dowloadDir;
    /**
     * Returns true only for a first, non-repeated Back event, which consumes it so the dialog
     * stays open; other keys and repeats fall through to the dialog's own handling.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
        }
    };

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both non-exit cancel texts record when, and for which version code, the user
                // declined; then they run the user-info check that isUpdate skipped when it showed
                // the dialog.
                case R.id.app_update_cancel://取消按钮
                    if (appCancel.getText().equals("取消安装")||appCancel.getText().equals("下次再说")) {
                        //记录当前的时间和版本号
                        editor.putLong("updateTime", System.currentTimeMillis());
                        editor.putInt("updateVersionCode", version.getCode());
                        editor.commit();
                        dialog.dismiss();
                        getUserInfo();
                    }  else if (appCancel.getText().equals("退出应用")){
                        finish();
                    }
                    break;
                case R.id.app_update_confirm://确认按钮
                    //权限判断
                    boolean isAllGranted = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    // Without storage permission the tap only asks for it with request code 1 and
                    // starts nothing else.
                    if (isAllGranted) {
                        // These texts must match those set in isUpdate and onError exactly,
                        // including the spaces inside the retry label.
                        if (appConfirm.getText().equals("立即更新")||appConfirm.getText().equals("重        试")) {
                            appContent.setVisibility(View.GONE);
                            progress_ll.setVisibility(View.VISIBLE);
                            progress_pb.setProgress(0);
                            progress_tv.setText("已下载：" + 0 + "%");
                            appTitle.setText("下载中");
                            // Both buttons stay disabled until a DownloadTask callback enables
                            // them again, so a second download cannot start partway through.
                            appConfirm.setEnabled(false);
                            appCancel.setEnabled(false);

                            //取消物理返回键的点击事件，不能退出下载状态
                            dialog.setOnKeyListener(keylistener);
                            //取出缓存
                            int isUpdate = share.getInt("appUpdate", 0);
                            // appUpdate is 1 and appVersion holds a version code only after a
                            // successful download, as written in onSuccess; a missing file or a
                            // stale or unknown version resets the flag.
                            int lastVersionCode = share.getInt("appVersion", 0);
                            // For example, a version code of 5 gives dowloadDir + "auction_5_.apk"
                            // as the file name, built in isUpdate.
                            File tempFile = new File(dowloadDir + path);
                            if (tempFile.exists()) {
                                //如果不为最新的版本，删除旧版本的apk
                                if (isUpdate != 1 || version == null || lastVersionCode != version.getCode()) {
                                    tempFile.delete();
                                    editor.putInt("appUpdate", 0);
                                    editor.commit();
                                }
                            } else {
                                //该文件不在了，重置缓存
                                editor.putInt("appUpdate", 0);
                                editor.commit();
                            }
                            //删除旧的版本
                            try {
                                // This runs whether or not the cache check above kept the file, so
                                // every download starts with no file at that path.
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //下载最新版本
                            download();
                        } else if (appConfirm.getText().equals("立即安装")) {
                            // Clearing updateTime drops the stored decline time before the APK is
                            // handed to the installer intent that FileOpenUtil builds.
                            editor.putLong("updateTime", 0);
                            editor.commit();
                            Intent intent = FileOpenUtil.openFile(dowloadDir + path);
                            startActivity(intent);
                        }
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Starts a DownloadTask for url into dowloadDir + path. Its callbacks update the progress bar
     * and move the dialog into the install or retry state, reading isForced and version as
     * isUpdate left them.
     */
    private void download() {
        try {
            DownloadTask downloadTask = new DownloadTask(this, url, dowloadDir, path, new DownloadTask.CallBack() {
                @Override
                public void onSuccess() {
                    // Shows the cancel button again, since isUpdate hides it for forced updates;
                    // its label is chosen below.
                    appCancel.setVisibility(View.VISIBLE);
                    // 下载成功
                    //隐藏进度条控件
                    progress_ll.setVisibility(View.GONE);
                    appContent.setVisibility(View.VISIBLE);
                    appConfirm.setEnabled(true);
                    appCancel.setEnabled(true);
                    appTitle.setText("下载成功");
                    appConfirm.setText("立即安装");
                    appContent.setText("您已成功下载新版本");
                    // A forced update keeps Back blocked and only allows exiting; otherwise Back
                    // is released and the user may skip installing.
                    if (isForced.equals("是")){
                        appCancel.setText("退出应用");
                    }else {
                        appCancel.setText("取消安装");
                        dialog.setOnKeyListener(null);
                    }
                    //下载成功后修改缓存
                    editor.putInt("appUpdate", 1);
                    editor.putInt("appVersion", version.getCode());
                    editor.commit();
                }

                @Override
                public void onProgreeChanage(int progree) {
                    //进度更新
                    progress_pb.setProgress(progree);
                    progress_tv.setText("已下载：" + progree + "%");
                }

                @Override
                public void onError(String error) {
                    // 下载失败状态
                    Log.d("AppUpdate", "requesturl is:" + url);
                    appCancel.setVisibility(View.VISIBLE);
                    appTitle.setText(error);
                    // Setting the retry label lets the next confirm tap fall into the same
                    // download branch as the first update.
                    appConfirm.setText("重        试");
                    appContent.setText("下载新版本失败\n请确认网络畅通后点击重试");
                    if (isForced.equals("是")){
                        appCancel.setText("退出应用");
                    }else {
                        appCancel.setText("取消安装");
                        dialog.setOnKeyListener(null);
                    }
                    progress_ll.setVisibility(View.GONE);
                    appContent.setVisibility(View.VISIBLE);
                    appConfirm.setEnabled(true);
                    appCancel.setEnabled(true);
                }
            },"");
            downloadTask.start();
        } catch (Exception e) {
        }

    }

    private AppUpdate update;
    /**
     * The parsed server reply from updateCheck; isUpdate, the cancel handler and the download
     * callbacks read it and assume a check has already succeeded.
     */
    private AppVersion version;
    private boolean isShowUpdate;
    private boolean isDoingUpdateCheck = false;

    /**
     * 版本更新检测
     */
    public Boolean updateCheck() {
        UpdateDao.UpdateApp(new UIHandler() {
            @Override
            public void onError(Result rs) {
                isDoingUpdateCheck = false;
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on the UI thread because isUpdate may change and show
                        // dialog views.
                        Gson gson = new Gson();
                        //json转对象
                        version = gson.fromJson(rs.getData().toString(), AppVersion.class);
                        // A code of 0 marks a successful reply and leads to the version
                        // comparison. Any exception from isUpdate, such as a non-numeric version
                        // segment, is printed, and the dialog is not shown.
                        if (version.getCode() == 0) {
                            try {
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

    /**
     * Set to "是" for a forced update and "不是" otherwise; the download callbacks compare it with
     * "是" to choose between the exit and cancel labels.
     */
    private  String isForced = "";
    /**
     * 自动检测app是否需要升级
     * @throws Exception
     */
    private void isUpdate() throws Exception {
        // Compares the server version name with the installed versionName segment by segment, and
        // a missing segment counts as 0. For example, "1.2.10" against "1.2.9" stops at 10 against
        // 9 and gives compare > 0, while "1.2" against "1.2.0" stays at 0.
        String[] newVers = version.getData().getVersionNum().split("\\.");
        String[] localVers = getVersionName().split("\\.");
        // 逐段比较版本号，缺少的段按 0 计
        int compare = 0;
        // The loop stops at the first unequal segment, so later segments cannot change the result.
        for (int i = 0; compare == 0 && i < Math.max(newVers.length, localVers.length); i++) {
            compare = Integer.valueOf(i < newVers.length ? newVers[i] : "0").compareTo(Integer.valueOf(i < localVers.length ? localVers[i] : "0"));
        }
        if (compare > 0) {
            Log.d("AppUpdate", "find new version begin to update");
            // A dialog that is already showing is left as it is rather than filled again.
            if (!dialog.isShowing()) {
                //弹出更新选择对话框
                appTitle.setText("发现新版本");
                appContent.setText(version.getData().getVersionExplain());
                appConfirm.setText("立即更新");
                appConfirm.setTag("立即更新");
                // The file name embeds the version code, and url is the address DownloadTask
                // fetches.
                path = "auction_"+version.getCode()+"_.apk";
                url = version.getData().getDownloadUrl();
                //判断是否需要强制更新
                if (version.getData().getIsForce()==1){
                    appCancel.setVisibility(View.GONE);
                    appCancel.setText("退出应用");
                    isForced = "是";
                }else {
                    dialog.setOnKeyListener(null);
                    isForced = "不是";
                    appCancel.setText("下次再说");
                }
                dialog.show();
            }
        } else {
            //无新版本，获取用户信息
            getUserInfo();
        }
    }

    /**
     * 返回版本名称
     * @return
     * @throws Exception
     */
    private String getVersionName() throws Exception
    {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // Flags of 0 request no extra package details; only versionName is read.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * Fetches the user, copies the examine status into the logged-in user entity and saves it
     * through LocalKeeperNew, then opens ChoiceCardActivity when that status is 0 or 3. It is
     * called only when no newer version is found or when an update is declined.
     */
    private void getUserInfo(){
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //处理返回数据
                        try {
                            Gson gson = new Gson();
                            UserInfoEntity userInfoEntity = gson.fromJson(rs.getData().toString(), UserInfoEntity.class);
                            // This needs a 0 code and non-null data; anything else, or a parse
                            // failure caught below, leaves the stored user unchanged.
                            if(userInfoEntity.getCode() == 0 && userInfoEntity.getData() != null){
                                LoginUserInfo loginUserInfo = LoginManager.getInstance().getUserEntity();
                                loginUserInfo.setUserState(userInfoEntity.getData().getExamineStatus());
                                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), loginUserInfo);
                                if(userInfoEntity.getData().getExamineStatus() == 0){
                                    Intent intent = new Intent(MainActivity.this, ChoiceCardActivity.class);
                                    startActivity(intent);
                                }else if(userInfoEntity.getData().getExamineStatus() == 3){
                                    Intent intent = new Intent(MainActivity.this, ChoiceCardActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Does the same fetch and save as getUserInfo but never navigates, so onResume can run it each
     * time without reopening ChoiceCardActivity.
     */
    private void refreshUserInfo(){
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onError(Result rs) {

            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //处理返回数据
                        try {
                            Gson gson = new Gson();
                            UserInfoEntity userInfoEntity = gson.fromJson(rs.getData().toString(), UserInfoEntity.class);
                            if(userInfoEntity.getCode() == 0 && userInfoEntity.getData() != null){
                                LoginUserInfo loginUserInfo = LoginManager.getInstance().getUserEntity();
                                loginUserInfo.setUserState(userInfoEntity.getData().getExamineStatus());
                                LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), loginUserInfo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
