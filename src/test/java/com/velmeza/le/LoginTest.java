/*
 * Robolectric tests of AppEnterActivity, whose pager holds the login and register fragments. page
 * finds a fragment's view by class, and the private logIn types an account, checking that the go
 * button appears only once both fields are filled. Each test then checks the server's answer as a
 * toast, the screen started next, and the user that Utils.getUserInfo reads back. The registration
 * test also queries the login action directly to prove the password reached the server intact.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.velmeza.la.R;
import com.velmeza.le.model.User;
import com.velmeza.le.ui.activity.AppEnterActivity;
import com.velmeza.le.ui.activity.ForgetpwdActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.ui.fragment.LoginFragment;
import com.velmeza.le.ui.fragment.RegisterFragment;
import com.velmeza.le.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The entry screen: log in, the server's refusal, register, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	/**
	 * Throws an AssertionError naming the fragment class when no attached fragment matches.
	 */
	private static View page(AppEnterActivity activity, Class<? extends Fragment> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return f.getView();
		throw new AssertionError(cls.getSimpleName());
	}

	private static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** Types an account on the login page and taps go; returns the login page. */
	private static View logIn(AppEnterActivity activity, String usercode, String password) {
		View login = page(activity, LoginFragment.class);
		type(login, R.id.email_et, usercode);
		// The go button stays hidden while only the account is filled; this is checked before the
		// password is typed.
		assertEquals(View.GONE, login.findViewById(R.id.go_btn).getVisibility());
		type(login, R.id.psw_et, password);
		assertEquals(View.VISIBLE, login.findViewById(R.id.go_btn).getVisibility());
		login.findViewById(R.id.go_btn).performClick();
		return login;
	}

	@Test
	public void logInOpensMainScreenWithUserStored() throws Exception {
		AppEnterActivity activity = Robolectric.buildActivity(AppEnterActivity.class).setup().get();
		// the login tab is the checked one while the login page shows
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_login)).isChecked());
		logIn(activity, "demo@le.cn", "123456");
		// The entry screen finishing is the sign that the login was accepted.
		waitFor(activity::isFinishing);
		assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		User stored = Utils.getUserInfo(activity);
		assertEquals("demo@le.cn", stored.getUsercode());
		assertEquals("1001", stored.getUserkey());
		assertEquals("1", stored.getPlatformid());
		// The static AppContext.pid is set from the stored user's platform id, which later screens
		// read.
		assertEquals("1", AppContext.pid);
	}

	@Test
	public void wrongPasswordShowsServerErrorAndStays() throws Exception {
		AppEnterActivity activity = Robolectric.buildActivity(AppEnterActivity.class).setup().get();
		logIn(activity, "demo@le.cn", "000000");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves the entry screen open and stores no user key.
		assertFalse(activity.isFinishing());
		assertEquals("", Utils.getUserInfo(activity).getUserkey());
	}

	@Test
	public void registerThenLogInWithNewAccount() throws Exception {
		AppEnterActivity activity = Robolectric.buildActivity(AppEnterActivity.class).setup().get();
		activity.findViewById(R.id.radio_register).performClick();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_tab_pager);
		// The register radio moves the pager to page 1, the register fragment.
		assertEquals(1, pager.getCurrentItem());
		View register = page(activity, RegisterFragment.class);
		ImageButton mark = (ImageButton) register.findViewById(R.id.ok_btn);
		type(register, R.id.name_et, "新同学");
		// An address without "@" shows the error mark next to the field; a valid one switches it
		// to the ok mark.
		type(register, R.id.email_et, "new.le.cn");
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(R.drawable.ic_err, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// nanoTime makes the address different on every run, so repeated runs don't reuse an
		// account.
		String email = "new" + System.nanoTime() + "@le.cn";
		type(register, R.id.email_et, email);
		assertEquals(R.drawable.ic_ok, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// characters that a URL reserves reach the server whole
		String password = "a&b+c#1";
		type(register, R.id.psw_et, password);
		register.findViewById(R.id.go_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("注册信息提交成功，等待人工确认后即可登陆！", ShadowToast.getTextOfLatestToast());
		// After a successful registration the pager returns to page 0 and the login tab is checked
		// again.
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_login)).isChecked());
		// The password is sent through Utils.Encode here too; a result of "1" shows the server
		// stored it exactly as typed.
		String check = new String(fetch(AppContext.baseUrl + "/login/login.action?usercode=" + email
				+ "&password=" + Utils.Encode(password)), "UTF-8");
		assertTrue(check, check.contains("\"result\":\"1\""));

		logIn(activity, email, password);
		waitFor(activity::isFinishing);
		// The alias stored after login is the name given at registration.
		assertEquals("新同学", Utils.getUserInfo(activity).getAlias());
	}

	@Test
	public void forgottenPasswordShowsServerAnswer() throws Exception {
		AppEnterActivity activity = Robolectric.buildActivity(AppEnterActivity.class).setup().get();
		page(activity, LoginFragment.class).findViewById(R.id.tv_forgetpwd).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForgetpwdActivity.class.getName(), next.getComponent().getClassName());
		ForgetpwdActivity forget = Robolectric.buildActivity(ForgetpwdActivity.class, next).setup().get();
		((EditText) forget.findViewById(R.id.et_usercode)).setText("nobody@le.cn");
		forget.findViewById(R.id.btn_set).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.et_usercode)).setText("demo@le.cn");
		forget.findViewById(R.id.btn_set).performClick();
		// The first toast is still the latest one, so the test waits for the count to reach 2
		// before reading the second answer.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("重置密码的邮件已发送至demo@le.cn", ShadowToast.getTextOfLatestToast());
	}
}
