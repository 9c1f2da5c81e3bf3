/*
 * Builds the more-games content view, which holds one centred mail button whose clicks go to the
 * controller passed in as both its context and its listener.
 */
package com.telvator.bfglib;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * The more-games view: a mail button whose clicks go to the controller.
 */
public class bfgpromodashboardMoreGamesView extends RelativeLayout {

	// The id that bfgpromodashboardMoreGamesViewController.onClick compares.
	protected final static int MAIL_BTN = 16385;

	public bfgpromodashboardMoreGamesView(bfgpromodashboardMoreGamesViewController controller) {
		super(controller);
		// With this id, callers and tests can find the view and check that it is the mail button's
		// parent.
		setId(bfgpromodashboardMoreGamesViewController.MOREGAMESVIEW_ID);

		Button mailBtn = new Button(controller);
		mailBtn.setId(MAIL_BTN);
		mailBtn.setText(bfgStrings.stringFromKey("bfgpromodashboard/dbgcrosssell_emailtitle"));
		// The controller handles the click and tells the button apart by the MAIL_BTN id.
		mailBtn.setOnClickListener(controller);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mailBtn, rparams);
	}
}
