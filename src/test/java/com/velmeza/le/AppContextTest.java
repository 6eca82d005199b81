/*
 * Checks that AppContext.onCreate rebuilds the static user, pid and baseUrl from what
 * Utils.saveUserInfo stored. Robolectric creates the Application only once, so the test calls
 * onCreate again by hand after each change.
 */
package com.velmeza.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velmeza.le.model.User;
import com.velmeza.le.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

	@Test
	public void userAndPlatformComeFromTheStoredUser() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		assertSame(app, AppContext.getInstance());
		// nothing stored: an empty user, and pid keeps its default
		AppContext.pid = "4";
		app.onCreate();
		assertEquals("", AppContext.user.getUserkey());
		assertNull(AppContext.user.getPlatformid());
		assertEquals("4", AppContext.pid);

		User user = new User();
		user.setUsercode("demo@le.cn");
		user.setUserkey("7");
		user.setPlatformid("1");
		// Saving alone does not change the statics; the second onCreate reads the user back, and
		// its stored platform id replaces pid.
		Utils.saveUserInfo(app, user);
		app.onCreate();
		assertEquals("demo@le.cn", AppContext.user.getUsercode());
		assertEquals("7", AppContext.user.getUserkey());
		assertEquals("1", AppContext.pid);
		// baseUrl is checked only after the stored platform id has been loaded.
		assertEquals("http://203.0.113.10:8081/", AppContext.baseUrl);
	}
}
