/*
 * Builds the app's full-width, borderless dialogs and wires their buttons to small listener
 * classes in this package. Each factory creates a titleless Dialog, inflates a layout with no
 * parent, clears the window background, sets the content view, attaches listeners, then widens the
 * window to MATCH_PARENT. Callers get the dialog back and must call show() themselves.
 * createAlertDialog hands its view to populateAlert, which picks the text and the OK action by
 * AlertType. The static noInternetShown flag is shared state: populateAlert raises it for both
 * no-internet types, and only their two listeners lower it.
 */
package com.selravo.wallet.app.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.Logger;

public class AlertDialogManager {
	
	/**
	 * Selects content and button behaviour. populateAlert handles every value except RELOGIN and
	 * EXIT, and createActionDialog handles RELOGIN, UPDATE_APP and EXIT.
	 */
	public enum AlertType {
		
		GOT_CREDITS,
		GOT_DAILY_BONUS,
		BONUS_CREDITS, 
		NO_INTERNET_CLOSE, 
		NO_INTERNET, 
		SIMPLE_ALERT, 
		GO_TO_LOGIN, 
		UPDATE_APP, 
		RELOGIN, EXIT
	}
	
	// Set while a no-internet alert is on screen
	public static boolean noInternetShown = false;
	
	/**
	 * Every alert type uses the same layout. amount and msg matter only to the types whose case
	 * reads them; NO_INTERNET, for example, ignores amount.
	 */
	public static Dialog createAlertDialog(Activity activity, AlertType type, int amount, String msg) {

		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the root view's layout params are dropped, so the window width set at
		// the end decides how wide the dialog is.
		View rootView = inflater.inflate(R.layout.alert_got_credits, null);
		
		// A transparent window background lets the layout draw its own frame instead of the
		// platform's dialog box.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable: back presses and outside taps do nothing, so the dialog closes only
		// through its button listeners.
		dialog.setCancelable(false);
		dialog.setContentView(rootView);
		
		populateAlert(dialog, type, rootView, activity, amount, msg);
		
		// The attributes object is read, changed and written back, so every other window attribute
		// stays as it was.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    	layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    	
    	dialog.getWindow().setAttributes(layoutParams);
		
		return dialog;
	}

	/**
	 * Builds a two-button notice from an Intent whose "msg" extra becomes the text. For the
	 * "load_new_app" action, OK opens the "link" extra, and Cancel dismisses the dialog and
	 * finishes the activity.
	 */
	public static Dialog createNoticeDialog(Activity activity, Intent intent) {
		
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.alert_logout, null);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(rootView);
		
		String msg = intent.getStringExtra("msg");
		String link = intent.getStringExtra("link");
		
		String action = intent.getAction();

		TextView message = (TextView) rootView.findViewById(R.id.notice_message);
		message.setText(msg);
		Button buttonOk = (Button) rootView.findViewById(R.id.notice_button_ok);
		Button buttonCancel = (Button) rootView.findViewById(R.id.notice_button_cancel);

		// equals is called on the literal, so a null action fails the test instead of throwing.
		if ("load_new_app".equals(action)) {
			
			buttonOk.setOnClickListener(new OpenLinkClickListener(link, activity));
			buttonCancel.setOnClickListener(new CloseAppClickListener(dialog, activity));
		}

		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    	layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    	
    	dialog.getWindow().setAttributes(layoutParams);
		
