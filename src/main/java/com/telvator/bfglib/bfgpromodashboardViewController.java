package com.telvator.bfglib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * The base promo dashboard: a close button at the top left and the subclass's main view below it.
 */
public class bfgpromodashboardViewController extends Activity implements View.OnClickListener {

	private static final int CLOSE_BTN = 4001;

	// The dashboard's main view, set by the subclass before createViews() lays it out.
	protected View mMainTitle;
	protected boolean onlyDismissDashboard;
	private Button mCloseBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createViews();
		onInitDashboard();
		bfgManager.activityCreated(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		bfgManager.resume(getClass());
	}

	@Override
	public void onPause() {
		super.onPause();
		bfgManager.pause(getClass());
	}

	protected void createViews() {
		RelativeLayout rootLayout = new RelativeLayout(this);

		mCloseBtn = new Button(this);
		mCloseBtn.setId(CLOSE_BTN);
		mCloseBtn.setText(bfgStrings.stringFromKey("bfgpromodashboard/back"));
		mCloseBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.addView(mCloseBtn, rparams);

		rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		rparams.addRule(RelativeLayout.BELOW, CLOSE_BTN);
		rootLayout.addView(mMainTitle, rparams);

		setContentView(rootLayout);
	}

	// Filled by subclasses; runs after createViews().
	protected void onInitDashboard() {
	}

	@Override
	public void onClick(View v) {
		if(v == mCloseBtn) {
			finish();
			bfgManager.activityFinished(getClass());
		}
	}
}
