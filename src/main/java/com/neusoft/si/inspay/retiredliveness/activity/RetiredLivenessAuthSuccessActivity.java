/*
 * Shows the result screen after a retired person's liveness check passes. It fills text views from
 * the "dataMap" intent extra and offers four actions: download a PDF proof, invite others by
 * sharing text to WeChat, go back to login to handle another insured person, or finish through
 * ResultBridgeActivity. onCreate creates and registers the shared WeChat api before anything else,
 * and onDestroy unregisters it. When extras exist, onCreate runs initView, then initData, then
 * initEvent. Sharing runs from the invite button to a popup, then a WeChat install check, then an
 * editable text dialog whose confirm button sends the text to a chat or to the timeline.
 */
package com.neusoft.si.inspay.retiredliveness.activity;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.actionbar.SiActionBar;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.dl.impl.PdfDownloadManager;
import com.neusoft.si.inspay.activity.LoginActivity;
import com.neusoft.si.inspay.activity.ResultBridgeActivity;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.retiredliveness.constants.ShareConstants;
import com.neusoft.si.inspay.retiredliveness.data.PensqfyInfoDTO;
import com.neusoft.si.inspay.retiredliveness.view.MMAlert;
import com.neusoft.si.inspay.retiredliveness.view.SelectSharePopupWindow;
import com.neusoft.si.inspay.util.EnumUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.Map;

/**
 * 离退休认证页面类
 *
 */
public class RetiredLivenessAuthSuccessActivity extends SiPermissionActivity {

	/**
	 * Log tag: the simple class name.
	 */
	final String TAG = this.getClass().getSimpleName();

	private PensqfyInfoDTO infoDTO;		// 离退休认证基本信息

	private TextView tv_phase2_name;			// 姓名
	private TextView tv_phase2_idNo;			// 身份证号码
	private TextView tv_phase2_bankName;		// 选择参加银行
	private TextView tv_phase2_busiYear;		// 已办理认证业务年限
	private TextView tv_01;
	private TextView tv_download_pdf;		//下载认证证明
	private Button btn_invite;			// 邀请
	private Button btn_other_register;	// 办理其他参保人
	private Button btn_done;					// 完成

	private Map<String,Object> map;
	/**
	 * Read from "dataMap" in onCreate; thisSn is also the last part of the PDF file name and
	 * download request.
	 */
	private String name,idNo,bankName,busYear,thisSn;
	/**
	 * The "ext" entry of dataMap, which may be missing; initData then leaves phoneSelfV null.
	 */
	private Map<String, String> ext;
	private String phoneSelfV;

