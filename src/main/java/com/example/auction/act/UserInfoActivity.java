/*
 * Shows and edits the signed-in user's profile: nickname, real name, ID number, avatar and the
 * front and back photos of an ID card. init wires the views and then getUserInfo fills them from
 * the server. Each image view opens a shared popup that picks either the camera or the gallery,
 * and the request code chosen at tap time decides which view shows the result and which upload
 * slot receives it. Each picked image is uploaded at once, and the server's file name is stored in
 * file1, file2 or file3. submit later sends only the nickname and file1.
 */
package com.example.auction.act;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.FileDao;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.UserInfoEntity;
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

public class UserInfoActivity extends BaseActivity implements CityPickerListener {
	public static UserInfoActivity instance = null;
	private View parentView;

	private Button bt_submit;
	private CircleImageView circle_image;
	private EditText edit_cardno, edit_name, edit_nickname;
	private TextView edit_address;
	private LinearLayout ll_popup;
	private ImageView photo_positive,photo_reverse;
	private PopupWindow pop = null;
	private CityPicker cityPicker;
	private RelativeLayout  rl_real_name;
	/**
	 * Gallery request code and upload slot: 1 is the avatar, 2 the card front, 3 the card back. It
	 * is set by the image click listeners, and onRequestPermissionsResult reuses it as the upload
	 * type.
	 */
	private int REQUEST_GET_IMAGE = 1;
	/**
	 * Camera request code for the same three targets, using different numbers (5 avatar, 4 front,
	 * 6 back) so that onActivityResult can tell camera results from gallery results.
	 */
	private int code = 2;
	/**
	 * Server file names from uploads: file1 for the avatar slot, file2 for type 2, file3 for any
	 * other type.
	 */
	private String file1,file2,file3;

