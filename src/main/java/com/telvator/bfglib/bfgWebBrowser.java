package com.telvator.bfglib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.android.Kiwi;
import com.kuaiyouxi.gamepad.sdk.shell.utils.ResUtils;

// This is now an activity! So instead of an interface, it's a subclass of the existing activity framework.
public class bfgWebBrowser extends Activity implements View.OnClickListener, AlphaAnimation.AnimationListener, Runnable {
	
    /**
     * Ids let the RelativeLayout rules below refer to the back button. BACK_BTN must stay unique
     * inside mRootLayout, or the BELOW rules bind to the wrong view.
     */
    private static final int BACK_BTN = 5000;
    private static final int WEB_VIEW = 5001;
        
    // Animation timings.
    private static final int kAnimTime = 1000;
        
    /**
     * Indexed by getScreenResolutionType(). Each table needs an entry for every value it can
     * return; four entries cover 0 to 3, and anything else throws ArrayIndexOutOfBoundsException.
     */
    private static final float kLoadingTextFontSize[] = {
    	24.0f,
    	32.0f,
    	32.0f,
    	32.0f,
    };
	
	private static final float kBackButtonTextFontSize[] = {
		 20.0f,
		 20.0f,
		 20.0f,
		 20.0f,
	};
	 
	/**
	 * Extra left padding in pixels, added on top of the button's own default left padding.
	 */
	private static final int kBackButtonLeftPadding[] = {
	 	12,
	 	26,
	 	26,
	 	22,
	};
    
    /**
     * The activity is started by Intent, so these statics carry the start page and zip from
     * initWithStartPage() into onCreate(). They stay set until destroy().
     */
    private static String z_startPage = null;
    private static ZipLoaderVM z_zipFile = null;
    
    // The webpage we were asked to load, and the zip file holding our images.
    private String				  mUrl;
    private ZipLoaderVM			  mZipFile;
    
    /**
     * True while the current text pulse fades 1 to 0. Each non-final animation end flips it.
     */
    private boolean			  mbTextFadeOut;
    /**
     * Once set, the next end of the text animation hides the text instead of starting another
     * pulse.
     */
    private boolean			  mbFinalTextAnim;
    /**
     * Set by run() when progress reaches 100; the tick after that starts the fade-out.
     */
    private boolean			  mDismissLoading;
	private RelativeLayout        mRootLayout;
	private ImageView             mLoadingImage;
	private GradientRelativeLayout		 mLoadingBG;
    private TextView              mLoadingText;
    private Button                mBackBtn;
    private WebView				  mWebView;
    private bfgWebViewClient      mWebViewClient;
	private Handler               mHandler;
	private AlphaAnimation	      mAnimImage;
	private AlphaAnimation        mAnimText;
		
	// Web client that routes every URL load back to the browser.
	private class bfgWebViewClient extends WebViewClient {
		private bfgWebBrowser hostActivity;
		
		/**
		 * Must run before the first loadUrl, because shouldOverrideUrlLoading dereferences
		 * hostActivity.
		 */
		public void setHostActivity(bfgWebBrowser activity) {
			hostActivity = activity;
		}
			
