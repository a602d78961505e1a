/*
 * Runs a real-name verification form: it fills the fields from intent extras or from the server's
 * user info, lets the user pick or photograph three images (avatar, document front, document
 * back), uploads each one as soon as it is chosen, then submits the form. Click handlers set
 * REQUEST_GET_IMAGE (1 to 3) and code (8 to 10) before opening one shared popup. The gallery path
 * returns with the first as its request code and the camera path with the second, and
 * onActivityResult maps both to upload type 1, 2 or 3. Uploads store server file names in file1 to
 * file3.
 */
package com.example.auction.act;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.auction.R;
import com.example.auction.dao.FileDao;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.IntentUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.citypicker.CityPicker;
import me.leefeng.citypicker.CityPickerListener;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 实名认证
 */
public class RealNameActivity extends BaseActivity implements CityPickerListener {

    /**
     * One popup serves all three image slots; its camera and gallery buttons act on whichever slot
     * the last click handler selected.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private TextView bt_submit;
    private View parentView;
    private CircleImageView circle_image;
    private ImageView photo_positive, photo_reverse;
    private ImageButton fanhui_img;
    /**
     * Request code for the gallery chooser, and also the upload type when an upload is retried
     * after a permission grant: 1 avatar, 2 document front, 3 document back. The click handlers
     * set it before the popup opens.
     */
    private int REQUEST_GET_IMAGE = 1;
    /**
     * Content URI of the camera output file, set in takePhoto and read back when the camera result
     * arrives.
     */
    private Uri mUri;
    /**
     * Request code for the camera: 8, 9 or 10 for the same three slots. Because these differ from
     * 1 to 3, onActivityResult can tell a camera result from a gallery result.
     */
    private int code = 8;
    /**
     * Longest side, in pixels, used by the gallery scale calculation in onActivityResult.
     */
    private int MAX_SIZE = 769;
    /**
     * Last decoded gallery image. uploadFile also parks a bitmap here while storage permission is
     * requested, so that onRequestPermissionsResult can upload it.
     */
    private Bitmap selectdBitmap;
    private EditText edit_nickname;
    private EditText edit_name;
    private EditText edit_cardno;
    private EditText cargo_name;
    private TextView edit_address;
    private EditText edit_address_detail;

    private EditText phone;
    /**
     * Server file names returned by uploads: file1 for the avatar, file2 for the front, file3 for
     * the back. getUserInfo may instead put existing image URLs into file2 and file3.
     */
    private String file1;
    private String file2;
    private String file3;
    private TextView txt1;
    private TextView txt2;
    /**
     * Examine status from the server; a value of 2 makes the submit button show a toast instead of
     * sending.
     */
    private int state = 0;
    /**
     * Index, as a string, into cardTypeStr, sent as cardType. The default 0 selects the first
     * entry.
     */
    private String card = "0";
    private TextView card_type;
    /**
     * Display names indexed by the numeric card type the server returns, 0 to 7.
     */
    private String cardTypeStr[] = {"中华人民共和国居民身份证", "香港永久性居民身份证", "台湾居民来往大陆通行证",
            "外国(地区)护照", "其他有效身份证件", "港澳永久性居民身份证", "澳门居民身份证", "中华人民共和国警官证"};


