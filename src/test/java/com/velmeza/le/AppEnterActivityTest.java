/*
 * Covers the launcher's two paths. With no saved user it stays and shows the login form; with a
 * saved user it starts MainActivity and finishes itself. setup() runs create, start and resume, so
 * any redirect has already happened when the assertions run.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velmeza.la.R;
import com.velmeza.le.model.User;
import com.velmeza.le.ui.activity.AppEnterActivity;
import com.velmeza.le.ui.activity.MainActivity;
import com.velmeza.le.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppEnterActivityTest {

	@Test
	public void launcherShowsLoginWithoutStoredUser() {
		AppEnterActivity activity = Robolectric.buildActivity(AppEnterActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.email_et).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.go_btn).getVisibility());
		// No next activity means the launcher stays on its login form.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void storedUserOpensMainScreen() {
		User user = new User();
		user.setUserkey("7");
		user.setPlatformid("1");
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		Utils.saveUserInfo(app, user);
		// Reloads AppContext's static user from the saved data before the launcher is built;
		// otherwise the Application would still hold the empty user it started with.
		app.onCreate();
		AppEnterActivity activity = Robolectric.buildActivity(AppEnterActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, activity.isFinishing());
	}
}