		/**
		 * Returning true tells the WebView the host took the navigation; the host loads it in this
		 * same view.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			return hostActivity.handleWebClientUrl(url);
		}
	}
	
	// Static method intended to be called prior to startActivity() for bfgWebBrowser.
	public static void initWithStartPage(String startPage, ZipLoaderVM zFile) {
		z_startPage = startPage;
		z_zipFile = zFile;
	}
	
	// Does any needed cleanup after initWithStartPage.
    public static void destroy() {
        z_startPage = null;
        z_zipFile = null;
    }
    
    /**
     * If no start page was staged, mUrl and mZipFile keep their earlier values, null on a fresh
     * instance.
     */
    public void onCreatebfgWebBrowser(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        if(z_startPage != null) {
            mUrl = z_startPage; 
            mZipFile = z_zipFile;
        }
             
        final int resType = bfgUtils.sharedInstance().getScreenResolutionType();
    	
	    // Create our web browser.
	    mWebViewClient = new bfgWebViewClient();
	    mWebViewClient.setHostActivity(this);
	
	    mWebView = new WebView(this);
	    mWebView.setId(WEB_VIEW);
	    mWebView.setWebViewClient(mWebViewClient);
	    WebSettings webSettings = mWebView.getSettings();	
	    webSettings.setBuiltInZoomControls(true);    
	    webSettings.setJavaScriptEnabled(true);    
	    webSettings.setLoadWithOverviewMode(true);
	    webSettings.setUseWideViewPort(true);
	    
		// Create our full screen root layout.
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mRootLayout = new RelativeLayout(this);
		mRootLayout.setLayoutParams(params);
		
        // Create the back button.
        Bitmap bitmap;
        bitmap = bfgUtils.loadImageFromZipFile(mZipFile, "web_button_back_down.png");
		BitmapDrawable bmpPressed = new BitmapDrawable(getResources(), bitmap);
		bitmap = bfgUtils.loadImageFromZipFile(mZipFile, "web_button_back.png");
		BitmapDrawable bmpFocused = new BitmapDrawable(getResources(), bitmap);
		BitmapDrawable bmpDefault = new BitmapDrawable(getResources(), bitmap);
		
		// A StateListDrawable uses the first added state that matches. Pressed is added first so
		// it wins over focused, and enabled is the fallback.
		StateListDrawable drawableStates = new StateListDrawable();
		drawableStates.addState(new int[]{android.R.attr.state_pressed}, bmpPressed);
		drawableStates.addState(new int[]{android.R.attr.state_focused}, bmpFocused);
		drawableStates.addState(new int[]{android.R.attr.state_enabled}, bmpDefault);
		
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		mBackBtn = new Button(this);
		mBackBtn.setId(BACK_BTN);
		mBackBtn.setText(bfgStrings.stringFromKey("bfgpromodashboard/back"));
		mBackBtn.setTextColor(0xFFFFFFFF);
		// COMPLEX_UNIT_PX means raw pixels here. The loading text further down uses
		// setTextSize(float), which is in scaled sp.
		mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, kBackButtonTextFontSize[resType]);
		mBackBtn.setBackgroundDrawable(drawableStates);
		// Example: with resType 1 the left padding becomes the default plus 26 px.
		mBackBtn.setPadding(mBackBtn.getPaddingLeft() + kBackButtonLeftPadding[resType],
                mBackBtn.getPaddingTop(),
                mBackBtn.getPaddingRight(),
                mBackBtn.getPaddingBottom());
        mBackBtn.setOnClickListener(this);		
		mBackBtn.setLayoutParams(rparams);
		mRootLayout.addView(mBackBtn);

		// Add the web browser.
		rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// BELOW plus ALIGN_PARENT_BOTTOM stretches the web view from under the button to the
		// bottom edge.
		rparams.addRule(RelativeLayout.BELOW, BACK_BTN);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mWebView.setLayoutParams(rparams);
		mRootLayout.addView(mWebView);
		
		// Show our views.
		setContentView(mRootLayout);
		
		// Load the page.
		mWebView.loadUrl(mUrl);

		// Set our timer.
		mHandler = new Handler();
		// First progress poll. run() re-posts itself every 500 ms until the page reports 100.
		mHandler.postDelayed(this, 500);
		
		// Load the loading background image, falling back to a gradient if it's missing.
		bitmap = bfgUtils.loadImageFromZipFile(z_zipFile, "web_background.png");
		// The overlay is added after the web view, so it draws on top and hides the page until it
		// fades.
		if (bitmap != null) {	 
		 	 // Use separate full screen layout for the image.
			 rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			 rparams.addRule(RelativeLayout.BELOW, BACK_BTN);
			 
			 mLoadingImage = new ImageView(this);
		 	 mLoadingImage.setImageBitmap(bitmap);
		 	 mLoadingImage.setScaleType(ImageView.ScaleType.CENTER);
		 	 mLoadingImage.setLayoutParams(rparams);
		 	 mRootLayout.addView(mLoadingImage);
		 }
		 else {
		 	// Use separate full screen layout for the gradient.
		    rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		    rparams.addRule(RelativeLayout.BELOW, BACK_BTN);
		 	mLoadingBG = new GradientRelativeLayout(this);
		 	mLoadingBG.setLayoutParams(rparams);
		 	mRootLayout.addView(mLoadingBG);
		 }
		
