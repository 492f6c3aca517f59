/*
 * Hosts the libGDX game in an Android activity and carries out the game's ad and app requests
 * through the AdShower interface. onCreate builds a full-screen RelativeLayout, embeds the game
 * view, lays a top-centered banner over it and preloads an interstitial. Each AdShower method only
 * posts a message code to the handler, which makes the view or ad change on the thread that
 * created the activity. The interstitial is reloaded after each close, so a later showFullPage can
 * find one ready.
 */
package com.norvefen.bit.magical.piano;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.common.AdShower;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welrivo.piano.App;

public class AndroidLauncher extends AndroidApplication implements AdShower {

	public RelativeLayout		layout;
	public View					gameView;
	public AdView				adView;
	public InterstitialAd		interstitial;
	Context						ctx;

	/**
	 * Message codes sent by the AdShower methods and matched in handleMessage.
	 */
	private final int			SHOW_BANNER		= 1;
	private final int			HIDE_BANNER		= 2;
	private final int			SHOW_FULLPAGE	= 4;
	private final int			RATE_APP		= 5;
	private final int			MORE_APPS		= 6;
	private final int			SHARE_APP		= 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the handler's Autils calls receive the activity as their Context.
		ctx = this;
		// Must run before setContentView, because Android rejects requestWindowFeature once
		// content has been set.
		initLayout();
		App app = new App();
		app.setAdShower(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.hideStatusBar = true;
		config.useImmersiveMode = true;
		// initializeForView returns the game's view instead of setting it as content, so it can
		// share the layout with the banner.
		gameView = initializeForView(app, config);
		layout.addView(gameView);
		adView = new AdView(this);
		adView.setAdSize(AdSize.FLUID);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.loadAd(new AdRequest.Builder().build());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Added after gameView, so the banner is drawn on top of the game.
		layout.addView(adView, params);
		requestNewInterstitial();
		setContentView(layout);
		showBanner(true);
	}

	private void initLayout() {
		layout = new RelativeLayout(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	@Override
	public void initAds() {
		showBanner(true);
	}

	@Override
	public void showFullPage() {
		handler.sendEmptyMessage(SHOW_FULLPAGE);
	}

	@Override
	public void rateApp() {
		handler.sendEmptyMessage(RATE_APP);
	}

	@Override
	public void shareApp() {
		handler.sendEmptyMessage(SHARE_APP);
	}

	@Override
	public void moreApps() {
		handler.sendEmptyMessage(MORE_APPS);
	}

	@Override
	public void hideBanner() {
		handler.sendEmptyMessage(HIDE_BANNER);
	}

	@Override
	public void showBanner(boolean top) {
		handler.sendEmptyMessage(SHOW_BANNER);
	}

	// Runs ad and app actions requested from the game thread on the UI thread
	Handler	handler	= new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
								case SHOW_BANNER:
									adView.setVisibility(View.VISIBLE);
									break;
								case HIDE_BANNER:
									adView.setVisibility(View.GONE);
									break;
								case SHOW_FULLPAGE:
									// If no ad has loaded yet, the request is dropped and not
									// retried.
									if (interstitial.isLoaded()) {
										interstitial.show();
									}
									break;
								case RATE_APP:
									Autils.rate(ctx);
									break;
								case SHARE_APP:
									Autils.share(ctx);
									break;
								case MORE_APPS:
									Autils.moreApps(ctx);
									break;
								default:
									break;
							}
						}
					};

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.fullpage_id));
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// requestNewInterstitial runs only once, so this reload is what keeps an ad
				// available for later calls.
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	public void onBackPressed() {
		Autils.onBackPressed(this);
		// Each back press runs the Autils handling first, then requests an interstitial, which
		// appears only if one has loaded.
		showFullPage();
	}

}
