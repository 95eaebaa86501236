/*
 * Shows a web portal in a WebView and passes it the device ID, a push token taken from the
 * launching intent's extras, and the installed version code as query parameters. A logo animation
 * plays until a delayed task hides it and reveals the WebView. Link navigation is intercepted:
 * URLs containing "close" end the activity, three URL patterns open in an external viewer, and the
 * rest load in place. The back key first walks WebView history, then needs a second press within
 * 2000 ms, tracked by mFlag and reset by a handler message.
 */
package kr.or.norlario.portal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class WebViewActivity extends Activity {

	WebView webView;
	ImageView logo;
	TelephonyManager mTelephonyMgr;
	AnimationDrawable mAni;
	private Handler mHandler;
	/**
	 * True from the first back press at the start of history until message 0 arrives; a back press
	 * while it is true finishes the activity.
	 */
	private boolean mFlag = false;
	PackageInfo pInfo;
	int app_versioncode;
	
	@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// intent 가져오기
		Intent intent = getIntent();
		// 저장된 값 호출
		String deviceToken = intent.getExtras().getString("deviceToken");
		// 폰 정보 얻어오기
		mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 기기 ID 얻어오기
		String imei = mTelephonyMgr.getDeviceId();

		// 인트로에서 호출한 이미지 webview호출 되기전까지만 떠있을 예정
		logo = findViewById(R.id.logo);

		// 사용 버전 체크
		try {
			// 자신의 apk버전을 pInfo변수로 정보를 재설정해주는 문구
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// 자신의 apk 버전만 뽑아오기
			app_versioncode = pInfo.versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is only logged, so app_versioncode keeps its default of 0 and the
			// portal URL then carries 0.
			e.printStackTrace();
		
		}
	

		// web페이지 띄우기
		webView = findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.stopLoading();
				// This is a substring test, so any URL with "close" anywhere in it ends the
				// activity.
				if (url.contains("close"))
					WebViewActivity.this.finish();
				else {
					// matches() must cover the whole URL, which is why each pattern is wrapped in
					// leading and trailing .*.
					if (url.matches(".*http://m.sports.naver.com.*")|| url.matches(".*http://www.norlario.or.kr/main/main.asp.*")|| url.matches(".*afreeca.*")) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
						return true;

					}
                else{
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			// on System error or Page not found error
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replaces the failing page with an empty HTML document.
				view.loadData("<html><body></body></html>", "text/html", "UTF-8");
			}

		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true); 
		// Values are concatenated as is, so a null device ID or token appears as the text null in
		// the query.
		webView.loadUrl("https://m.norlario.or.kr/Default.aspx?D_ID=" + imei + "&D_TYPE=1&M_ID="+ deviceToken +"&app_versioncode="+app_versioncode);

		// 인트로에서 호출한 이미지 webview호출 되기전까지만 떠있을 예정
		mAni = (AnimationDrawable) logo.getBackground();
		// Posting defers start() until the view's message queue runs it, after layout.
		logo.post(new Runnable(){
		  public void run() {
		    mAni.start();
		  }
		}); 
		Runnable mRunnable = new Runnable() {
			public void run() {
				logo.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		};
		mHandler = new Handler();
		// After 1680 ms the logo is hidden and the WebView shown; this runnable stays queued even
		// though mHandler is replaced below.
		mHandler.postDelayed(mRunnable, 1680);

		// 뒤로가기 눌렀을때 넘어가는 부분 처리
		mHandler = new Handler() {
			// Message 0 is sent by onKeyDown 2000 ms after the first back press, closing the
			// double-press window.
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					mFlag = false;
				}
			}
		};
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (mFlag == false) {
					Toast.makeText(WebViewActivity.this, R.string.back_help, Toast.LENGTH_SHORT).show();
					mFlag = true;
					mHandler.sendEmptyMessageDelayed(0, 2000);
				} else {
					finish();
					return super.onKeyDown(keyCode, event);
				}
			}
		   
			// super is not called on this path, so the default back handling does not run.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
  
	/**
	 * Loads every URL inside the given view and reports it handled.
	 */
	class WebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
