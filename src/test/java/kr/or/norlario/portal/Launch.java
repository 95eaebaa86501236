/*
 * Starts the app from the launcher intent through IntroActivity into WebViewActivity under
 * Robolectric, and PortalTest reuses the start helper. The run test lets the intro play out, then
 * prints the URL the portal loaded and which view is visible.
 */
package kr.or.norlario.portal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android's launcher does: mvn -B test -Dtest=Launch -Dimei=DEVICE_ID */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** Gives the phone the device id, starts IntroActivity and opens the WebViewActivity it starts. */
	static WebViewActivity start(String imei) {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, LAUNCHER).setup().get();
		// The device id is set after IntroActivity runs but before WebViewActivity is built, so
		// the portal sees it when it is created.
		shadowOf((TelephonyManager) intro.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		// The intent that IntroActivity started, with its deviceToken extra, is the one that
		// builds the portal activity.
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
	}

	@Test
	public void run() {
		WebViewActivity web = start(System.getProperty("imei", "000000000000000"));
		// At 1680 ms the intro logo gives way to the WebView, as PortalTest checks.
		shadowOf(web.getMainLooper()).idleFor(Duration.ofMillis(1680));
		System.out.println("loaded: " + shadowOf(web.webView).getLastLoadedUrl());
		System.out.println("logo shown: " + (web.logo.getVisibility() == View.VISIBLE)
				+ ", WebView shown: " + (web.webView.getVisibility() == View.VISIBLE));
	}
}
