package com.telvator.bfglib;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import com.amazon.android.Kiwi;
import com.kuaiyouxi.gamepad.sdk.shell.utils.ResUtils;

/**
 * More-games variant of the promo dashboard, adding a mail button and reporting on open.
 */
public class bfgpromodashboardMoreGamesViewController extends bfgpromodashboardViewController {
	
	// View ID for the more games view.
	protected final static int MOREGAMESVIEW_ID = 4000;

    @Override
    public AssetManager getAssets() {
        return ResUtils.getAssets();
    }

    @Override
	protected void createViews() {
		// Installs the more-games view as mMainTitle before the base view setup runs.
		mMainTitle = new bfgpromodashboardMoreGamesView(this);
        super.createViews();
	}

    @Override
    public String getPackageResourcePath() {
        return ResUtils.getPackageResourcePath();
    }

    @Override
    public String getPackageCodePath() {
        return ResUtils.getPackageCodePath();
    }

	@Override
	protected void onInitDashboard() {
        // Switches the manager to windowed mode before the open is logged.
        bfgManager.sharedInstance().setWindowed(true);
        // Reporting id for opening the more games view.
        bfgReporting.sharedInstance().logDataIncrement(18);
	}
	
	/**
	 * Body of onStart(). The flag is set after super.onStart().
	 */
	public void onStartbfgpromodashboardMoreGamesViewController() {
		
		super.onStart();
		// Closing this screen only dismisses the dashboard.
		onlyDismissDashboard = true;
	}
	
	@Override
	public void onClick(View v) {
		// The mail button hands off to the mail system; anything else goes to the dashboard.
		if(v.getId() == bfgpromodashboardMoreGamesView.MAIL_BTN) {
			// Reporting id for the cross-sell mail.
			bfgReporting.sharedInstance().logDataIncrement(29);
			this.displayMoreGamesMail();
		}
		else {
			// Every other click keeps the base dashboard behavior.
			super.onClick(v);
		}
	}
			
	/**
	 * Builds a mail intent from the cross-sell strings and lets the user pick a mail app.
	 */
	private void displayMoreGamesMail() {
		// Launch the mail system.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String caption = bfgStrings.stringFromKey("bfgpromodashboard/dbgcrosssell_emailtitle");
		String emailAddress = bfgStrings.stringFromKey("bfgpromodashboard/dbgcrosssell_emailaddress");
		String bfgAppName = bfgUtils.lastPartOfBundleIdentifier();
		String bodyText = bfgStrings.stringFromKey("bfgpromodashboard/dbgcrosssell_emailtext");
		// The body is a format string taking the app name, then the UDID. A stray % in it makes
		// String.format throw.
		String fullText = String.format(bodyText, bfgAppName, bfgUtils.bfgUDID());
		// Placeholder tokens are also replaced, so a body written with VAR_GAME_ID and VAR_UDID
		// works too.
		fullText = fullText.replace("VAR_GAME_ID", bfgAppName);
		fullText = fullText.replace("VAR_UDID", bfgUtils.bfgUDID());
        
		
		// The message/rfc822 type limits the chooser to apps that handle mail.
		emailIntent.setType("message/rfc822");
		// EXTRA_EMAIL expects a String array, even for a single address.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailAddress });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, caption);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullText);
		
		// The request code comes back through onActivityResult, where Kiwi sees it first.
		startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 1001);
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
//        Comment this block for none use AmazonSDK
        if (!Kiwi.onActivityResult(this,requestCode, resultCode, data)) {
        	super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
//        Comment this block for none use AmazonSDK
		Kiwi.onCreate(this, true);
    }
    
    @Override
    public Dialog onCreateDialog(int id) {
//        Comment this block for none use AmazonSDK
		Dialog dialog = Kiwi.onCreateDialog(this, id);
        return (dialog != null) ? dialog : super.onCreateDialog(id);
    }
    
    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
//        Comment this block for none use AmazonSDK
		Dialog dialog = Kiwi.onCreateDialog(this, id);
        return (dialog != null) ? dialog : super.onCreateDialog(id, bundle);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
//        Comment this block for none use AmazonSDK
		Kiwi.onDestroy(this);
    }
    
    @Override
    public void onPause() {
		super.onPause();
//        Comment this block for none use AmazonSDK
		Kiwi.onPause(this);
    }
    
    @Override
    public void onResume() {
		super.onResume();
//        Comment this block for none use AmazonSDK
		Kiwi.onResume(this);
    }
    
    @Override
    public void onStart() {
        // Runs the screen's own start logic, so onlyDismissDashboard is set before Kiwi.onStart.
        onStartbfgpromodashboardMoreGamesViewController();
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
