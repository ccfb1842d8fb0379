/*
 * Collects an email and a message from a form and sends them as feedback for the current
 * application id. sendFeedback reads both fields, shows a progress dialog and starts the loader
 * thread. The loader validates the email, calls WebServices only when the email is valid, and
 * posts MSG_OK or MSG_ERR to mHandler, which dismisses the progress dialog and shows the matching
 * alert. When the screen is embedded in the More group, its dialogs are built on that group's
 * context instead of on this activity.
 */
package com.l308.appbuilder.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;
import com.l308.appbuilder.utils.WebServices;

public class FeedBackActivity extends AppbuilderActivity{
	
	public static final int MSG_OK = 0;
	public static final int MSG_ERR = 1;
	
	private String email;
	private String message;
	private ProgressDialog progressDialog;
	
	/**
	 * Set from the "more" extra and false when the intent has no extras; it chooses both the back
	 * behaviour and the context used for dialogs.
	 */
	public boolean isInMore;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback_layout);
		
		if (getIntent().getExtras() != null){
			isInMore = getIntent().getExtras().getBoolean("more");
		}
		
		EditText nameField = (EditText)findViewById(R.id.feedback_email_view);
		email = nameField.getText().toString();
    	
    	EditText messageField = (EditText)findViewById(R.id.feedback_message_view);
		message = messageField.getText().toString();
	}
	
	@Override
	public void onBackPressed() {
		if (isInMore) {
			MoreActivityContext.getContext().buildView(true);
		} else {
			OnBackAlert.getDialog(FeedBackActivity.this);
		}
	}
	
	public void sendFeedback(View v){
		EditText nameField = (EditText)findViewById(R.id.feedback_email_view);
    	email = nameField.getText().toString();
    	
    	EditText messageField = (EditText)findViewById(R.id.feedback_message_view);
		message = messageField.getText().toString();
		
		// Returns without any message when either field is empty; text made only of spaces still
		// passes on to the loader.
		if ("".equals(email) || "".equals(message)) return;
		
		progressDialog = ProgressDialog.show(this.isInMore ? MoreActivityContext.getContext() : this, 
   	     		getResources().getText(R.string.loading_title), getResources().getText(R.string.loading_content), true);
    	new Thread(loader).start();
	}
	
	private Runnable loader = new Runnable() {
		@Override
		public void run() {
			// Prepares a looper on this worker thread; the handler was created on the main thread,
			// so its messages are handled there.
			Looper.prepare();
			Message msg;
			// An invalid address, such as text with no @, skips the web call and yields MSG_ERR; a
			// valid one is sent and yields MSG_OK once sendFeedBack returns.
			if (Patterns.EMAIL_ADDRESS.matcher(email).matches()){
				WebServices.getInstance().sendFeedBack(Control.getApplication().getAppId(), email, message);
				msg = mHandler.obtainMessage(MSG_OK, null);
			}else{
				msg = mHandler.obtainMessage(MSG_ERR, null);
			}
			mHandler.sendMessage(msg);
		}
	};
	
	private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The progress dialog from sendFeedback is dismissed first for both outcomes, and the
            // alert's only button just closes the alert.
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(FeedBackActivity.this.isInMore ? MoreActivityContext.getContext() : FeedBackActivity.this);
            switch (msg.what) {
	            case MSG_OK: {
	            	builder.setMessage(getResources().getText(R.string.feedback_alert_text))
	            			.setPositiveButton(getResources().getText(R.string.feedback_alert_button), new DialogInterface.OnClickListener() {
	            				@Override
	            				public void onClick(DialogInterface dialog, int id) {
	            						dialog.dismiss();
	            				}
	                        });
	            	AlertDialog alert = builder.create();
	                alert.show();
	                break;
	            }
	            case MSG_ERR: {
	            	builder.setMessage(getResources().getText(R.string.feedback_email_error_text))
					.setPositiveButton(getResources().getText(R.string.feedback_email_error_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
						}
					});
	            	AlertDialog alert = builder.create();
	                alert.show();
	                break;
	        	}
            }
        }
    };
}