		// And loading.
		rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Added last, so the text draws above both the overlay and the web view.
		rparams.addRule(RelativeLayout.BELOW, BACK_BTN);
		rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mLoadingText = new TextView(this);
		mLoadingText.setText(bfgStrings.stringFromKey("bfgpromodashboard/loading"));
		mLoadingText.setTextSize(kLoadingTextFontSize[resType]);		
		mLoadingText.setTextColor(0xFFFFFFFF);
		mLoadingText.setPadding(0, 32, 0, 0);
		mLoadingText.setLayoutParams(rparams);
		mRootLayout.addView(mLoadingText);
		
		// Start the loading text fade.
	 	mAnimText = new AlphaAnimation(1.0f, 0.0f);
	 	mAnimText.setDuration(kAnimTime);
	 	mAnimText.setRepeatCount(0);
        mAnimText.setAnimationListener(this);
	 	mLoadingText.startAnimation(mAnimText);
	 	// Matches the 1-to-0 animation just started, so the first end flips to a 0-to-1 fade-in.
	 	mbTextFadeOut = true;
		
		mDismissLoading = false;

        // Notify bfgManager that the activity is in the foreground.
        bfgManager.activityCreated(this);
	}
	
    public void onResumebfgWebBrowser() {
        super.onResume();
        bfgManager.resume(getClass());
    }
	
	public void onPausebfgWebBrowser() {
		super.onPause();

        // Notify bfgManager that the activity is in the background.
        bfgManager.pause(getClass());
	}

	public void onDestroybfgWebBrowser() {
		// Stop the loading timer.
		super.onDestroy();
		// Removes only pending posts of this activity as a Runnable, which are the polling ticks.
		mHandler.removeCallbacks(this);
	}
	
	// Handle the loading screen and dismissal.
	public void run() {
		// Nothing to do once the web view is gone.
		if(mWebView == null) {
			return;
		}
		
		// Ticks go 500 ms polls, then one kAnimTime wait, then the fades. No tick is re-posted
		// after this branch, so polling stops. Example: page done at the 1.5 s poll, fades start
		// about 1 s later and last 1 s.
		if(mDismissLoading) {			 
			// Fade out the loading background.
			if(mLoadingImage != null || mLoadingBG != null) {
				mAnimImage = new AlphaAnimation(1.0f, 0.0f);
				mAnimImage.setDuration(kAnimTime);
			 	mAnimImage.setRepeatCount(0);	
	            mAnimImage.setAnimationListener(this);
				if(mLoadingImage != null) {
					mLoadingImage.startAnimation(mAnimImage);
				}
				else {
					mLoadingBG.startAnimation(mAnimImage);
				}
			}
			if(mLoadingText != null) {
				if(mAnimText != null) {
					mAnimText.cancel();
				}
				// Set before the new animation starts so its end hides the text rather than
				// looping.
				mbFinalTextAnim = true;
				mAnimText = new AlphaAnimation(1.0f, 0.0f);
			 	mAnimText.setDuration(kAnimTime);
			 	mAnimText.setRepeatCount(0);	
                mAnimText.setAnimationListener(this);
			 	mLoadingText.startAnimation(mAnimText);
			 }
		}
		else if(mWebView.getProgress() == 100) {
			// Mark to dismiss; the fade out starts on the next tick.
			mDismissLoading = true;
			mHandler.postDelayed(this, kAnimTime);
	
		}
		else {
			mHandler.postDelayed(this, 500);				
		}
	}
		
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drop the manager's reference to this browser.
        bfgManager.sharedInstance().removeWebBrowser();

