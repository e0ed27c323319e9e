/*
 * Checks that HttpRunner fills the braced names in a URL before posting it: sfal.user comes from
 * the shared preferences and sfal.api.base from the platform. It also checks that the fetched
 * platform value is then kept in the preferences.
 */
package com.zennotec.android.platform.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zennotec.android.commons.utils.SharedPreferenceUtils;
import com.zennotec.android.sfal.TestSupport;
import com.zennotec.android.stubs.StandInServer;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRunnerJobTest {

	@Test
	public void placeholdersAreFilledFromThePreferencesAndThePlatformThenPosted() throws Exception {
		StandInServer standIn = TestSupport.startStandIn();
		try {
			// Puts u42 under sfal.user, so {sfal.user} has a value to fill.
			SharedPreferenceUtils.putStrings(Collections.singletonMap("sfal.user", "u42"));
			final AtomicReference<String> answer = new AtomicReference<String>();
			HttpRunner.run("{sfal.api.base}/appSetting.do?action=getAppSettings&user={sfal.user}",
					new RequestParams("codes", "sfal.api.base"), new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							answer.set(responseString);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							answer.set("failed " + statusCode);
						}
					});
			// The response comes back on another thread, so the test waits for any answer, success
			// or failure.
			assertTrue(TestSupport.await(new Callable<Boolean>() {
				public Boolean call() {
					return answer.get() != null;
				}
			}));
			assertEquals("http://127.0.0.1:18080/platform", JSONObject.parseObject(answer.get()).getString("sfal.api.base"));
			// The fetched base is also stored in the shared preferences.
			assertEquals("http://127.0.0.1:18080/platform", SharedPreferenceUtils.getString("sfal.api.base"));
		} finally {
			standIn.stop();
		}
	}
}
