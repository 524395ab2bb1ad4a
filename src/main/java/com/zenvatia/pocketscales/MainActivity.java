/*
 * Simulates a weighing readout. Touching the scales image sets a pressure-based value, and a
 * repeating runnable shows that value, scaled and jittered, in the text view every 500 ms. The
 * touch listener, the refresh runnable and the lifecycle methods all share the value field, and
 * onPause and onResume stop and restart the refresh. A banner and an interstitial ad load in
 * onCreate. The interstitial shows on some touch releases, menu taps and back presses, and reloads
 * after each close. A loading image fades out when the interstitial loads or after a five-second
 * fallback, and the start button ignores clicks until it is hidden.
 */
package com.zenvatia.pocketscales;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.animation.Animator;

public class MainActivity extends ActionBarActivity {
	/**
	 * Multiplier applied to the touch value before it is displayed.
	 */
	private final int SCALE = 20;
	private final int AD_INTERVAL = 50000;
	public InterstitialAd interstitial;
	private float value = 0;
	/**
	 * Counts ACTION_DOWN events and is never reset.
	 */
	private int touchCount = 0;
	private TextView text;

	final Handler updateHandler = new Handler();
	final Runnable updateRunnable = new Runnable() {
		public void run() {
			// Example: value 0.5 gives 0.5*1000*20 = 10000. Jitter in [-5, 5) gives, say, 10003.2,
			// which rounds to 10003 and divides to 10.003, so jitter moves only the third decimal
			// by up to 0.005.
			double scaled = value * 1000 * SCALE;
			// Jitter only applies while pressed, so the idle readout stays exactly 0.0.
			if (value > 0) {
				scaled += ((Math.random() * 10) - 5);
			}

			float val = Math.round(scaled) / 1000f;
			text.setText(String.valueOf(val));
			// Reposts itself every 500 ms until onPause removes it; onResume starts it again.
			updateHandler.postDelayed(updateRunnable, 500);
		}
	};

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Adds up to a fifth of the pressure on top. For example, pressure 0.5 yields a
				// value in [0.5, 0.6).
				value = event.getPressure()
						+ (float) ((Math.random() * event.getPressure()) / 5);
				touchCount++;

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				value = 0;

