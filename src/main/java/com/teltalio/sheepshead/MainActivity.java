package com.teltalio.sheepshead;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

public class MainActivity extends DrawerActivity {

	// activity identifiers for request callbacks
    private final static int RC_SIGN_IN = 147;

	// Web related variables
	private WebView webView;
	private DHWebViewClient webViewClient;
	private boolean webViewIsLoaded = false;
	private String urlString;

	// Various interaction clients
	AchievementsClient achievementsClient;
	LeaderboardsClient leaderboardsClient;
	GoogleSignInClient googleSignInClient;
	GoogleSignInAccount signInAccount;

	// UI Elements
	private AppPreferences _appPrefs;
	private AppDialogs _appDialogs;
	private AdView adView;
	private InterstitialAd mInterstitialAd;

    // Flag to determine if we have tried reconnect to Google Games
    private static boolean hasTriedGoogleGamesSignOn = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.d("MainActivity", "onCreate()");

		// setup the drawer
	    super.onCreateDrawer();

		// Setup our helper classes and libraries
	    _appPrefs = new AppPreferences(getApplicationContext());
	    _appDialogs = new AppDialogs();
        
        webView = findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new DHWebChromeClient());
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(true);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
        
        adView = findViewById(R.id.adView);
        // MobileAds is only initialized when ads are shown, and the first interstitial is
        // requested at the same time.
        if ((adView != null) && !_appPrefs.getBoolean("hide_ads")) {
			Log.d("MainActivity", "loading banner Ads");
			MobileAds.initialize(this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						Log.d("MainActivity", "MobileAds.initialize completed");
					}
				}
			);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			requestNewInterstitial();
        } else if (adView != null) {
			adView.setVisibility(View.GONE);
		}
        
        // set the full screen handler
        if (enableFullscreen == true) {
        	// Captured final so the listener can reset flags on the same decor view it observes.
        	final View decorView = getWindow().getDecorView();
        	decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
        		@Override
                public void onSystemUiVisibilityChange(int uiOption) {
        			// Note that system bars will only be "visible" if none of the LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
					// if SYSTEM_UI_FLAG_FULLSCREEN is unset, then we can clear non-persistent ui view settings
        			if ((uiOption & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						Log.d("MainActivity", "FullScreen Disabled");
						decorView.setSystemUiVisibility(0);
        			} else {
						Log.d("MainActivity", "FullScreen Enabled");
					}
                }
        	});
        }

        // setup google games if not disabled
		if (_appPrefs.getBoolean("google_games_disabled") == false) {
			initGoogleClientAndSignIn();
		}

        // now setup the webClient for manipulating webView
        webViewClient = new DHWebViewClient(this, achievementsClient, leaderboardsClient);
        webView.setWebViewClient(webViewClient);
        
        // Determine the URL to load
		if (_appPrefs.getBoolean("beta_server") == true) {
			Log.d("MainActivity", "onCreate - Using remote url");
			urlString = getString(R.string.app_url) + "/sheepshead";
        } else if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.d("MainActivity", "onCreate - Using asssets");
			urlString = "file:///android_asset/sheepshead.html";
        } else {
			Log.d("MainActivity", "onCreate - Using assests - old");
			urlString = "file:///android_asset/sheepshead_old.html";
        }
	}

	/**
	 * Function that initializes Connection to GooglePlay and signs into their
	 * game services.
	 */
	private void initGoogleClientAndSignIn() {
		// create the sign in call
		GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
		googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

		// now attempt to login to their API, first trying to load the last signed in user
		signInAccount = GoogleSignIn.getLastSignedInAccount(MainActivity.this);
		if (signInAccount != null) {
			Log.d("MainActivity", "getLastSignedInAccount returned account");
			// A cached account without the games scopes cannot build usable clients, so it falls
			// through to silent sign-in instead of returning.
			if (GoogleSignIn.hasPermissions(signInAccount, signInOptions.getScopeArray())) {
				achievementsClient = Games.getAchievementsClient(MainActivity.this, signInAccount);
				leaderboardsClient = Games.getLeaderboardsClient(MainActivity.this, signInAccount);

				// notify the web components if ready
				if (webViewClient != null) {
					webViewClient.setClients(achievementsClient, leaderboardsClient);
				}
				Log.d("MainActivity", "getLastSignedInAccount valid");
				return;
			}
		}

		// did not have a usable last signed in account so try silent sign and then use game sign in
		Log.d("MainActivity", "performing google silentSignIn");
		// The listener runs after onCreate returns, so it must not assume webViewClient or the
		// page is ready; it only hands the clients over when webViewClient exists.
		googleSignInClient.silentSignIn().addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				Log.d("MainActivity", "Google SignIn was successful");
				signInAccount = task.getResult();
				achievementsClient = Games.getAchievementsClient(MainActivity.this, signInAccount);
				leaderboardsClient = Games.getLeaderboardsClient(MainActivity.this, signInAccount);
				if (webViewClient != null) {
					webViewClient.setClients(achievementsClient, leaderboardsClient);
				}
			} else {
				Log.e("Error", "Google SignInError", task.getException());

				// The flag is static, so the interactive sign-in screen is launched at most once
				// per process even if the activity is recreated or onResume retries sign-in after
				// a failed silent attempt.
				if (!hasTriedGoogleGamesSignOn) {
					hasTriedGoogleGamesSignOn = true;
					startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
				}
			}
		});
	}
    
    @Override
	protected void onStart(){
		Log.d("MainActivity", "onStart()");		
		super.onStart();
  	 
	    // Load the page into the webView the first time only
	    if (!webViewIsLoaded) {
	    	Log.d("MainActivity", "Connecting webView to: " + urlString);
	    	webView.loadUrl(urlString);
	  	    webViewIsLoaded = true;
	    }
	}
    
    /**
     * Resume activity if it was in a paused state
     */
    protected void onResume() {
        super.onResume();
        Log.d("MainActivity", "onResume()");
        
        // if we loaded google ads, resume
        if ((adView != null) && _appPrefs.getBoolean("hide_ads")) {
        	Log.d("MainActivity", "Removing ads");
        	adView.setVisibility(View.GONE);
        } else if (adView != null) {
			Log.d("MainActivity", "Banner Ads visibility = " + adView.getVisibility());
			// onPause sets the banner to GONE, so GONE here means it was paused by us and needs
			// resume.
			if (adView.getVisibility() == View.GONE) {
				Log.d("MainActivity", "Resuming banner Ads");
				adView.setVisibility(View.VISIBLE);
				adView.resume();
			}
        }
        
        // The settings screen sets reload_webview; the flag is cleared before loading so a later
        // resume does not reload again.
        if (_appPrefs.getBoolean("reload_webview")) {
            // clear the reload_webview flag
            _appPrefs.setBoolean("reload_webview", false);

			// This URL choice must stay in step with the one in onCreate, otherwise a reload would
			// switch pages compared with a fresh start.
			if (_appPrefs.getBoolean("beta_server") == true) {
				Log.d("MainActivity", "onResume - Using remote url");
				urlString = getString(R.string.app_url) + "/sheepshead";
	        } else if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				Log.d("MainActivity", "onResume - Using asssets");
				urlString = "file:///android_asset/sheepshead.html";
	        } else {
				Log.d("MainActivity", "onResume - Using assests - old");
				urlString = "file:///android_asset/sheepshead_old.html";
	        }

            // clear the navigation history and reload the page
            webView.clearHistory();
			webView.loadUrl(urlString);
        } else if (webViewClient.isLoaded) {
        	webView.loadUrl("javascript:onAppear();");
        }

        // Retries sign-in on every resume until an account is held, which also covers the return
        // from the settings screen when games were re-enabled there.
        if (!_appPrefs.getBoolean("google_games_disabled") && (signInAccount == null || googleSignInClient == null)) {
			initGoogleClientAndSignIn();
		}
    }
    
    /**
     * Pause any activity when it leaves the screen
     */
    protected void onPause() {
    	Log.d("MainActivity", "onPause()");
    	
    	if (adView != null && !_appPrefs.getBoolean("hide_ads")) {
			Log.d("MainActivity", "Pausing Banner Ads");
			adView.pause();
			adView.setVisibility(View.GONE);
    	}

		// Let the webpage know the state has changed
		if (webViewClient.isLoaded) {
			webView.loadUrl("javascript:onDisappear();");
		}
        super.onPause();
    }
    
    /**
     * Cleanup before game is destroyed
     */
    protected void onDestroy() {
    	Log.d("MainActivity", "onDestroy()");

        // After this the webView field is null, so no lifecycle or menu code may touch it once the
        // activity is destroyed.
        super.onDestroy();

        // Destroy the web
        webView.destroy();
        webView = null;
        
        // Destroy the ads
        if (adView != null) {
			Log.d("MainActivity", "Destroying Banner Ads");
			adView.destroy();
			adView = null;
        }
    }
    
    @Override
    protected void onStop() {
    	Log.d("MainActivity", "onStop()");
        super.onStop();
    }
    
    public void setUIVisibility() {
    	if (currentApiVersion >= kitKatApiLevel) {
    		Log.d("MainActivity", "Hiding Nav, enabling fullscreen");
    	    getWindow().getDecorView().setSystemUiVisibility(
    	            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
    	            | View.SYSTEM_UI_FLAG_FULLSCREEN
    	            | View.SYSTEM_UI_FLAG_IMMERSIVE);
    	}
    }
    
    /**
     * Function that handles the request for the back button on the device
     */
    @Override
    public void onBackPressed() {
    	// evaluateJavascript needs API 19, so older devices skip asking the page and use WebView
    	// history directly.
    	if (currentApiVersion >= kitKatApiLevel) {
    		javascriptBack();
    	} else {
    		goBack();
    	}
    }

	/**
	 * Function that handles the request for the back button on the webView
	 */
	public void javascriptBack() {
		// first evaluate the webview to see if it plans to handle the back
		webView.evaluateJavascript("javascript:goBack();", new ValueCallback<String>(){
			@Override
			public void onReceiveValue(String value) {
				Log.d("MainActivity", "Javascript response: " + value);
				// The page returns the string "true" when it consumed the back press; any other
				// result, including null or "false", falls back to native history or the close
				// dialog.
				if (!"true".equalsIgnoreCase(value)) {
					goBack();
				}
			}
		});
	}

    /**
     * Function that actually handles the back button
     */
    private void goBack() {
    	if(webView.canGoBack()){
    		webView.goBack();
    	} else {
        	_appDialogs.showCloseDialog(MainActivity.this);
    	}
    }

	/**
	 * Handles the action when menu items are pushed
	 */
	@Override
	protected void selectItemHook(int position) {
		Log.d("MainActivity", "selectItemHook MenuItem selected: " + position);
	    switch (position) {
		    case 0:  // new game
		    	webView.loadUrl("javascript:newGame();");
		        break;
		    case 1:  // show menu
		    	webView.loadUrl("javascript:showMenu();");
		        break;
		    case 2:  // support
		    	if (isOnline()) {
		            webView.loadUrl(getString(R.string.app_url) + "/sheepsheadSupport");
		        } else {
		        	_appDialogs.showNoInternetAlert(MainActivity.this);
		        }
		        break;
		    case 3:  // stats
		    	webView.loadUrl("javascript:showStats();");
		        break;
			case 4: // showLeaderboardsRequested
		    	if(leaderboardsClient == null) {
		    		_appDialogs.showNoLeaderboardDialog(MainActivity.this);
		    	} else {
					leaderboardsClient.getAllLeaderboardsIntent()
						.addOnSuccessListener(intent -> {
							// Request code 0 matches no case in onActivityResult, so closing these
							// screens triggers nothing here.
							startActivityForResult(intent, 0);
						});
		    	}
		        break;
		    case 5: // achievements
		    	if (achievementsClient == null) {
		    		_appDialogs.showNoAchievementsDialog(MainActivity.this);
		    	} else {
					achievementsClient.getAchievementsIntent()
						.addOnSuccessListener(intent -> {
							startActivityForResult(intent, 0);
						});
		    	}
		        break;
		    case 6: // Preferences
		    	// SettingsActivity reads the client and account back from IntentHelper under these
		    	// keys, since neither is passed through the Intent itself.
		    	Intent settingsIntent = new Intent(this, SettingsActivity.class);
		    	// use static in memory intent store to store the signInAccount if available
				if (googleSignInClient != null) {
					IntentHelper.addObjectForKey(googleSignInClient, "GoogleSignInClient");
				}
                if (signInAccount != null) {
                	IntentHelper.addObjectForKey(signInAccount, "GoogleSignInAccount");
                }
                startActivity(settingsIntent);
                break;
		    case 7:  // full_screen
				setUIVisibility();
				break;

	   }
	}
	
  	public void tournamentCompleted() {
  		if (!_appPrefs.getBoolean("hide_ads")) {
			// Called from the page's script bridge off the UI thread, so showing the ad and
			// touching views is posted to the UI thread.
			runOnUiThread(new Runnable() {
	  			@Override
	  			public void run() {
	  			    // The interstitial is null until a load succeeds and again after each
	  			    // dismissal or failed show, so a tournament ending in that window shows no ad.
	  			    if (mInterstitialAd != null) {
                        // The banner is paused and hidden while the full-screen ad shows; onResume
                        // makes it visible again when it is GONE.
                        adView.pause();
                        adView.setVisibility(View.GONE);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
							@Override
							public void onAdDismissedFullScreenContent() {
								Log.d("MainActivity", "Ad dismissed fullscreen content.");
								// An interstitial can be shown only once, so it is dropped and a
								// new one is requested for the next tournament.
								mInterstitialAd = null;
								// Start loading a new AD
								requestNewInterstitial();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								Log.d("MainActivity", adError.toString());
								// An ad that cannot be shown is dropped too, so the next
								// tournament has a fresh one.
								mInterstitialAd = null;
								requestNewInterstitial();
							}
						});
						mInterstitialAd.show(MainActivity.this);
	  			       
	  			    }
	  			}
	  		});
  		}
  	}
  	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("MainActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		switch(requestCode) {
			case RC_SIGN_IN: {
				// Sign-in is only retried on success; a cancelled or failed interactive sign-in
				// leaves the clients null and the leaderboard and achievement menus show their
				// dialogs.
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result != null && result.isSuccess()) {
					initGoogleClientAndSignIn();
				}
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void requestNewInterstitial() {
		Log.d("MainActivity", "Request interstitial Ads");
		AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback(){
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
				Log.i("MainActivity", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.d("MainActivity", loadAdError.toString());
				mInterstitialAd = null;
			}
		});
	}
}
