/*
 * Launch screen that reads the push registration id, hands it to WebViewActivity as the
 * deviceToken extra and closes itself.
 */
package kr.or.norlario.portal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 푸시 토큰을 WebViewActivity로 넘기기
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("deviceToken", GCMRegistrar.getRegistrationId(this));
		startActivity(intent);
		// Finishing here means pressing Back in the portal does not return to this screen.
		finish();
	}
}
