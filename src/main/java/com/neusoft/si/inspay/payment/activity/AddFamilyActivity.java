/*
 * Collects a family member's ID number through a custom keyboard, validates it, and then simulates
 * a lookup. A worker thread sleeps three seconds and posts a message to a UI-thread handler. The
 * handler cancels the spinning loading dialog and opens a result dialog. isNetLoading blocks a
 * second lookup while one is pending. It is cleared by the loading dialog's cancel listener, which
 * runs both when the handler cancels the dialog and when the user closes it. The listener also
 * sets MyThread's stop flag, so a thread still sleeping then posts nothing. Confirming the result
 * writes fixed values into Singleton and opens PayOrderActivity.
 */
package com.neusoft.si.inspay.payment.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.global.IDCard;
import com.neusoft.si.inspay.global.IdcardTextWatcher;
import com.neusoft.si.inspay.global.KeyboardUtil;
import com.neusoft.si.inspay.global.Singleton;

import java.lang.reflect.Method;

/**
 * 增加家人
 *
 */
public class AddFamilyActivity extends SiPermissionActivity implements View.OnTouchListener {

	/**
	 * Tag for the LogUtil call inside MyThread.run.
	 */
	private String TAG = this.getClass().getSimpleName();

	private Button btnLogin;// 登录按钮
	private EditText editTextIdcard;// 家人身份证号
	private KeyboardUtil keyboardUtil;

	private Dialog loadingDialog;// 获取家人信息中的等待对话框
	private Dialog resultDialog;// 获取家人信息后成功对话框
	private ImageView imageViewLoading;// 获取家人信息中的等待对话框的旋转图标
	/**
	 * Only the most recently started lookup is referenced here, and that is the one the cancel
	 * listener flags.
	 */
	private MyThread myThread;