    private CityPicker cityPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept because every popup is shown anchored to it.
        parentView = getLayoutInflater().inflate(R.layout.userinfo_layout2, null);
        setContentView(parentView);
        init();
    }

    private void init() {
        fanhui_img = findViewById(R.id.fanhui_img);
        circle_image = findViewById(R.id.circle_image);
        bt_submit = findViewById(R.id.bt_submit);
        photo_positive = findViewById(R.id.photo_positive);
        photo_reverse = findViewById(R.id.photo_reverse);
        edit_nickname = findViewById(R.id.edit_text);
        edit_name = findViewById(R.id.name);
        edit_cardno = findViewById(R.id.cardno);
        edit_address = findViewById(R.id.edit_address);
        cargo_name = findViewById(R.id.cargo_name);
        phone = findViewById(R.id.phone);
        edit_address_detail = findViewById(R.id.edit_address_detail);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        card_type = findViewById(R.id.card_type);
        // This activity is the picker's listener, so the chosen area comes back through getCity.
        cityPicker = new CityPicker(this, this);
        initPop();
        fanhui_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        circle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both codes are set together: a gallery pick then returns 1 and a camera shot
                // returns 8, and both end as upload type 1.
                REQUEST_GET_IMAGE = 1;
                code = 8;
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 审核成功后不可修改，
                if (state == 2) {
                    showToast("实名认证通过后不可修改");
                    return;
                }
                submit();
            }
        });
        photo_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the popup opens over the bottom of the screen.
                hideSoftKeyboard(RealNameActivity.this);
                REQUEST_GET_IMAGE = 2;
                code = 9;
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });
        photo_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(RealNameActivity.this);
                REQUEST_GET_IMAGE = 3;
                code = 10;
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });
        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityPicker.show();
            }
        });

        // Storage permission is requested at startup with code 1. uploadFile checks it again and
        // asks again if it is still missing. The startup grant uploads nothing because
        // selectdBitmap is still null at that point.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the name field loses focus, a non-empty name is copied into the receiver
                // name field, overwriting what it held.
                if (!hasFocus){
                    if(!TextUtils.isEmpty(edit_name.getText().toString())){
                        cargo_name.setText(edit_name.getText().toString());
                    }
                }
            }
        });
        // With the iscard extra, the form is prefilled from extras and the server is not queried;
        // otherwise getUserInfo fills it.
        if (getIntent().getBooleanExtra("iscard", false)) {
            setData();
        } else {
            getUserInfo();
        }
    }

    /**
     * The name extra fills both the real name and the receiver name. card takes the extra as it
     * is, so it is null if the caller did not supply it.
     */
    private void setData() {
        card_type.setText(getIntent().getStringExtra("cardtype"));
        edit_name.setText(getIntent().getStringExtra("name"));
        cargo_name.setText(getIntent().getStringExtra("name"));
        phone.setText(getIntent().getStringExtra("phone"));
        card = getIntent().getStringExtra("card");
    }

    /**
     * Opens SmrzActvity; it takes the View of the clicked control.
     */
    public void smrzclick(View v) {
        Intent intent = new Intent(RealNameActivity.this, SmrzActvity.class);
        startActivity(intent);
    }

    /**
     * Builds the full-screen chooser popup. Tapping the parent area dismisses it, the camera
     * button checks camera permission first, and the gallery button opens the chooser. Neither
     * button records which slot is meant; that comes from REQUEST_GET_IMAGE and code, which the
     * caller has already set.
     */
    private void initPop() {
        pop = new PopupWindow(RealNameActivity.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it on older platform versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If camera permission is missing, nothing is captured on this tap. Either a
                // dialog asks first and then requests it with code 0, or it is requested directly
                // with code 100. onRequestPermissionsResult acts on neither code, so after
                // granting, the user taps the camera button again.
                if (ContextCompat.checkSelfPermission(RealNameActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(RealNameActivity.this, Manifest.permission.CAMERA)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RealNameActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("是否开启相机权限?");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(RealNameActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                            }
                        });
                        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Toast.makeText(RealNameActivity.this, "您拒绝了开启相机权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.show();
                    } else {
                        ActivityCompat.requestPermissions(RealNameActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                    }
                } else {
                    // The popup is dismissed before the camera app starts.
                    pop.dismiss();
                    takePhoto();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // selectImage dismisses the popup itself after launching the chooser.
                selectImage();
            }
        });
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideSoftKeyboard(Activity act) {
        if (null != act.getCurrentFocus()) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Gallery results (1, 2, 3) need a non-null intent that carries the picked URI. Camera results
     * (8, 9, 10) are read from mUri, so they only need RESULT_OK. The two code ranges never
     * overlap, so at most one branch acts on any given result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                Uri uri = data.getData();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                try {
                    // This first decode is only used to fill opts.outWidth and opts.outHeight; the
                    // bitmap it returns is dropped.
                    InputStream in = getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(in, null, opts);
                    in.close();
                    // 粗略算一个缩放比例
                    int scale = 1;
                    // The image size is halved first, then scale doubles until both halves fit.
                    // For 4000x3000 the halves are 2000 and 1500. At scale 2 they are 1000 and
                    // 750, and 1000 is still over 769. At scale 4 they are 500 and 375, so
                    // inSampleSize is 4 and the result is about 1000x750. For 1000x800 the halves
                    // already fit, so scale stays 1 and the full size is decoded.
                    if (Math.max(opts.outHeight, opts.outWidth) > MAX_SIZE) {
                        scale = 1;
                        int widthTmp = opts.outWidth / 2;
                        int heightTmp = opts.outHeight / 2;
                        while (widthTmp / scale > MAX_SIZE || heightTmp / scale > MAX_SIZE) {
                            scale *= 2;
                        }
                    }
                    opts.inSampleSize = scale;
                    opts.inJustDecodeBounds = false;
                    // A fresh stream is opened because the first one was read and closed.
                    selectdBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opts);
                    circle_image.setImageBitmap(selectdBitmap);
                    try {
                        // Upload type 1 stores the returned name in file1.
                        uploadFile(1, selectdBitmap);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Same steps as the avatar branch, but for the document front: it also hides the txt1
            // hint over the image and uploads as type 2.
            if (requestCode == 2) {
                Uri uri = data.getData();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                try {
                    InputStream in = getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(in, null, opts);
                    in.close();
                    // 粗略算一个缩放比例
                    int scale = 1;
                    if (Math.max(opts.outHeight, opts.outWidth) > MAX_SIZE) {
                        scale = 1;
                        int widthTmp = opts.outWidth / 2;
                        int heightTmp = opts.outHeight / 2;
                        while (widthTmp / scale > MAX_SIZE || heightTmp / scale > MAX_SIZE) {
                            scale *= 2;
                        }
                    }
                    opts.inSampleSize = scale;
                    opts.inJustDecodeBounds = false;
                    selectdBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opts);
                    photo_positive.setImageBitmap(selectdBitmap);
                    txt1.setVisibility(View.GONE);
                    try {
                        uploadFile(2, selectdBitmap);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Document back: hides the txt2 hint and uploads as type 3.
            if (requestCode == 3) {
                Uri uri = data.getData();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                try {
                    InputStream in = getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(in, null, opts);
                    in.close();
                    // 粗略算一个缩放比例
                    int scale = 1;
                    if (Math.max(opts.outHeight, opts.outWidth) > MAX_SIZE) {
                        scale = 1;
                        int widthTmp = opts.outWidth / 2;
                        int heightTmp = opts.outHeight / 2;
                        while (widthTmp / scale > MAX_SIZE || heightTmp / scale > MAX_SIZE) {
                            scale *= 2;
                        }
                    }
                    opts.inSampleSize = scale;
                    opts.inJustDecodeBounds = false;
                    selectdBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opts);
                    photo_reverse.setImageBitmap(selectdBitmap);
                    txt2.setVisibility(View.GONE);
                    try {
                        uploadFile(3, selectdBitmap);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //拍照
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 8) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                // The camera image is decoded at full size from the file the camera wrote to mUri,
                // with no sample size. A missing file leaves bitmap null and skips the upload.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                circle_image.setImageBitmap(bitmap);
                try {
                    uploadFile(1, bitmap);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // Document front taken with the camera: upload type 2.
        if (requestCode == 9) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                photo_positive.setImageBitmap(bitmap);
                txt1.setVisibility(View.GONE);
                try {
                    uploadFile(2, bitmap);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // Document back taken with the camera: upload type 3.
        if (requestCode == 10) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                photo_reverse.setImageBitmap(bitmap);
                txt2.setVisibility(View.GONE);
                try {
                    uploadFile(3, bitmap);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //相册
    private void selectImage() {
        // The chooser returns with REQUEST_GET_IMAGE (1 to 3) as requestCode, which selects the
        // branch in onActivityResult.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Browser Image..."), REQUEST_GET_IMAGE);
        if (pop.isShowing()) {
            pop.dismiss();
        }
    }

    //照相
    private void takePhoto() {
        // Every photo is written to the same files/images/test.jpg, so a new shot replaces the
        // last one; uploadFile deletes this file after a successful upload.
        String imageDirPath = getFilesDir() + File.separator + "images" + File.separator;
        File imageFile = new File(imageDirPath, "test" + ".jpg");
        File parentFile = imageFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this, "com.example.auction.FileProvider", imageFile);
        } else {
            mUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // code (8, 9 or 10) tells onActivityResult which slot the photo belongs to.
        startActivityForResult(intent, code);
    }

    //获取用户信息（城市、头像、收货地址）
    private void getUserInfo() {
        // The response, parsed as UserInfoEntity, fills the form only when code is 0 and data is
        // present. The error callback changes nothing.
        LoginDao.getuserinfo(new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserInfoEntity entity = new Gson().fromJson((rs.getData()
                                    .toString()), UserInfoEntity.class);
                            if (entity.getCode() == 0 && entity.getData() != null) {
                                edit_nickname.setText(entity.getData().getNickname());
                                edit_name.setText(entity.getData().getRealname());
                                edit_cardno.setText(entity.getData().getCartNo());
                                phone.setText(entity.getData().getPhone());
                                cargo_name.setText(entity.getData().getReceiver());
                                if (entity.getData().getArea() != null && !"".equals(entity.getData().getArea())) {
                                    edit_address.setText(entity.getData().getArea());
                                }
                                edit_address_detail.setText(entity.getData().getReceiveAddress());
                                // A stored front image URL also goes into file2, so submit passes
                                // its check without a new upload; the same holds for the back
                                // image and file3.
                                if (entity.getData().getUserPicFront() != null && !"".equals(entity.getData().getUserPicFront())) {
                                    ImageLoader.getInstance().displayImage(entity.getData().getUserPicFront(),
                                            photo_positive, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                                    file2 = entity.getData().getUserPicFront();
                                    txt1.setVisibility(View.GONE);
                                }
                                if (entity.getData().getUserPicBack() != null && !"".equals(entity.getData().getUserPicBack())) {
                                    ImageLoader.getInstance().displayImage(entity.getData().getUserPicBack(),
                                            photo_reverse, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                                    file3 = entity.getData().getUserPicBack();
                                    txt2.setVisibility(View.GONE);
                                }
                                // cardType is parsed as an index into cardTypeStr (0 to 7). A
                                // non-numeric or out-of-range value throws, and the catch below
                                // takes it. card and state are set only after this line, so they
                                // then keep their previous values.
                                if (!TextUtils.isEmpty(entity.getData().getCardType())) {
                                    card_type.setText(cardTypeStr[Integer.valueOf(entity.getData().getCardType())]);
                                    card = entity.getData().getCardType();
                                }
                                // A value of 2 makes the submit button show a toast instead of
                                // sending.
                                state = entity.getData().getExamineStatus();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * Uploads one image and records the server's file name for its slot: type 1 is the avatar, 2
     * the front, and any other value the back. The bitmap is written to a temporary JPEG in the
     * cache directory, which is deleted in both callbacks. Without storage permission, the bitmap
     * is parked in selectdBitmap and permission is requested with code 1.
     * onRequestPermissionsResult then retries, using REQUEST_GET_IMAGE as the type.
     */
    private void uploadFile(final int type, Bitmap bitmap) throws URISyntaxException {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showLoading();
            final File imgFile = saveMyBitmap(bitmap);
            FileDao.upload(imgFile, new UIHandler() {
                @Override
                public void onError(Result result) {
                    // imgFile is null when saveMyBitmap could not create the temp file.
                    if (imgFile != null) {
                        imgFile.delete();
                    }
                    // showLoading above is paired with cancelLoading in both callbacks, each run
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                        }
                    });
                }

                @Override
                public void onSuccess(Result rs) throws Exception {
                    if (imgFile != null) {
                        imgFile.delete();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            JSONObject object = null;
                            try {
                                object = new JSONObject(rs.getData().toString());
                                // Only code 0 is read further: data is itself a JSON string, and
                                // its fileName is kept. Any other code leaves the slot's file name
                                // unchanged.
                                if (object.getInt("code") == 0) {
                                    String data = object.optString("data");
                                    JSONObject dataObject = new JSONObject(data);
                                    String fileName = dataObject.optString("fileName");
                                    if (type == 1) {
                                        file1 = fileName;
                                    } else if (type == 2) {
                                        file2 = fileName;
                                    } else {
                                        file3 = fileName;
                                    }

                                    // Removes the camera's shared test.jpg after a successful
                                    // upload. After a gallery pick the file may not exist, in
                                    // which case deleteLocal does nothing.
                                    String imageDirPath = getFilesDir() + File.separator + "images" + File.separator;
                                    File imageFile = new File(imageDirPath, "test" + ".jpg");
                                    deleteLocal(imageFile);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Logs the parsed response, or null if the data was not valid JSON.
                            Log.e("object", object + "");
                        }
                    });

                }
            });
        } else {
            selectdBitmap = bitmap;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 授权后上传授权前选好的图片
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && selectdBitmap != null) {
            try {
                uploadFile(REQUEST_GET_IMAGE, selectdBitmap);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 递归删除本地文件
     */
    public boolean deleteLocal(File file) {
        // Deletes a file, or a directory after its contents depth first. Returns true if the path
        // existed, whatever the delete calls returned.
        boolean deleteDir = false;
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteLocal(files[i]);
                }
            }
            // A directory can only be deleted once it is empty, hence the children are deleted
            // first. For a plain file this second delete finds nothing left to remove.
            file.delete();
            deleteDir = true;
        }
        return deleteDir;
    }

    /**
     * Writes the bitmap as a JPEG at quality 20 into a uniquely named temp file with prefix
     * auction in the cache directory. Returns null if the file could not be created; if writing
     * fails afterwards, the partly written file is still returned.
     */
    public File saveMyBitmap(Bitmap mBitmap) {
        File generalImgDir = getCacheDir();
        File tempFile = null;
        try {
            tempFile = File.createTempFile("auction", ".jpg", generalImgDir);
            FileOutputStream fos = new FileOutputStream(tempFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempFile;
    }

    private void submit() {
        // Checks run in order: real name, document number, front image, back image. The first
        // missing item shows a toast and stops the submit.
        if (TextUtils.isEmpty(edit_name.getText().toString())) {
            showToast("请填写真实姓名");
            return;
        }
        if (TextUtils.isEmpty(edit_cardno.getText().toString())) {
            showToast("请填写证件号码");
            return;
        }
        if (TextUtils.isEmpty(file2)) {
            showToast("请上传证件照片正面");
            return;
        }
        if (TextUtils.isEmpty(file3)) {
            showToast("请上传证件照片反面");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("realname", edit_name.getText().toString());
        map.put("cartNo", edit_cardno.getText().toString());
        // file2 and file3 hold either upload file names or the URLs loaded by getUserInfo.
        map.put("userPicFront", file2);
        map.put("userPicBack", file3);
        map.put("receiver", cargo_name.getText().toString());
        map.put("phone", phone.getText().toString());
        // card is the cardTypeStr index string, 0 by default.
        map.put("cardType", card);
        map.put("receiveAddress", edit_address_detail.getText().toString());

        LoginDao.submitauthinfo(map, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            // The server message is shown whatever the code.
                            showToast(object.optString("msg"));
                            if (object.optInt("code") == 0) {
                                // Callers that passed ishome go to the main screen. Otherwise the
                                // screen closes, first calling ChoiceCardActivity.addAddress2 when
                                // the screen was opened with iscard and that activity's instance
                                // is set.
                                if (getIntent().getBooleanExtra("ishome", false)) {
                                    IntentUtils.tomain(RealNameActivity.this);
                                } else {
                                    if (ChoiceCardActivity.instance != null && getIntent().getBooleanExtra("iscard", false)) {
                                        ChoiceCardActivity.instance.addAddress2();
                                    }
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * CityPicker callback: shows the chosen area text in the address field.
     */
    @Override
    public void getCity(String info) {
        edit_address.setText(info);
    }
}
