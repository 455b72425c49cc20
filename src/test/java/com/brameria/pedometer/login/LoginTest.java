package com.brameria.pedometer.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.activity.MainActivity;

public class LoginTest extends AppTestCase {

	@Test
	public void memberLogsInAndReachesTheMainScreen() throws Exception {
		MainActivity main = login("zhangwei", "abc123", true);
		assertEquals("1", SoftApplication.softApplication.getUserInfo().uid);
		assertEquals(1, SoftApplication.userType);
	}
}