				// The count rises on press, so the release after every fifth press shows the ad,
				// but only if one has finished loading.
				if (touchCount % 5 == 0 && interstitial.isLoaded()) {
					interstitial.show();
				}
				break;
			default:
				break;
			}
			// Returning true consumes ACTION_DOWN, so this listener keeps receiving the UP or
			// CANCEL that resets value to 0.
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Create the adView
		AdView adView = this.findViewById(R.id.adV);

		// Initiate a generic request to load it with an ad
		AdRequest bannerRequest = new AdRequest.Builder()
				.addTestDevice("1631E931FA9B2C19344BAE5822ADCBCF")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("52991EEC92E5713C1E35F68686FEBD87")
				.addTestDevice("DDD4332AF23A9903923AE7E16B0DAD71")
				.addTestDevice("385633C23F8EBF698D9BC20B9B7B3B1E")
				.addTestDevice("BDF822C9800C8478FF91834816636374")
				.addTestDevice("299656BD9F6D6797C08588F196D6EDD4")
				.addTestDevice("ED6463752A5BFE5FFD8F8F18AC8D26EE")
				.addTestDevice("70F33B0FD3C36B0B0A5ADD2033988CC8")
				.addTestDevice("838C6385F577189CFEC5D9013251D426")
				.addTestDevice("5B6FD32CDBC362368B09EEE54D5AFE96").build();
		adView.loadAd(bannerRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		final AdRequest request = new AdRequest.Builder()
				.addTestDevice("1631E931FA9B2C19344BAE5822ADCBCF")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("52991EEC92E5713C1E35F68686FEBD87")
				.addTestDevice("DDD4332AF23A9903923AE7E16B0DAD71")
				.addTestDevice("385633C23F8EBF698D9BC20B9B7B3B1E")
				.addTestDevice("BDF822C9800C8478FF91834816636374")
				.addTestDevice("299656BD9F6D6797C08588F196D6EDD4")
				.addTestDevice("ED6463752A5BFE5FFD8F8F18AC8D26EE")
				.addTestDevice("70F33B0FD3C36B0B0A5ADD2033988CC8")
				.addTestDevice("838C6385F577189CFEC5D9013251D426")
				.addTestDevice("5B6FD32CDBC362368B09EEE54D5AFE96").build();
		interstitial.setAdListener(new AdListener() {

			public void onAdClosed() {
				// Each close requests a fresh interstitial, so later triggers have one to show.
				interstitial.loadAd(request);
			}

			public void onAdLoaded() {
				// The loading overlay fades out as soon as an ad is ready.
				hideLoad();
			}
		});
		interstitial.loadAd(request);

		ImageView scales = this.findViewById(R.id.scales);

		scales.setOnTouchListener(touchListener);

		text = this.findViewById(R.id.text);

		// set custom asset font
		Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		text.setTypeface(tf);

		// updater
		updateHandler.postDelayed(updateRunnable, 500);
		// Fallback that hides the loading image after 5 s even if no interstitial loads.
		adHandler.postDelayed(adRunnable, 5000);

		final ImageView start = findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ImageView loading = findViewById(R.id.load);
				// The start image can only slide out once the loading image is no longer visible.
				if (loading.getVisibility() != View.VISIBLE) {
					YoYo.with(Techniques.SlideOutLeft).duration(700)
							.withListener(new Animator.AnimatorListener() {

								@Override
								public void onAnimationStart(Animator arg0) {

								}

								@Override
								public void onAnimationRepeat(Animator arg0) {

								}

								@Override
								public void onAnimationEnd(Animator arg0) {
									// INVISIBLE is set after the slide ends, and the menu and back
									// handlers use that state to tell that the start screen is
									// gone.
									start.setVisibility(View.INVISIBLE);
								}

								@Override
								public void onAnimationCancel(Animator arg0) {

								}
							}).playOn(start);
				}
			}
		});

		final ImageView menu = findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView starts = findViewById(R.id.start);
				// Only acts when start is hidden. It slides start back in, then tries the
				// interstitial 500 ms into the 700 ms slide.
				if (starts.getVisibility() == View.INVISIBLE) {
					starts.setVisibility(View.VISIBLE);

					YoYo.with(Techniques.SlideInLeft).duration(700)
							.playOn(starts);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (interstitial.isLoaded()) {
								interstitial.show();
							}
						}
					}, 500);
				}

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		updateHandler.removeCallbacks(updateRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing first keeps the runnable already queued by onCreate from running twice in
		// parallel.
		updateHandler.removeCallbacks(updateRunnable);
		updateHandler.postDelayed(updateRunnable, 500);
	}

	@Override
	public void onBackPressed() {
		ImageView starts = findViewById(R.id.start);
		// While start is hidden, back returns to the start screen instead of leaving the activity.
		if (starts.getVisibility() == View.INVISIBLE) {
			starts.setVisibility(View.VISIBLE);

			YoYo.with(Techniques.SlideInLeft).duration(700).playOn(starts);
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		} else {
			super.onBackPressed();
		}

	}

	final Handler adHandler = new Handler();
	final Runnable adRunnable = new Runnable() {
		public void run() {
			hideLoad();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The menu key is consumed here, so it does nothing.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void hideLoad() {

		// Any exception is swallowed, so a missing view makes this a silent no-op.
		try {
			final ImageView loading = findViewById(R.id.load);
			// Visibility stays VISIBLE during the 1 s fade, so a second call in that window
			// restarts the animation.
			if (loading.getVisibility() == View.VISIBLE) {
				AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(1000);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// An AlphaAnimation does not keep its end state, so visibility is set here
						// to keep the image hidden and let later checks see it as gone.
						loading.setVisibility(View.INVISIBLE);
					}
				});
				loading.startAnimation(anim);
			}

		} catch (Exception e) {

		}

	}
}
