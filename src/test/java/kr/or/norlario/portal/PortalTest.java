/*
 * Tests the portal through Robolectric shadows. Each test starts from a freshly opened
 * WebViewActivity with a fixed device id, then drives its WebViewClient, Back key and main-looper
 * clock directly. The go, back and idle helpers wrap link handling, key presses and advancing
 * time, so assertions can pin exact millisecond boundaries.
 */
package kr.or.norlario.portal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	WebViewActivity web;
	ShadowWebView page;

	@Before
	public void open() {
		// opening takes no frame time, so the clock stays where onCreate ran
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// This id must match the D_ID expected in opensPortal.
		web = Launch.start("356938035643809");
		page = shadowOf(web.webView);
	}

	@Test
	public void launcherStartHandsPushTokenOn() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, Launch.LAUNCHER).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(GCMRegistrar.getRegistrationId(intro), next.getStringExtra("deviceToken"));
		assertTrue(intro.isFinishing());
	}

	@Test
	public void opensPortal() {
		// The URL carries the device id, D_TYPE 1, the registration id GCMRegistrar returns for
		// this context and the app version code.
		assertEquals("https://m.norlario.or.kr/Default.aspx?D_ID=356938035643809&D_TYPE=1&M_ID="
				+ GCMRegistrar.getRegistrationId(web) + "&app_versioncode=10", page.getLastLoadedUrl());
		assertTrue(web.webView.getSettings().getJavaScriptEnabled());
		assertTrue(web.webView.getSettings().getUseWideViewPort());
	}

	@Test
	public void introPlaysOnceThenWebViewShowsAt1680ms() {
		idle(0);
		AnimationDrawable intro = (AnimationDrawable) web.logo.getBackground();
		assertEquals(14, intro.getNumberOfFrames());
		// Fourteen frames of 120 ms each make 14 × 120 = 1680 ms, the moment the WebView replaces
		// the logo below.
		for (int i = 0; i < 14; i++) assertEquals(120, intro.getDuration(i));
		assertTrue(intro.isOneShot() && intro.isRunning());
		idle(1679);
		assertEquals(View.VISIBLE, web.logo.getVisibility());
		assertNotEquals(View.VISIBLE, web.webView.getVisibility());
		// After 1679 ms the logo is still up, and one more millisecond reaches 1680 and swaps the
		// views, so the switch happens exactly then.
		idle(1);
		assertEquals(View.GONE, web.logo.getVisibility());
		assertEquals(View.VISIBLE, web.webView.getVisibility());
	}

	@Test
	public void otherLinkLoadsInWebView() {
		go("http://m.norlario.or.kr/a.aspx");
		assertEquals("http://m.norlario.or.kr/a.aspx", page.getLastLoadedUrl());
	}

	@Test
	public void closeLinkCloses() {
		go("http://m.norlario.or.kr/close.aspx");
		assertTrue(web.isFinishing());
	}

	@Test
	public void outsideLinksOpenInViewIntent() {
		String portal = page.getLastLoadedUrl();
		// Each link must go out through an ACTION_VIEW intent with shouldOverrideUrlLoading
		// returning true, and the unchanged page URL afterwards shows the WebView loaded none of
		// them.
		for (String url : new String[] {"http://m.sports.naver.com/x", "http://www.norlario.or.kr/main/main.asp",
				"http://afreeca.com/"}) {
			assertTrue(go(url));
			Intent view = shadowOf(web).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
		assertEquals(portal, page.getLastLoadedUrl());
	}

	@Test
	public void failedPageIsBlank() {
		// An error reported for the portal root should leave an empty HTML document loaded in the
		// WebView.
		page.getWebViewClient().onReceivedError(web.webView, -2, "", "http://m.norlario.or.kr/");
		assertEquals("<html><body></body></html>", page.getLastLoadData().data);
	}

	@Test
	public void backAtFirstPageWarnsThenClosesWithin2s() {
		// With no history, the first Back returns false, shows the back_help toast and keeps the
		// activity open. A second press 1999 ms later still closes it.
		assertFalse(back());
		assertEquals(web.getString(R.string.back_help), ShadowToast.getTextOfLatestToast());
		assertFalse(web.isFinishing());
		idle(1999);
		back();
		assertTrue(web.isFinishing());
	}

	@Test
	public void backWarnsAgainAfter2s() {
		back();
		// At 2000 ms the window has passed, so the second press only warns again, giving two
		// toasts.
		idle(2000);
		back();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(web.isFinishing());
	}

	@Test
	public void backWithHistoryGoesBack() {
		// With history available, Back calls goBack once and neither shows a toast nor finishes.
		page.setCanGoBack(true);
		back();
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(web.isFinishing());
	}

	private boolean go(String url) {
		return page.getWebViewClient().shouldOverrideUrlLoading(web.webView, url);
	}

	private boolean back() {
		return web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void idle(long ms) {
		// Advances the main-looper clock by ms and runs the tasks that fall due, so idle(0) runs
		// only the tasks already due.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}
}