		return dialog;
	}

	/**
	 * autologin and account are used only for RELOGIN; other types ignore them.
	 */
	public static Dialog createActionDialog(AlertType type, Activity activity, final Account account, final int autologin) {
		
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.alert_logout, null);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(rootView);
		
		TextView message = (TextView) rootView.findViewById(R.id.notice_message);
		Button buttonOk = (Button) rootView.findViewById(R.id.notice_button_ok);
		Button buttonCancel = (Button) rootView.findViewById(R.id.notice_button_cancel);
		
		// RELOGIN keeps the layout's own message text and passes account and autologin to
		// ReloginClickListener. UPDATE_APP and EXIT load their text from string resources. In
		// UPDATE_APP, declining finishes the activity; in EXIT, only confirming does.
		switch (type) {
		case RELOGIN:
			
			buttonOk.setOnClickListener(new ReloginClickListener(activity, dialog, account, autologin));
			buttonCancel.setOnClickListener(new SwitchAccountCancelListener(activity, dialog));
			break;
		case UPDATE_APP:
			
			message.setText(activity.getString(R.string.need_update));
			buttonOk.setOnClickListener(new UpdateAppActionClickListener(activity, dialog));
			buttonCancel.setOnClickListener(new DialogDismissFinishListener(dialog, activity));
			break;
		case EXIT:
			
			message.setText(activity.getString(R.string.exit_approve));
			buttonOk.setOnClickListener(new DialogDismissFinishConfirmListener(dialog, activity));
			buttonCancel.setOnClickListener(new DialogDismissListener(dialog));
			break;
		default:
			break;
		}

		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    	layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    	
    	dialog.getWindow().setAttributes(layoutParams);
		
		return dialog;
	}

	/**
	 * Unlike the other factories, this dialog is cancelable, so back presses and outside taps
	 * dismiss it. Its only action is on the link text. The screen view is sent when the dialog is
	 * built, whether or not the caller shows it.
	 */
	public static Dialog createVerifyAccountDialog(Activity activity) {
		
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.alert_verify_account, null);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setContentView(rootView);
		
		TextView link = (TextView) rootView.findViewById(R.id.notice_link);
		link.setOnClickListener(new VerifyAccountLinkClickListener(activity, dialog));
		
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    	layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    	
    	dialog.getWindow().setAttributes(layoutParams);

    	Tracker t = ((CApplication) activity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
      	t.setScreenName("VerifyAccountNotice");
      	t.send(new HitBuilders.AppViewBuilder().build());
    	
		return dialog;
	}
	
	private static void populateAlert(Dialog dialog, AlertType type, View rootView, Activity activity, int amount, String msg) {
		
		TextView title;
		TextView message;
		Button buttonOk;

		Logger.debug("AlertDialogManager", "init " + type.name() + ", amount=" + amount + ", msg=" + msg);

		title = (TextView) rootView.findViewById(R.id.notice_title);
		message = (TextView) rootView.findViewById(R.id.notice_message);
		buttonOk = (Button) rootView.findViewById(R.id.notice_button_ok);

		ForegroundColorSpan orangeSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.orange_down));
		
		switch (type) {
		case UPDATE_APP:
			
			message.setText(msg);
			buttonOk.setOnClickListener(new UpdateAppClickListener(activity, dialog));
			
			break;
		case GOT_CREDITS:
			
			// With amount 50 and no msg, the text is the received string, 50 and the credits
			// string joined by spaces, followed by "!". A non-empty msg wins whenever amount is
			// positive; for amount 0 or below, msg is shown as given.
			if (amount > 0) {
				
				if (msg != null && !msg.isEmpty()) {
					
					message.setText(msg);
				} else {
				
					message.setText(activity.getString(R.string.you_just_received) + " " + amount + " " +
						activity.getString(R.string.credits) + "!");
				}

			} else {

				message.setText(msg);
			}

			buttonOk.setOnClickListener(new CreditsAmountClickListener(activity, amount, dialog));
			
			break;
		// String.replace swaps every "xxx" in the resource text, so amount 35 puts 35 in each
		// place.
		case GOT_DAILY_BONUS:
			
			// 20 is shown when no amount is given
			message.setText(activity.getString(R.string.daily_bonus).replace("xxx", "" + (amount == 0 ? 20 : amount)));
			buttonOk.setOnClickListener(new BonusCreditsClickListener(activity, amount, dialog));
			
			break;
		case BONUS_CREDITS:
			
			message.setText(activity.getString(R.string.bonus_credits));
			buttonOk.setOnClickListener(new DismissClickListener(dialog));
			
			break;
		case NO_INTERNET_CLOSE:
			
			String msgText = activity.getString(R.string.no_internet_connection);
			// Only null falls back to the default no-internet text; any other msg, including an
			// empty one, is shown as given.
			if (msg == null) {
				
				message.setText(msgText);
			} else {
			
				message.setText(msg);
			}
			
			// Here OK finishes the activity if the device is still offline; otherwise it sends a
			// settings request by broadcast.
			buttonOk.setOnClickListener(new CloseNoInternetClickListener(dialog, activity));
			
			// The flag is raised when the dialog is built, not when it is shown.
			noInternetShown = true;
			break;
		case NO_INTERNET:
			
			msgText = activity.getString(R.string.no_internet_connection);
			if (msg == null) {
				
				message.setText(msgText);
			} else {
			
				message.setText(msg);
			}
			
			// This variant only lowers the flag and dismisses the dialog, leaving the activity
			// open.
			buttonOk.setOnClickListener(new NoInternetClickListener(dialog));
			noInternetShown = true;
			break;
		case SIMPLE_ALERT:
			
			message.setText(msg);
			buttonOk.setOnClickListener(new SimpleAlertClickListener(dialog));
			
			break;
		case GO_TO_LOGIN:
			
			message.setText(msg);
			// OK logs the account out and replaces this activity with the login screen.
			buttonOk.setOnClickListener(new GoToLoginClickListener(activity, dialog));
			break;

		default:
			break;
		}
	}
}
