/*
 * Shows the signed-in user's profile from the shared AppContext user and lets them edit fields or
 * replace the head photo. Each field row opens EditNameActivity with a "type" extra, and any
 * return from it refreshes the labels. A new photo comes from the gallery or the camera, goes to
 * ImageCropActivity by file path, and its cropped result is shown, uploaded through
 * FileUploadService and followed by a server fetch. That fetch rewrites the AppContext user and
 * saves it. All launched screens come back through onActivityResult, which routes on the
 * request-code fields, so those codes must stay distinct.
 */
package com.velmeza.le.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velmeza.la.R;
import com.velmeza.le.AppContext;
import com.velmeza.le.base.BaseActivity;
import com.velmeza.le.base.FileUploadService;
import com.velmeza.le.base.PhotoDialog;
import com.velmeza.le.base.ServiceCallback;
import com.velmeza.le.util.PictureUtil;
import com.velmeza.le.util.Utils;
import com.velmeza.le.util.VolleyLoadImg;
import com.velmeza.le.views.CircularImage;

import java.io.File;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
	
	private ActionBar actionBar;
	private RelativeLayout rlAlias;
	private RelativeLayout rlName;
	private RelativeLayout rlEmail;
	private RelativeLayout rlPhone;
	private RelativeLayout rlEditPsw;
	private TextView tv_name;
	private TextView tv_alias;
	private TextView tv_cellphone;
	private TextView tv_email;
	private RequestQueue queue;
	/**
	 * Loads the current head image URL into ivHead once, in onCreate.
	 */
	private VolleyLoadImg volleyLoadImg;
	CircularImage ivHead;
	
	/**
	 * Request code for the camera capture; onActivityResult routes on it.
	 */
	private final int IDPHOTO = 0xff;
	/**
	 * Request code for the gallery pick; it must differ from IDPHOTO, IDNAME and FLAG_HANDLEBACK,
	 * or two results would share one case.
	 */
	private final int IDPHOTOFILE = 0xcc;
	/**
	 * Request code for ImageCropActivity, whose result carries the cropped file's path in the
	 * "path" extra.
	 */
	private final int FLAG_HANDLEBACK = 3;
	/**
	 * One code is shared by all four field editors, because every edit returns to the same
	 * refresh.
	 */
	private final int IDNAME = 1;
	/**
	 * Path of the photo waiting to be cropped. cameraMethod sets it before the camera runs, and
	 * the IDPHOTO case reads it after, so it must stay on this instance between those calls.
	 */
	private String mIDPhotoPath = "";
	
	private FileUploadService uploadService;
	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_userinfo);
		// Tablets are held in landscape.
		if (AppContext.isPad()) {
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		actionBar = this.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("个人设置");
		actionBar.setHomeButtonEnabled(true);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_logo);
		actionBar.setIcon(drawable);
		
		volleyLoadImg = new VolleyLoadImg(this);
		// The queue is created here, so getUserInfo works only after onCreate.
		queue = Volley.newRequestQueue(UserInfoActivity.this);
		
		ivHead = (CircularImage) this.findViewById(R.id.icon_head);
		volleyLoadImg.loadImg(ivHead, AppContext.user.getHeaderimg());
		
		ivHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoDialog dialog = new PhotoDialog(UserInfoActivity.this, R.style.dialog);
				dialog.show();
			}
		});
		
		tv_name = (TextView) findViewById(R.id.tv_real_name);
		tv_alias = (TextView) findViewById(R.id.tv_user_name);
		tv_cellphone = (TextView) findViewById(R.id.tv_phone_num);
		tv_email = (TextView) findViewById(R.id.tv_email_add);
		// This runs after the four TextViews are bound, because updateInfo writes to them
		// directly.
		updateInfo();
		
		rlAlias = (RelativeLayout) findViewById(R.id.rl_name);
		rlAlias.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "alias");
				intent.setClass(UserInfoActivity.this, EditNameActivity.class);
				startActivityForResult(intent, IDNAME);
			}
		});
		
		rlName = (RelativeLayout) findViewById(R.id.rl_rname);
		rlName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "name");
				intent.setClass(UserInfoActivity.this, EditNameActivity.class);
				startActivityForResult(intent, IDNAME);
			}
		});
		
		rlEmail = (RelativeLayout) findViewById(R.id.rl_email);
		rlEmail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "email");
				intent.setClass(UserInfoActivity.this, EditNameActivity.class);
				startActivityForResult(intent, IDNAME);
			}
		});
		
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		rlPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "phone");
				intent.setClass(UserInfoActivity.this, EditNameActivity.class);
				startActivityForResult(intent, IDNAME);
			}
		});
		
		rlEditPsw = (RelativeLayout) findViewById(R.id.rl_reset_pwd);
		rlEditPsw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserInfoActivity.this, ResetPswActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fills the labels from AppContext.user. Each getter that is compared must return non-null,
	 * because equals is called on the result. An empty cellphone leaves that label as the layout
	 * set it, while an empty alias or real name shows "未设置". The email label shows the user code.
	 */
	private void updateInfo() {
		if (!AppContext.user.getCellphone().equals("")) {
			tv_cellphone.setText(AppContext.user.getCellphone());
		}
		
		if (AppContext.user.getAlias().equals("")) {
			tv_alias.setText("未设置");
		}else {
			tv_alias.setText(AppContext.user.getAlias());
		}
		
		if (AppContext.user.getRealname().equals("")) {
			tv_name.setText("未设置");
		}else {
			tv_name.setText(AppContext.user.getRealname());
		}
		
		tv_email.setText(AppContext.user.getUsercode());
	}
	
	
	/**
	 * Opens any app that offers an image; the pick returns under IDPHOTOFILE. It is public and has
	 * no caller in this class.
	 */
	public void openHeadPhotoFile() {
		Intent intent_file = new Intent();
		intent_file.setType("image/*");
		intent_file.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent_file, IDPHOTOFILE);
	}

	/**
	 * Makes sure the folder exists, then asks the camera to write to a fixed head.jpg there. Each
	 * capture overwrites the last. The result returns under IDPHOTO.
	 */
	public void cameraMethod() {
		String dirpath = AppContext.LocalFilePath + "wisdomline/";
		File file = new File(dirpath);
		if (!file.exists())
			file.mkdirs();
		mIDPhotoPath = dirpath + "head.jpg";
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File imageFile = new File(mIDPhotoPath);
		Uri u = Uri
				.fromFile(imageFile);
		imageCaptureIntent.putExtra(
				MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(
				imageCaptureIntent, IDPHOTO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case IDNAME:
				// 编辑资料返回后刷新显示
				updateInfo();
				break;
			
			case FLAG_HANDLEBACK:
				// 获取裁剪后返回的信息
				if (data != null) {
					String imagePath = data.getStringExtra("path");
					if (imagePath != null) {
						// The decoded bitmap is stored in AppContext.bitmap as well as shown; the
						// image view gets a second decode of the same file.
						AppContext.bitmap = BitmapFactory.decodeFile(imagePath);
						ivHead.setImageBitmap(BitmapFactory.decodeFile(imagePath));
						uploadService = new FileUploadService();
						// Upload type 1 is passed as given. A success triggers getUserInfo to pull
						// the new header image URL, and only a toast reports a failure.
						uploadService.fileUpload(imagePath, 1, new ServiceCallback() {
							@Override
							public void response(boolean result, Object obj) {
								if (result) {
									Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_LONG).show();
									getUserInfo(AppContext.user.getUsercode());
								} else {
									Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}
				break;
			
			case IDPHOTOFILE:
				if (resultCode == Activity.RESULT_OK) {
					// Asks the media provider for the file path in its DATA column of the picked
					// URI.
					Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver();
					try {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = cr.query(uri, proj, null, null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						mIDPhotoPath = cursor.getString(column_index);
						cursor.close();
						// When the provider gives no path, the stream is decoded and saved to the
						// fixed head.jpg. Cropping starts only if saveBitmap reports success.
						if (mIDPhotoPath == null || mIDPhotoPath.equals("")) {
							String dirpath = AppContext.LocalFilePath + "wisdomline/";
							File file = new File(dirpath);
							if (!file.exists())
								file.mkdirs();
							mIDPhotoPath = dirpath + "head.jpg";
							Bitmap bitmap = BitmapFactory.decodeStream(cr
									.openInputStream(uri));
							if (PictureUtil.saveBitmap(bitmap, mIDPhotoPath)) {
								Intent intent = new Intent(UserInfoActivity.this, ImageCropActivity.class);
								intent.putExtra("path", mIDPhotoPath);
								startActivityForResult(intent, FLAG_HANDLEBACK);
							}
						}else {
							// 开始裁剪图片,传递图片路径给裁剪界面
							Intent intent = new Intent(UserInfoActivity.this, ImageCropActivity.class);
							intent.putExtra("path", mIDPhotoPath);
							startActivityForResult(intent, FLAG_HANDLEBACK);
						}
						
						
					} catch (Exception e) {
						
					}
				}
				break;
				
			case IDPHOTO:
				// The camera writes its image to the file named by mIDPhotoPath and returns no
				// path of its own, so the crop uses the path set in cameraMethod.
				if (resultCode == Activity.RESULT_OK) {
					try {
						// 开始裁剪图片,传递图片路径给裁剪界面
						Intent intent = new Intent(UserInfoActivity.this,
								ImageCropActivity.class);
						intent.putExtra("path", mIDPhotoPath);
						startActivityForResult(intent, FLAG_HANDLEBACK);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
	
	
	/**
	 * Fetches the user record by code and copies it into AppContext.user, then saves it with
	 * Utils.saveUserInfo. The labels on screen are not redrawn here.
	 */
	private void getUserInfo(String usercode) {
		// Uri.encode escapes the code so characters such as @ or & cannot break the query string.
		String url = "http://203.0.113.10:8080/login/userinfo.action?usercode=" + Uri.encode(usercode);
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response
									.replace("[", "").replace("]", ""));
							String result = json.getString("result");
							System.out.println("result:" + result);
							// Only a result of "1" updates the user; other values are printed and
							// otherwise ignored.
							if ("1".equals(result)) {
								
								String data = json.getString("data");
								JSONObject json1 = new JSONObject(data);
								String usercode = json1.getString("usercode");
								// Server fields are mapped onto the user: username to alias,
								// userid to userkey, and picstr to the header image.
								String alias = json1.getString("username");
								String key = json1.getString("userid");
								String headimg = json1.getString("picstr");
							
								AppContext.user.setUsercode(usercode);
								AppContext.user.setAlias(alias);
								AppContext.user.setUserkey(key);
								AppContext.user.setHeaderimg(headimg);
								Utils.saveUserInfo(UserInfoActivity.this, AppContext.user);
							}
						} catch (Exception ex) {
							// Parse errors, such as a missing field, are only printed, and the
							// user is left unchanged.
							System.out.println("json err:" + ex);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("VolleyError:" + error);
					}
				});
		queue.add(stringRequest);
	}
}