	/**
	 * Pixel limit that the gallery downsampling loop in onActivityResult aims for.
	 */
	private int MAX_SIZE = 769 ; //图越大效果越好
	/**
	 * Last decoded gallery bitmap. uploadFile also stores its bitmap here while storage permission
	 * is missing, so the upload can be retried once permission is granted.
	 */
	private Bitmap selectdBitmap;
	/**
	 * Output location of the camera shot. takePhoto sets it and the camera branches of
	 * onActivityResult read it back.
	 */
	private Uri mUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance=this;
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.userinfo_layout, null); 
		setContentView(parentView);
		init();
	}
 
	private void init() {
		setTitle2(this, "我的资料");
		circle_image=(CircleImageView)findViewById(R.id.circle_image);
		bt_submit=(Button)findViewById(R.id.bt_submit);
		photo_positive=(ImageView)findViewById(R.id.photo_positive);
		photo_reverse=(ImageView)findViewById(R.id.photo_reverse);
		edit_nickname=(EditText)findViewById(R.id.edit_text);
		edit_name=(EditText)findViewById(R.id.name);
		edit_cardno=(EditText)findViewById(R.id.cardno);
		edit_address=(TextView)findViewById(R.id.edit_address);
		rl_real_name = (RelativeLayout)findViewById(R.id.rl_real_name);
		cityPicker = new CityPicker(this, UserInfoActivity.this);
		initPop();

		//具体选择什么身份证进行
		rl_real_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				// A user state of 1 or 2 opens RealNameActivity; any other state opens
				// ChoiceCardActivity.
				int userstate = LoginManager.getInstance().getUserEntity().getUserState();
				if(userstate == 2 || userstate == 1){
					Intent intent = new Intent(UserInfoActivity.this, RealNameActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(UserInfoActivity.this, ChoiceCardActivity.class);
					startActivity(intent);
				}


			}
		});

		circle_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The avatar uses gallery code 1 and camera code 5. Both fields must be set before
				// the popup is shown, because its buttons read them later.
				REQUEST_GET_IMAGE = 1;
				code = 5;
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
		});
		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		photo_positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				REQUEST_GET_IMAGE = 2;
				code = 4;
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
		});
		photo_reverse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				REQUEST_GET_IMAGE = 3;
				code = 6;
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
		});
		edit_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cityPicker.show();
			}
		});
		getUserInfo();
	}


	public void smrzclick(View v){
		Intent intent = new Intent(UserInfoActivity.this, SmrzActvity.class);
		startActivity(intent);
	}

		/**
		 * Builds the full-screen picker popup once, in init. Tapping its background dismisses it,
		 * the camera button checks the camera permission first, and the photo button goes straight
		 * to the gallery.
		 */
		private void initPop() {
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button item_popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button item_popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        //点击事件
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		item_popupwindows_camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// True when the camera permission is not yet granted.
				boolean camera_status = ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED;

				//如果相机权限没开启则提醒开启
				if(camera_status){
					// If a rationale should be shown, a dialog asks first; otherwise the
					// permission is requested directly. Request codes 0 and 100 are not handled in
					// onRequestPermissionsResult, so once permission is granted the user has to
					// tap the camera button again.
					if (ActivityCompat.shouldShowRequestPermissionRationale(UserInfoActivity.this,
							Manifest.permission.CAMERA)) {    //是否需要向用户说明权限用途
						AlertDialog.Builder dialog = new AlertDialog.Builder(UserInfoActivity.this);
						dialog.setTitle("提示");
						dialog.setMessage("是否开启相机权限?");
						dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								ActivityCompat.requestPermissions(
										UserInfoActivity.this,
										new String[] { Manifest.permission.CAMERA },
										0);
							}
						});
						dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Toast.makeText(UserInfoActivity.this, "您拒绝了开启相机权限", Toast.LENGTH_SHORT).show();
							}
						});
						dialog.show();
					} else {
						ActivityCompat.requestPermissions(UserInfoActivity.this,new
								String[]{Manifest.permission.CAMERA},100);

					}
				}else{
					// Permission is already granted, so the camera starts with whatever code the
					// tapped image set.
					pop.dismiss();
					takePhoto();
				}

			}
		});
		item_popupwindows_Photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// selectImage dismisses the popup itself after launching the chooser.
				selectImage();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//从图库选取一张图片
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results (codes 1 to 3) carry the picked image's Uri in data, so data must not be
		// null.
		if (resultCode == RESULT_OK && data != null){
		if (requestCode == 1) {
			Uri uri = data.getData();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			 try {
				InputStream is = getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(is, null, opts);
				is.close();
				// Sample size example for a 4000x3000 image: it is over 769, so w=2000 and h=1500;
				// the scale doubles 1→2→4, and at 4 both 500 and 375 are within the limit, so
				// inSampleSize is 4.
				int maxRatio = Math.max(opts.outHeight, opts.outWidth);
				if (maxRatio > MAX_SIZE){
				int w = opts.outWidth / 2;
				int h = opts.outHeight / 2;
				int scale = 1;
				while (w / scale > MAX_SIZE || h / scale > MAX_SIZE)
				scale *= 2;
				opts.inSampleSize = scale;
				}else{
				opts.inSampleSize = 1;
				}
				opts.inJustDecodeBounds = false;
				// A fresh stream is opened because the first decode consumed the previous one.
				selectdBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opts);
				 circle_image.setImageBitmap(selectdBitmap);
				 try {
					 uploadFile(1, selectdBitmap);
				 } catch (URISyntaxException e) {
					 e.printStackTrace();
				 }
			 } catch (IOException e) {
				e.printStackTrace();
			 }
		}

		if (requestCode == 2) {
			Uri uris = data.getData();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			 try {
				InputStream si = getContentResolver().openInputStream(uris);
				BitmapFactory.decodeStream(si, null, opts);
				si.close();
				int maxRatio = Math.max(opts.outHeight, opts.outWidth);
				if (maxRatio > MAX_SIZE){
				int w = opts.outWidth / 2;
				int h = opts.outHeight / 2;
				int scale = 1;
				while (w / scale > MAX_SIZE || h / scale > MAX_SIZE)
				scale *= 2;
				opts.inSampleSize = scale;
				}else{
				opts.inSampleSize = 1;
				}
				opts.inJustDecodeBounds = false;
				selectdBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uris), null, opts);

				 photo_positive.setImageBitmap(selectdBitmap);

				 try {
					 uploadFile(2, selectdBitmap);
				 } catch (URISyntaxException e) {
					 e.printStackTrace();
				 }
			 } catch (IOException e) {
				e.printStackTrace();
			 }
		}
		if (requestCode == 3) {
			Uri uris = data.getData();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			 try {
				InputStream si = getContentResolver().openInputStream(uris);
				BitmapFactory.decodeStream(si, null, opts);
				si.close();
				int maxRatio = Math.max(opts.outHeight, opts.outWidth);
				if (maxRatio > MAX_SIZE){
				int w = opts.outWidth / 2;
				int h = opts.outHeight / 2;
				int scale = 1;
				while (w / scale > MAX_SIZE || h / scale > MAX_SIZE)
				scale *= 2;
				opts.inSampleSize = scale;
				}else{
				opts.inSampleSize = 1;
				}
				opts.inJustDecodeBounds = false;
				selectdBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uris), null, opts);

				 photo_reverse.setImageBitmap(selectdBitmap);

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

		//相机拍照返回
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 5){
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			circle_image.setImageBitmap(bitmap);
			try {
				uploadFile(1, bitmap);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 4){
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			photo_positive.setImageBitmap(bitmap);
			try {
				uploadFile(2, bitmap);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 6){
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			photo_reverse.setImageBitmap(bitmap);
			try {
				uploadFile(3, bitmap);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The chooser is started with REQUEST_GET_IMAGE as its request code, so the result comes back
	 * to the branch for the image that was tapped.
	 */
	private void selectImage() {
		Intent intent = new Intent();
		// 开启Pictures画面Type设定为image
		intent.setType("image/*");
		// 使用Intent.ACTION_GET_CONTENT这个Action
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// 取得相片后返回本画面
		startActivityForResult(Intent.createChooser(intent, "Browser Image..."),
				REQUEST_GET_IMAGE);
		if (pop.isShowing()){
			pop.dismiss();
		}
	}

	/**
	 * Every shot is written to the same file, images/test.jpg under internal storage, so each new
	 * shot overwrites the last one.
	 */
	private void takePhoto() {
		//创建拍照存储的图片文件
		//注意，这里使用了内部存储的保存路径，无需动态申请权限
		String path = getFilesDir() + File.separator + "images" + File.separator;
		File file = new File(path, "test.jpg");

		if ( !file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		//根据版本号，来获取图片真实地址
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mUri = FileProvider.getUriForFile(this,
					"com.example.auction.FileProvider", file);
		}else{
			mUri = Uri.fromFile(file);
		}
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(openCameraIntent, code);

	}

	/**
	 * Loads the profile asynchronously and fills the views on the UI thread. Errors are ignored,
	 * and parse failures are only logged.
	 */
	private void getUserInfo() {
		LoginDao.getuserinfo(new UIHandler() {
			@Override
			public void onError(Result result) {
			}

			@Override
			public void onSuccess(final Result rs) throws Exception {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							UserInfoEntity login_result = new Gson().fromJson(rs.getData().toString(),UserInfoEntity.class);
							// Fields are filled only when the response code is 0 and data is
							// present.
							if(login_result.getCode() == 0 && login_result.getData()!=null){
								edit_nickname.setText(login_result.getData().getNickname());
								edit_name.setText(login_result.getData().getRealname());
								edit_cardno.setText(login_result.getData().getCartNo());
								if(!TextUtils.isEmpty(login_result.getData().getAvatar())){
									ImageLoader.getInstance().displayImage(login_result.getData().getAvatar(),circle_image);
								}
								// The card photos are passed to the image loader even when empty,
								// unlike the avatar, which is skipped when empty.
								ImageLoader.getInstance().displayImage(login_result.getData().getUserPicFront(),photo_positive);
								ImageLoader.getInstance().displayImage(login_result.getData().getUserPicBack(),photo_reverse);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Writes the bitmap to a temporary JPEG, uploads it, and on success stores the returned
	 * fileName in the slot chosen by type. The loading indicator is cancelled on both success and
	 * error.
	 */
	private void uploadFile(final int type,Bitmap bitmap) throws URISyntaxException {
		if(ContextCompat.checkSelfPermission(UserInfoActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
			showLoading();
			// saveMyBitmap writes to public DCIM storage, which is why WRITE_EXTERNAL_STORAGE is
			// checked before this call.
			FileDao.upload(saveMyBitmap(bitmap), new UIHandler() {
				@Override
				public void onSuccess(final Result rs) throws Exception {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cancelLoading();
							JSONObject object = null;
							try {
								object = new JSONObject(rs.getData().toString());
								// The slot is updated only when the response code is 0; otherwise
								// the previous file name stays in place.
								if (object.getInt("code") == 0) {
									String data = object.optString("data");
									JSONObject data_object = new JSONObject(data);
									if(type == 1){
										file1 = data_object.optString("fileName");
									}else if(type == 2){
										file2 = data_object.optString("fileName");
									}else{
										file3 = data_object.optString("fileName");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.e("object",""+object);
						}
					});

				}
				@Override
				public void onError(Result result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cancelLoading();
						}
					});

				}
			});
		}else{
			//没有权限,申请权限.
			selectdBitmap = bitmap;
			ActivityCompat.requestPermissions(UserInfoActivity.this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//授权后上传授权前选好的图片
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && selectdBitmap != null) {
			try {
				uploadFile(REQUEST_GET_IMAGE, selectdBitmap);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Creates a uniquely named temp file in DCIM and compresses the bitmap into it. If the file
	 * cannot be created, f stays null and null is returned.
	 */
	public  File saveMyBitmap(Bitmap mBitmap) {
		File f = null;
		File filedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		try {
			f = File.createTempFile("auction", ".jpg", filedir);
			FileOutputStream out = new FileOutputStream(f);
			// JPEG quality 20 keeps the upload small at the cost of visible compression.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}



	/**
	 * Sends the nickname and the avatar file name. On code 0 it also updates the cached login user
	 * and persists it, so other screens see the new avatar and name.
	 */
	private void submit() {
		Map<String,String> map = new HashMap<>();
		map.put("nickname",edit_nickname.getText().toString());
		// file1 is still null if no avatar was uploaded during this visit.
		map.put("avatar",file1);
		LoginDao.submituserinfo(map, new UIHandler() {
			@Override
			public void onSuccess(final Result rs) throws Exception {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject object = new JSONObject(rs.getData().toString());
							showToast(object.optString("msg"));
							if(object.getInt("code") == 0){
								LoginUserInfo userinfoentity = LoginManager.getInstance().getUserEntity();
								// The avatar and username in the cache are only overwritten with
								// non-empty values.
								if(!TextUtils.isEmpty(file1)){
									userinfoentity.getUser_info().setAvatar(file1);
								}
								if (!TextUtils.isEmpty(edit_nickname.getText().toString())){
									userinfoentity.getUser_info().setUsername(edit_nickname.getText().toString());
								}
								LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(),userinfoentity);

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

	//地址的接口返回
	@Override
	public void getCity(final String city) {
		edit_address.setText(city);
	}

}