        // Notify bfgManager that this activity has stopped.
        bfgManager.activityFinished(getClass());
    }
		
	@Override
	public void onClick(View v) {
		if(v == mBackBtn) {
			finish();
            // Drop the manager's reference to this browser.
            bfgManager.sharedInstance().removeWebBrowser();

            // Notify bfgManager that this activity has stopped.
            bfgManager.activityFinished(getClass());
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Animations are matched by identity. Clearing mAnimImage afterwards keeps a later end
		// from matching it again.
		if(animation == mAnimImage) {
			mAnimImage.reset();
			if(mLoadingImage != null) {
				mLoadingImage.setAnimation(null);
	        	// INVISIBLE keeps the layout slot but stops drawing, so the web view underneath
	        	// shows through.
	        	mLoadingImage.setVisibility(View.INVISIBLE);
			}
			else {
				mLoadingBG.setAnimation(null);
				mLoadingBG.setVisibility(View.INVISIBLE);
			}
			mAnimImage = null;
		}
		else if(animation == mAnimText) {
			if(mbFinalTextAnim) {
				mAnimText.reset();
				mLoadingText.setAnimation(null);
	        	mLoadingText.setVisibility(View.INVISIBLE);
				mAnimText = null;
			}
			else {
				mAnimText.reset();
		        mLoadingText.setAnimation(null);
                // Alternates 1-to-0 and 0-to-1 legs of kAnimTime each, so a full pulse takes 2 s.
                mbTextFadeOut = !mbTextFadeOut;
		        final float fAlphaFrom = (mbTextFadeOut ? 1.0f : 0.0f);
		        final float fAlphaTo = (mbTextFadeOut ? 0.0f : 1.0f);
		        
		        // The next leg is started from a posted message, not inside this end callback.
		        mHandler.post(new Runnable() {
						public void run() {
							mAnimText = new AlphaAnimation(fAlphaFrom, fAlphaTo);
					        mAnimText.setDuration(kAnimTime);
					        mAnimText.setRepeatCount(0);	
                            mAnimText.setAnimationListener(bfgWebBrowser.this);
                            mLoadingText.startAnimation(mAnimText);
                        }
                    }
                );
			}
            }
        }
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	
	/**
	 * Every URL, whatever its scheme, is loaded in this web view; nothing is handed to another
	 * app.
	 */
	public boolean handleWebClientUrl(String url) {
        // Load every URL inside this web view.
        mWebView.loadUrl(url);
		return true;
	}

    /**
     * Assets and package paths come from ResUtils instead of this activity's own package.
     */
    @Override
    public AssetManager getAssets() {
        return ResUtils.getAssets();
    }

    @Override
    public String getPackageResourcePath() {
        return ResUtils.getPackageResourcePath();
    }

    @Override
    public String getPackageCodePath() {
        return ResUtils.getPackageCodePath();
    }

    /**
     * Kiwi sees each result first; super runs only when Kiwi returns false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
//        Comment this block for none use AmazonSDK
        if (!Kiwi.onActivityResult(this,requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each lifecycle override runs the browser's own handler first, then the matching Kiwi call.
     */
    @Override
    public void onCreate(Bundle bundle) {
        onCreatebfgWebBrowser(bundle);
//        Comment this block for none use AmazonSDK
        Kiwi.onCreate(this, true);
    }

    @Override
    public Dialog onCreateDialog(int id) {
//        Comment this block for none use AmazonSDK
        Dialog dialog = Kiwi.onCreateDialog(this, id);
        return (dialog != null) ? dialog : super.onCreateDialog(id);
    }

    /**
     * Kiwi receives only the id; the bundle goes to super alone.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
//        Comment this block for none use AmazonSDK
        Dialog dialog = Kiwi.onCreateDialog(this, id);
        return (dialog != null) ? dialog : super.onCreateDialog(id, bundle);
    }

    @Override
    public void onDestroy() {
        onDestroybfgWebBrowser();
//        Comment this block for none use AmazonSDK
        Kiwi.onDestroy(this);
    }

    @Override
    public void onPause() {
        onPausebfgWebBrowser();
//        Comment this block for none use AmazonSDK
        Kiwi.onPause(this);
    }

    @Override
    public void onResume() {
        onResumebfgWebBrowser();
//        Comment this block for none use AmazonSDK
        Kiwi.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
//        Comment this block for none use AmazonSDK
        Kiwi.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
//        Comment this block for none use AmazonSDK
        Kiwi.onStop(this);
    }
}
