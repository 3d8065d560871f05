/*
 * Supplies a popup with account and password fields; its login button checks the input, then shows
 * a blocking loading dialog and hashes the password. createView must run before any click handler,
 * because it binds the two edit widgets those handlers read. Dismissing the popup cancels Retrofit
 * calls tagged "RegistPop".
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.account.FindPasswordActivity;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Md5Util;
import com.lorlenia.hollow.widget.AccountEdit;
import com.lorlenia.hollow.widget.PasswordEdit;
import com.lorlenia.hollow.widget.dialog.LoadingDialog;

public class RegistPop implements PopContent {

	@Bind(R.id.cy)
	AccountEdit accountEdit;
	@Bind(R.id.jc)
	PasswordEdit passwordEdit;
	private PopupManager listener;
	private Context context;

	public RegistPop(Context context, PopupManager listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.aj, null);
		ButterKnife.bind(this, view);
		// The account field is marked selected and the soft keyboard toggled only when the
		// widget's inner EditText exists.
		if (accountEdit.editText != null) {
			accountEdit.editText.setSelected(true);
			AppUtils.toggleKeyboard();
		}
		return view;
	}

	@Override
	public void onDismiss() {
		RetrofitManager.getInstance().cancelCallsByTag("RegistPop");
	}

	@Override
	public int getOffsetX() {
		return 0;
	}

	@Override
	public int getOffsetY() {
		return 0;
	}

	@Override
	public int getSize() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.ia;
	}

	@Override
	public Drawable getBackground() {
		return new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
	}

	@Override
	public boolean isOutsideTouchable() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}

	@OnClick(R.id.jd)
	void onCancelClick() {
		listener.dismiss();
	}

	@OnClick(R.id.je)
	void onForgetPwd() {
		Intent intent = new Intent(context, FindPasswordActivity.class);
		context.startActivity(intent);
	}

	@OnClick(R.id.cv)
	void onLoginClick() {
		final String account = accountEdit.editText.getText().toString();
		// The account must be 4 to 40 characters long and pass AppUtils.isEmail; for example "a@b"
		// has 3 characters and is rejected before the email check, showing toast b6.
		if (TextUtils.isEmpty(account) || account.length() < 4 || account.length() > 40 || !AppUtils.isEmail(account)) {
			AppUtils.hideKeyboard(accountEdit);
			AppUtils.showShortToast(context.getString(R.string.b6));
			return;
		}

		final String password = passwordEdit.editText.getText().toString();
		// A password that is empty or longer than 11 characters returns with no toast and only
		// hides the keyboard, so a 12-character password stops here.
		if (TextUtils.isEmpty(password) || password.length() > 11) {
			AppUtils.hideKeyboard(passwordEdit);
			return;
		}

		// Passwords of 1 to 3 characters get toast eb, so only passwords of 4 to 11 characters get
		// past this point.
		if (password.length() < 4) {
			AppUtils.hideKeyboard(passwordEdit);
			AppUtils.showShortToast(context.getString(R.string.eb));
			return;
		}

		LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage(context.getString(R.string.g4));
		// The dialog cannot be dismissed with back or with a tap outside it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		Md5Util.md5(password);
	}
}
