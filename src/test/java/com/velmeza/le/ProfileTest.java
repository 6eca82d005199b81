/*
 * Drives the profile screen, its editors, the avatar dialog and the settings screen against a live
 * server, then checks both the UI and what the server stored. Each test first registers or logs in
 * a user. The tests then click through the real activities, hand results back with Robolectric's
 * receiveResult, and poll with waitFor wherever the app works asynchronously. The next helper both
 * asserts which activity was started and builds it, so the profile's edit rows, password reset and
 * crop screen are reached exactly as the app launches them.
 */
package com.velmeza.le;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.velmeza.la.R;
import com.velmeza.le.base.PhotoDialog;
import com.velmeza.le.model.User;
import com.velmeza.le.ui.activity.AppEnterActivity;
import com.velmeza.le.ui.activity.EditNameActivity;
import com.velmeza.le.ui.activity.ImageCropActivity;
import com.velmeza.le.ui.activity.ResetPswActivity;
import com.velmeza.le.ui.activity.SettingActivity;
import com.velmeza.le.ui.activity.UserInfoActivity;
import com.velmeza.le.util.AppUtils;
import com.velmeza.le.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The profile (UserInfoActivity and the screens it opens) and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {
	/**
	 * Base of the HTTP requests the tests send to the server themselves, alongside the app's own
	 * traffic.
	 */
	private static final String SERVER = "http://203.0.113.10:8081/";

	/**
	 * Reads the account back by its login code and returns the first entry of the response's data
	 * array, which is where username, userid, picstr, realname and cellphone are read from below.
	 */
	private static JSONObject serverUser(String usercode) throws Exception {
		String body = new String(fetch(SERVER + "/login/userinfo.action?usercode=" + usercode), "UTF-8");
		return new JSONObject(body).getJSONArray("data").getJSONObject(0);
	}

	/** Registers a new account on the stand-in and stores it as the logged-in user. */
	private static User newUser() throws Exception {
		// nanoTime keeps every run's login code distinct, so registering never collides with an
		// account left over from an earlier run.
		String usercode = "p" + System.nanoTime() + "@le.cn";
		// Every account starts with password old1 and username nick, which
		// changePasswordRefusesWrongOldOne and the first profile assertions depend on.
		fetch(SERVER + "/login/register.action?pid=1&usercode=" + usercode + "&password=old1&username=nick");
		JSONObject data = serverUser(usercode);
		User user = new User();
		user.setUsercode(usercode);
		user.setAlias(data.getString("username"));
		// Both userkey and userid are filled from the server's userid field.
		user.setUserkey(data.getString("userid"));
		user.setUserid(data.getString("userid"));
		user.setHeaderimg(data.getString("picstr"));
		user.setPlatformid("1");
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		Utils.saveUserInfo(app, user);
		// onCreate runs again after the user is saved, so start-up code reads the stored user; the
		// avatar test later compares against AppContext.user.
		app.onCreate();
		return user;
	}


	/**
	 * Pops the next started activity from the source's queue, fails unless it targets cls, and
	 * builds that activity through setup with the same intent, extras included.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void profileEditsEachRowOnServer() throws Exception {
		User user = newUser();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("nick", text(profile, R.id.tv_user_name));
		assertEquals("未设置", text(profile, R.id.tv_real_name));
		assertEquals(user.getUsercode(), text(profile, R.id.tv_email_add));

		String email = "q" + System.nanoTime() + "@le.cn";
		// The four arrays line up by index: the row to click, the text view that shows the value,
		// the editor's expected starting text and the value typed in.
		int[] rows = {R.id.rl_name, R.id.rl_rname, R.id.rl_phone, R.id.rl_email};
		int[] shown = {R.id.tv_user_name, R.id.tv_real_name, R.id.tv_phone_num, R.id.tv_email_add};
		// The real-name entry is empty here although the profile shows a placeholder for it, so
		// the editor receives the raw value, not the displayed text.
		String[] before = {"nick", "", "", user.getUsercode()};
		String[] after = {"新昵称", "王小明", "13900000009", email};
		for (int i = 0; i < 4; i++) {
			profile.findViewById(rows[i]).performClick();
			// peek leaves the intent queued for next() to pop while keeping a reference, because
			// receiveResult needs the original request intent.
			Intent intent = shadowOf(profile).peekNextStartedActivity();
			EditNameActivity edit = next(profile, EditNameActivity.class);
			EditText field = (EditText) edit.findViewById(R.id.et_user);
			assertEquals(before[i], field.getText().toString());
			field.setText(after[i]);
			edit.findViewById(R.id.btn_set).performClick();
			waitFor(edit::isFinishing);
			// The result is cancelled with no data, yet the row must still show the new value, so
			// the profile refreshes after any returning editor, whatever the result code.
			shadowOf(profile).receiveResult(intent, Activity.RESULT_CANCELED, null);
			assertEquals(after[i], text(profile, shown[i]));
		}
		// The email row changed the login code, so the account is looked up under the new email;
		// the local stored user must carry it too.
		JSONObject stored = serverUser(email);
		assertEquals("新昵称", stored.getString("username"));
		assertEquals("王小明", stored.getString("realname"));
		assertEquals("13900000009", stored.getString("cellphone"));
		assertEquals(email, Utils.getUserInfo(profile).getUsercode());
	}

	@Test
	public void emptyValueIsRefused() throws Exception {
		logIn();
		// The editor is opened directly with type alias, as it would be for the nickname row.
		Intent intent = new Intent().putExtra("type", "alias");
		EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.et_user)).setText("");
		edit.findViewById(R.id.btn_set).performClick();
		// There is no waitFor here: the empty-value toast and the refusal to finish must happen
		// synchronously within the click.
		assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void changePasswordRefusesWrongOldOne() throws Exception {
		User user = newUser();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.findViewById(R.id.rl_reset_pwd).performClick();
		ResetPswActivity reset = next(profile, ResetPswActivity.class);
		((EditText) reset.findViewById(R.id.et_oldpsw)).setText("wrong");
		((EditText) reset.findViewById(R.id.et_newpsw)).setText("new2");
		reset.findViewById(R.id.btn_set).performClick();
		// The password check goes through the server, so the test waits until some toast appears
		// before reading it.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());

		((EditText) reset.findViewById(R.id.et_oldpsw)).setText("old1");
		reset.findViewById(R.id.btn_set).performClick();
		// After the first toast, waiting on toast text would pass at once, so the second attempt
		// waits for the screen to finish instead.
		waitFor(reset::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Logging in with new2 and getting result 1 proves the server stored the new password.
		String login = new String(fetch(SERVER + "/login/login.action?usercode=" + user.getUsercode() + "&password=new2"), "UTF-8");
		assertEquals("1", new JSONObject(login).getString("result"));
	}

	@Test
	public void newAvatarFromCameraIsCroppedAndUploaded() throws Exception {
		User user = newUser();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.findViewById(R.id.icon_head).performClick();
		PhotoDialog dialog = (PhotoDialog) ShadowDialog.getLatestDialog();
		// Choosing the camera must dismiss the dialog before the capture intent starts.
		dialog.findViewById(R.id.btn_photo).performClick();
		assertFalse(dialog.isShowing());

		// the camera writes its photo where the app asked
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent names its output file through EXTRA_OUTPUT; the test writes an 800 by
		// 600 image there, because the OK result carries no data and the app must read the file it
		// asked for.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

		Intent cropIntent = shadowOf(profile).peekNextStartedActivity();
		// The crop screen receives the camera file's path unchanged as its path extra.
		assertEquals(photo.getPath(), cropIntent.getStringExtra("path"));
		ImageCropActivity crop = next(profile, ImageCropActivity.class);
		crop.findViewById(R.id.btn_ok).performClick();
		Intent cropped = shadowOf(crop).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The crop's own result intent, holding the path of the cropped file, is passed back to
		// the profile as the answer to the crop request.
		shadowOf(profile).receiveResult(cropIntent, Activity.RESULT_OK, cropped);

		ImageView head = (ImageView) profile.findViewById(R.id.icon_head);
		// The 800 by 600 photo comes back 300 pixels wide, so the crop produces a 300-wide image
		// before it is shown.
		assertEquals(300, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		// The upload is asynchronous; the global user's header URL changing away from the
		// registered one marks its completion.
		waitFor(() -> !user.getHeaderimg().equals(AppContext.user.getHeaderimg()));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		byte[] file = Files.readAllBytes(new File(cropped.getStringExtra("path")).toPath());
		// The bytes served at the new header URL must equal the cropped file, and the stored user
		// must hold the same URL.
		assertArrayEquals(file, fetch(AppContext.user.getHeaderimg()));
		assertEquals(AppContext.user.getHeaderimg(), Utils.getUserInfo(profile).getHeaderimg());
	}

	@Test
	public void avatarFromGalleryGoesToCrop() throws Exception {
		logIn();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.findViewById(R.id.icon_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_file).performClick();
		Intent gallery = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());

		final String path = "/sdcard/DCIM/photo.jpg";
		Uri uri = Uri.parse("content://gallery/images/7");
		// The fake cursor answers any column with index 0 and returns path for every string, so
		// whatever query the app runs on the picked content URI resolves to that file path.
		shadowOf(profile.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override public int getColumnIndexOrThrow(String column) { return 0; }
			@Override public boolean moveToFirst() { return true; }
			@Override public String getString(int column) { return path; }
			@Override public void close() {}
		});
		// The gallery result carries only the content URI; the crop intent must contain the path
		// resolved through the cursor.
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(path, crop.getStringExtra("path"));
	}

	@Test
	public void settingsStoreServerTypeShowVersionAndLogOut() throws Exception {
		logIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		PackageInfo info = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0);
		assertEquals(info.versionName, text(settings, R.id.tv_versioncode));
		// AppUtils.getPackageCode returns the manifest versionCode as a string.
		assertEquals(String.valueOf(info.versionCode), AppUtils.getPackageCode());
		assertTrue(((RadioButton) settings.findViewById(R.id.radio_normal)).isChecked());

		// Choosing the dev radio stores server type 0 immediately, with no save step.
		settings.findViewById(R.id.radio_dev).performClick();
		assertEquals(0, Utils.getServerType(settings));
		((AppContext) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals("http://203.0.113.10:8081/", AppContext.baseUrl);
		// A fresh settings screen must read the stored type back and check the dev radio.
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((RadioButton) settings.findViewById(R.id.radio_dev)).isChecked());

		settings.findViewById(R.id.login_out_btn).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(AppEnterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		// Logging out leaves a stored user whose userkey is the empty string rather than no user
		// at all.
		assertEquals("", Utils.getUserInfo(settings).getUserkey());
	}
}
