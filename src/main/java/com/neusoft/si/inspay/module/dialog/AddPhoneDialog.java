/*
 * Shows an untitled dialog that asks for a mobile number. The dialog closes only when the trimmed
 * input passes RegexUtil's mobile-number check; otherwise it shows a toast and stays open.
 */
package com.neusoft.si.inspay.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.RegexUtil;

public class AddPhoneDialog extends Dialog {
	private Context context;
	private Button textViewDialogButton;
	private EditText editTextPhone;

	public AddPhoneDialog(Context context) {
		// The context is kept because the click listener needs it to build the error toast.
		super(context, R.style.AppTheme_Dialog_Normal);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置Dialog没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content is added.
		setContentView(R.layout.view_dialog_add_phone);

		editTextPhone = (EditText) findViewById(R.id.editTextPhone);

		textViewDialogButton = (Button) findViewById(R.id.textViewDialogButton);
		textViewDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means leading or trailing spaces don't make a valid number fail.
				// A valid number only closes the dialog.
				String phoneNo = editTextPhone.getText().toString().trim();
				if(RegexUtil.isMobilePhoneNum(phoneNo)) {
					dismiss();
				} else {
					Toast.makeText(context, "对不起, 您输入的手机号码有错误, 请重试!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
}