	/**
	 * A new popup is built on each invite click, and itemsOnClick dismisses the latest one.
	 */
	private SelectSharePopupWindow menuWindow;
	/**
	 * Used by every share path, so it must be registered before any sendReq and is unregistered
	 * only in onDestroy.
	 */
	private IWXAPI api;


	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retired_liveness_auth_success);
		//通过WXAPIFactory获取IWXAPI的实例
		//微信分享
		api = WXAPIFactory.createWXAPI(this, ShareConstants.APP_ID,
				false);
		// Registering the app id here lets the later sendReq calls reach WeChat for as long as
		// this screen lives.
		api.registerApp(ShareConstants.APP_ID);

		ActionBar actionBar = getActionBar();
		//获取对应actionBar
		String title = EnumUtils.InsuranceType.endowmentAuth.getName();
		SiActionBar.getTitleAndBackActionBar(actionBar,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				},
				title);
		//把返回键去掉
		if (actionBar != null) {
			// Hides the back icon that getTitleAndBackActionBar puts in the custom view; the null
			// check covers a window with no action bar.
			actionBar.getCustomView().findViewById(R.id.imageViewBack).setVisibility(View.GONE);
		}

		Bundle bundle = getIntent().getExtras();
		// With no extras no view is looked up or filled, and no button gets a listener from this
		// class.
		if (bundle != null) {
			map = (Map<String, Object>) bundle.get("dataMap");
			infoDTO = (PensqfyInfoDTO) bundle.get("result");
			// Whenever extras are sent they must include "dataMap", because map is used here
			// without a null check.
			ext = (Map<String, String>) map.get("ext");
			thisSn = (String) map.get("sn");
			name = (String) map.get("name");
			idNo = (String) map.get("idNo");
			bankName = (String) map.get("bankName");
			busYear = (String) map.get("busYear");
			// The order matters: initData and initEvent use the views that initView looks up.
			initView();
			initData();
			initEvent();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerApp in onCreate.
		api.unregisterApp();
	}

	@Override
	public void initView() {
		tv_phase2_name = (TextView) findViewById(R.id.tv_phase2_name);
		tv_phase2_idNo = (TextView) findViewById(R.id.tv_phase2_idNo);
		tv_phase2_bankName = (TextView) findViewById(R.id.tv_phase2_bankName);
		tv_phase2_busiYear = (TextView) findViewById(R.id.tv_phase2_busiYear);
		tv_01 = (TextView) findViewById(R.id.tv_01);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		btn_other_register = (Button) findViewById(R.id.btn_other_register);
		btn_done = (Button) findViewById(R.id.btn_done);
		tv_download_pdf = (TextView)findViewById(R.id.tv_download_pdf);
	}

	@Override
	public void initData() {

		tv_phase2_name.setText(name);
		tv_phase2_idNo.setText(idNo);
		tv_phase2_bankName.setText(bankName);
		tv_phase2_busiYear.setText(busYear);
		// ext can be null when dataMap has no "ext" entry.
		if(ext!=null)
		{
			phoneSelfV = ext.get("phoneSelf");
		}
		// If phoneSelfV is null, TextView shows empty text.
		tv_01.setText(phoneSelfV);
	}

	@Override
	public void initEvent() {
		btn_invite.setOnClickListener(weixinshareOnClick);

		tv_download_pdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				//文件名 地区编号+业务编号+SN
				String fileName = Singleton.getInstance().getRegion() + EnumUtils.InsuranceType.endowmentAuth.getCode() +  thisSn + ".pdf";
				PdfDownloadManager pdm  = new PdfDownloadManager(RetiredLivenessAuthSuccessActivity.this, true);
				// The same region, code and sn are passed again one by one, with the code turned
				// into a string.
				pdm.downloadFile(fileName, Singleton.getInstance().getRegion(), String.valueOf(EnumUtils.InsuranceType.endowmentAuth.getCode()), thisSn);
			}
		});


		btn_other_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(RetiredLivenessAuthSuccessActivity.this, LoginActivity.class);
				// If LoginActivity is already in the task, the activities above it are cleared;
				// finish then also removes this screen.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra tells ResultBridgeActivity that the liveness flow is done; finish
				// keeps this screen out of the back stack.
				turnTo(ResultBridgeActivity.class, new Intent().putExtra(ResultBridgeActivity.INTENT_PARAM, ResultBridgeActivity.INTENT_PARAM_LIVENESS_DONE_BRIDGE));
				finish();
			}
		});
	}

	private View.OnClickListener weixinshareOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow = new SelectSharePopupWindow(
					RetiredLivenessAuthSuccessActivity.this, itemsOnClick);
			// Anchored to the layout's R.id.main view, at bottom center with no offset.
			menuWindow.showAtLocation(
					(View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};

	/**
	 * 弹出分享框的点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is dismissed first, so it closes even when the WeChat check fails.
			menuWindow.dismiss();
			if (isWXAppInstalledAndSupported(api)) {
				// A click on any view other than the two share layouts does nothing.
				switch (v.getId()) {
				case R.id.layout_weixin:
					sendToWeixin();
					break;
				case R.id.layout_friend:
					sendToFriends();
					break;
				default:
					break;
				}
			}
		}

		/**
		 * 发送到微信
		 */
		private void sendToWeixin() {
			//用于MMAlert的布局
			final EditText editor = new EditText(RetiredLivenessAuthSuccessActivity.this);
			editor.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			// Fills in the default share text, which the user can edit before confirming.
			editor.setText(R.string.send_text_default);

			MMAlert.showAlert(
					RetiredLivenessAuthSuccessActivity.this,
					getResources().getString(R.string.title_share_weixin_text),
					editor, getString(R.string.app_share),
					getString(R.string.app_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							String content = editor.getText().toString();
							// Empty text makes confirm do nothing, so no request is sent.
							if (content == null || content.length() == 0) {
								return;
							}
							String text = content;
							WXTextObject textObj = new WXTextObject();
							textObj.text = text;

							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = textObj;
							msg.description = text;

							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// The id is "text" followed by the current milliseconds.
							req.transaction = buildTransaction("text");
							req.message = msg;
							// Sends to a WeChat chat, while sendToFriends sends the same kind of
							// message to the timeline.
							req.scene = SendMessageToWX.Req.WXSceneSession;

							api.sendReq(req);
						}
					}, null);
		}

		/**
		 * 发送到朋友
		 */
		private void sendToFriends() {
			//用于MMAlert的布局
			final EditText editor = new EditText(RetiredLivenessAuthSuccessActivity.this);
			editor.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			editor.setText(R.string.send_text_default);


			MMAlert.showAlert(
					RetiredLivenessAuthSuccessActivity.this,
					getResources().getString(
							R.string.title_share_weixin_penyou_text), editor,
					getString(R.string.app_share),
					getString(R.string.app_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String content = editor.getText().toString();
							if (content == null || content.length() == 0) {
								return;
							}
							String text = content;
							WXTextObject textObj = new WXTextObject();
							textObj.text = text;

							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = textObj;
							msg.description = text;

							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = buildTransaction("text");     //transaction字段用于唯一标识一个请求
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneTimeline;  //SendMessageToWX.Req.WXSceneTimeline表示发送到朋友圈

							api.sendReq(req);
						}
					}, null);
		}

		/**
		 * 创建唯一标识符
		 */
		private String buildTransaction(final String type) {
			// A null type gives only the milliseconds; two calls in the same millisecond give the
			// same id.
			return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
		}

		private boolean isWXAppInstalledAndSupported(IWXAPI api) {

			// Both checks must pass; otherwise a toast tells the user and no dialog opens.
			boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
					&& api.isWXAppSupportAPI();
			if (!sIsWXAppInstalledAndSupported) {
				showToast("微信客户端未安装，请确认");
			}

			return sIsWXAppInstalledAndSupported;
		}
	};
}
