/*
 * Hosts the full-screen game: it lays out a GL game view with a banner ad, keeps an interstitial
 * ad loaded, and routes leaderboard work through GameHelper sign-in. The public methods that touch
 * views or ads post their work with runOnUiThread, so game code can call them from other threads.
 * The score and toShowScoreBoard fields remember what a sign-in was started for, and
 * onSignInSucceeded finishes that action once sign-in returns. A broadcast with action
 * "NetworkReceiverBroadcast" retries both ad loads.
 */
package com.sollarex.bollan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

public class GameActivity extends Activity implements GameHelper.GameHelperListener, OnScoreSubmittedListener {
	
	private static final String TAG = "GameActivity";
	protected GameHelper mHelper;
	private GameSurfaceView gameSurfaceView;
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	private int score = 0;
	private AdView adView;
	private boolean bannerAdIsVisible = true;
	private InterstitialAd mInterstitialAd;
	/**
	 * Starts as requested because onCreate issues the first load; only a failed load moves it to
	 * not loaded, the one state that triggerInterstitialAdLoad retries from.
	 */
	private int interstitialAdStatus = AD_STATUS_REQUESTED;
	private static final int AD_STATUS_REQUESTED = 0;
	private static final int AD_STATUS_NOT_LOADED = 1;
	private static final int AD_STATUS_LOADED = 2;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_game);
		hideNavigationButtons();
		
		gameSurfaceView = (GameSurfaceView) findViewById(R.id.gameScreen);
		mHelper = new GameHelper(this);
        mHelper.setup(this);
        adView = (AdView) findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
        	public void onAdLoaded() {
        		// On each banner load the view is hidden and, if it was meant to be visible, shown
        		// again, so bannerAdIsVisible ends with the value it had before the load.
        		boolean wasVisible = bannerAdIsVisible;
    			showHideAdView(false);
    			if (wasVisible) showHideAdView(true);
        	}
        });
		loadBannerAd();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		mInterstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		    	// A new interstitial is requested as soon as one is dismissed, so one can be ready
		    	// for the next showing.
		    	gameSurfaceView.getRenderer().onInterstitialAdClosed();
		    	loadInterstitialAd();
		    }

			public void onAdLoaded() {
				Log.d(TAG, "Interstitial ad loaded...");
				interstitialAdStatus = AD_STATUS_LOADED;
			}

			public void onAdFailedToLoad(int errorCode) {
				interstitialAdStatus = AD_STATUS_NOT_LOADED;
			}
		});
		loadInterstitialAd();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("NetworkReceiverBroadcast"));
	}

	public void hideNavigationButtons() {
		// The immersive sticky flags exist only from KitKat, so earlier versions keep the
		// navigation bar; onResume calls this again to restore the flags after the system clears
		// them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	
	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	NetworkReceiver broadcastReceiver = new NetworkReceiver() {
        @Override
        public void onReceive(Context context,Intent intent) {
    		// net_status is only logged; every broadcast retries the interstitial when its last
    		// load failed and always requests a new banner.
    		String state= intent.getExtras().getString("net_status");
    		Log.d(TAG, "net_status: "+state);
    		triggerInterstitialAdLoad();
    		loadBannerAd();
        }
    };
    
	public void changeAdPosition(final int gravity) {
		runOnUiThread(new Runnable() {
            public void run() {
            	// Looks the banner up again by id and changes only its gravity inside the
            	// FrameLayout, so a value such as Gravity.TOP moves it to the top edge.
            	AdView adView = (AdView)findViewById(R.id.adView);
            	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adView.getLayoutParams();
            	lp.gravity = gravity;
        		adView.setLayoutParams(lp);
            }
	    });
	}
	
	public void showHideAdView(final boolean toShow) {
		// The flag is set at once on the calling thread while the visibility change waits for the
		// UI thread, so the banner listener reads the intended state even before the view is
		// updated.
		bannerAdIsVisible = toShow;
		runOnUiThread(new Runnable() {
            public void run() {
        		if (toShow)
        			adView.setVisibility(AdView.VISIBLE);
        		else
        			adView.setVisibility(AdView.GONE);
            }
	    });
	}
	
	public void triggerInterstitialAdLoad() {
		runOnUiThread(new Runnable() {
            public void run() {
        		// Only a failed load is retried; a pending or loaded ad is left alone, which
        		// avoids duplicate requests.
        		if (interstitialAdStatus == AD_STATUS_NOT_LOADED)
        			loadInterstitialAd();
            }
	    });
	}
	
	private void loadInterstitialAd() {
		// Marked requested before the call, so triggerInterstitialAdLoad will not start a second
		// load while this one is pending.
		interstitialAdStatus = AD_STATUS_REQUESTED;
		AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}

	public boolean isInterstitialAdLoaded() {
		// Reads the status field kept by the listener callbacks rather than asking the ad object.
		return interstitialAdStatus == AD_STATUS_LOADED;
	}
	
	public void showInterstitial() {
		runOnUiThread(new Runnable() {
            public void run() {
        		// Does nothing if no ad is ready; callers can check isInterstitialAdLoaded first.
        		if (mInterstitialAd.isLoaded())
        			mInterstitialAd.show();
            }
	    });
	}
	
	public void submitScore(final int newScore){
		// Stored before any sign-in, so onSignInSucceeded can submit it once sign-in completes; a
		// score of 0 counts there as nothing pending.
		score = newScore;
		runOnUiThread(new Runnable() {
			public void run() {
				if (mHelper.isSignedIn()){
					submitScoreWithListener();
				}else{
					mHelper.beginUserInitiatedSignIn();
				}
			}
		});
	}
	
	private boolean toShowScoreBoard = false;
	public void showScoreBoard() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mHelper.isSignedIn()){
					startActivityForResult(mHelper.getGamesClient()
					        .getLeaderboardIntent(getString(R.string.leaderboard_high_scores)), 
					        RC_UNUSED);
				}else{
					// Remembered so onSignInSucceeded opens the leaderboard after sign-in;
					// onSignInFailed clears it.
					toShowScoreBoard = true;
					mHelper.beginUserInitiatedSignIn();
				}
			}
		});
	}
		
	private void submitScoreWithListener() {
		// Passes this activity as the OnScoreSubmittedListener, so the outcome arrives in
		// onScoreSubmitted, which then hands a message to the renderer unless it restarts sign-in.
		mHelper.getGamesClient().submitScoreImmediate(this, getString(R.string.leaderboard_high_scores), score);
		gameSurfaceView.getRenderer().showProgress();
	}

	@Override
	public void onScoreSubmitted(int statusCode, SubmitScoreResult result) {
		// Stays empty for codes outside the switch, so for example status 3 sends an empty message
		// to the renderer.
		String msg = "";
		// Status codes as reported by the games client
		switch (statusCode) {
		case 0:
			msg = "Score submitted!\nPlease check scoreboard.";
			break;
		case 2:
			// Starts sign-in again without a message; the score is kept for onSignInSucceeded.
			mHelper.beginUserInitiatedSignIn();
			return;
		case 5:
			msg = "Connection problem!\nScore saved locally.";
			break;
		case 1:
		case 7:
			msg = "Some error happend!";
			break;
		default:
			break;
		}
		// Cleared here so a later sign-in does not resubmit the same score.
		score = 0;
		gameSurfaceView.getRenderer().showMessage(msg);
	}
	
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// Every result is forwarded first to the helper and then to the renderer, whatever the
		// request code.
		mHelper.onActivityResult(request, response, data);
		gameSurfaceView.getRenderer().onActivityResult();
	}

	@Override
	public void onSignInFailed() {
		// A failed sign-in drops a pending leaderboard request, but the stored score stays for the
		// next successful sign-in.
		if (toShowScoreBoard){
			toShowScoreBoard = false;
		}
		gameSurfaceView.getRenderer().onSignInFailed();
	}

	@Override
	public void onSignInSucceeded() {
		// A pending score takes priority: when a score and a leaderboard request are both pending,
		// only the score is submitted and toShowScoreBoard stays set.
		if (score>0) {
			submitScoreWithListener();
		} else if (toShowScoreBoard){
			toShowScoreBoard = false;
			startActivityForResult(mHelper.getGamesClient()
			        .getLeaderboardIntent(getString(R.string.leaderboard_high_scores)), 
			        RC_UNUSED);
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Before Eclair the platform does not call onBackPressed itself, so the first BACK press
		// (repeat count 0) is routed there by hand and key repeats fall through to the default
		// handler.
		if(Build.VERSION.SDK_INT< Build.VERSION_CODES.ECLAIR){
		    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		        onBackPressed();
		        result = true;
		    } else {
		        result = super.onKeyDown(keyCode, event);
		    }
		}else{
		    result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// super is not called, so BACK does not finish the activity; the renderer decides what it
		// does.
		gameSurfaceView.getRenderer().onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameSurfaceView.onPause();
		adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideNavigationButtons();
		gameSurfaceView.onResume();
	    adView.resume();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

}