	String idcard = null;
	/**
	 * Set when a lookup starts, and reset only in the loading dialog's cancel listener.
	 */
	private boolean isNetLoading = false;// 是否在获取网络等待中

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch the dialogs, unless the
	 * screen is destroyed meanwhile. what == 1 is the only message MyThread sends.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1 && isLive()) {
				loadingDialog.cancel();
				// The cancel call just before this fires the loading dialog's cancel listener, so
				// isNetLoading is already false when the result dialog opens.
				displayAddResult();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_family);

		initView();
		initData();
		initEvent();
		checkAll();
	}

	@Override
	public void initView() {
		editTextIdcard = (EditText) findViewById(R.id.editTextIdcard);
		// The field can't take focus, so taps reach onTouch, which opens the KeyboardUtil keyboard
		// instead of the system one.
		editTextIdcard.setFocusable(false);
		btnLogin = (Button) findViewById(R.id.btnLogin);

        // 自定义软键盘
        keyboardUtil = new KeyboardUtil(this, this, editTextIdcard);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		/************** 输入框事件 *************/
		// 设置自定义输入框效果
		IdcardTextWatcher editChangedListener = new IdcardTextWatcher(editTextIdcard, btnLogin, null);
		editTextIdcard.addTextChangedListener(editChangedListener);
		editTextIdcard.setOnTouchListener(this);

		/*************** 按钮事件  ***************/
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because the text is trimmed, input made only of spaces becomes empty and is
				// caught by isBlank.
				idcard = editTextIdcard.getText().toString().trim();

				// 1. 验证身份证号是否为空
				if (isBlank(idcard)) {
					showToast("身份证号不能为空！");
					editTextIdcard.requestFocus();
					return;
				}

                // The length is checked on the raw text before hyphens are removed, so at least 20
                // characters are needed. For example, 18 digits with two hyphens gives 20 and
                // passes.
                if (idcard.length() < 20) {
                    showToast("身份证号长度为18位");
                    editTextIdcard.requestFocus();
                    return;
                } else {
                    // 去掉连字符
                    idcard = idcard.replaceAll("-", "");
                }

                // 2. 验证身份证号是否有效
                String errorStr = "";
                // IDCardValidate returns an empty string for a valid number. Any other string is
                // taken as the message to show.
                if (!"".equals((errorStr = IDCard.IDCardValidate(idcard)))) {

					showToast(errorStr);
					editTextIdcard.requestFocus();
					return;
				}

				// Singleton gets the entered number and a fixed name before the lookup starts. The
				// confirm button later overwrites both.
				Singleton.getInstance().setIdcard(idcard);
				Singleton.getInstance().setName("陈晓明");
				// 获取家人信息
				getFamilyInfo();

			}
		});

	}

	/**
	 * 获取家人信息
	 */
	private void getFamilyInfo() {
		// 防止重复获取
		if (isNetLoading) {
			// Reached when a loading dialog is still open, because only its cancel clears the
			// flag.
			showToast("获取中，请稍后再试");
		} else {
			isNetLoading = true;

			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_add_family_loading, null);
			loadingDialog = new AlertDialog.Builder(this).create();
			// The listener is attached before show, so every way of cancelling runs it: the close
			// icon, the handler and the Back key.
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (myThread != null) {
						myThread.stopThread();
					}
					isNetLoading = false;
				}
			});
			// show comes before the custom content is set, because AlertDialog installs its own
			// layout when first shown and would replace content set earlier.
			loadingDialog.show();
			// 设置要展示的view
			loadingDialog.getWindow().setContentView(layout);

			// 设置图片的旋转效果
			AnimationSet animationSet = new AnimationSet(true);// true:Animation和Interpolator使用同一
			// 创建幅度变化参数的对象:参数1：开始幅度0f；参数2：结束幅度360f，即旋转一周；
			// 参数3到6，以图片正中心为旋转轴
			RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// One full turn takes 1000 ms and repeats without end while the dialog is visible.
			rotateAnimation.setDuration(1000);  // 旋转过程的时长 1秒
			rotateAnimation.setRepeatCount(Animation.INFINITE);// 旋转的重复次数
			// 将旋转动画添加到集合中
			animationSet.addAnimation(rotateAnimation);
			// 得到控件
			imageViewLoading = (ImageView) layout.findViewById(R.id.imageViewLoading);
			imageViewLoading.startAnimation(animationSet);// 启动动画

			ImageView btnCancel = (ImageView) layout.findViewById(R.id.imageViewClose);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel is used rather than dismiss, because only cancel triggers the
					// OnCancelListener that stops the thread and clears isNetLoading.
					loadingDialog.cancel();
				}
			});

			// A new Runnable and thread are created for each lookup. They are stopped by the flag,
			// never interrupted.
			myThread = new MyThread();
			Thread thread = new Thread(myThread);
			thread.start();
		}
	}

	/**
	 * 显示添加家人结果
	 */
	private void displayAddResult() {

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_add_family_result, null);
		resultDialog = new AlertDialog.Builder(this).create();

		resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		// Outside touches don't close the result dialog. The empty cancel listener means Back
		// closes it with no further effect.
		resultDialog.setCanceledOnTouchOutside(false);// 设置窗口外部点击为不可取消
		resultDialog.show();
		// 设置要展示的view
		resultDialog.getWindow().setContentView(layout);

		Button btnConfirm = (Button) layout.findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Confirming replaces the entered name and number in Singleton with fixed values.
				// This activity stays on the back stack, because it is not finished.
				Singleton.getInstance().setName("刘建国");
				Singleton.getInstance().setIdcard("110101199001011234");

				resultDialog.cancel();
				turnTo(PayOrderActivity.class);
			}
		});
	}

	public class MyThread implements Runnable {

		/**
		 * The flag is written on the UI thread and read on the worker thread, and volatile makes
		 * that write visible after the sleep.
		 */
		private volatile boolean _isInterrupt = false;	// 是否线程执行停止

		public void stopThread () {
			this._isInterrupt = true;
		}
		@Override
		public void run() {
			// 模拟获取信息

			try {
				// The flag is read only after the full 3000 ms sleep. Cancelling does not shorten
				// the wait; it only stops the message. Nothing in this class interrupts the
				// thread, so the catch is reached only if other code does.
				Thread.sleep(3000);
				LogUtil.d(TAG, "线程信息->" + Thread.currentThread().toString() + ";_isInterrupt->" + _isInterrupt);
				if (!_isInterrupt) {
					Message message=new Message();
					// The value 1 is what the handler checks for before acting.
					message.what = 1;
					handler.sendMessage(message);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}


    /**
     * 判断输入是空白
     */
    private boolean isBlank(String in) {
        // Only null or the empty string counts as blank; spaces are handled by the trim at the
        // call site.
        if (in == null || in.equals("")) {
            return true;
        }

        return false;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The current input type is saved so it can be restored once the system keyboard has been
		// suppressed.
		int inputback = editTextIdcard.getInputType();
		if (Build.VERSION.SDK_INT <= 10) {
			// 如果版本号低于或者等于10
			editTextIdcard.setInputType(InputType.TYPE_NULL);
		} else {
			// On newer systems the soft input is hidden for the window, and
			// setShowSoftInputOnFocus(false) is called by reflection on the field. If that lookup
			// or call throws, the exception is only printed and the custom keyboard still opens.
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cons = EditText.class;
				Method method;
				method = cons.getMethod("setShowSoftInputOnFocus",
						boolean.class);
				method.setAccessible(true);
				method.invoke(editTextIdcard, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		keyboardUtil.showKeyboard();
		editTextIdcard.setInputType(inputback);
		// Returning false lets the EditText's own touch handling run as well, such as cursor
		// placement.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home item behaves like the Back key.
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
