/*
 * Shows the details of one order that arrives serialized in the launching intent, and lets the
 * user open the electronic policy screen or toggle a share panel over a shadow layer. onCreate
 * sets the order of steps. Views are bound first, then the order is read from the intent, then
 * initEvent fills the text views from that order and wires the click listeners. initEvent
 * therefore depends on both earlier steps.
 */
package com.neusoft.si.inspay.payment.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;

import java.math.BigDecimal;

public class OrderDetailActivity extends SiPermissionActivity {

	private SimpleOrderDTO orderDTO;

	private TextView textViewOrderid;
	private TextView textViewName;
	private TextView textViewIdno;
	private TextView textViewType;
	private TextView textViewTime;
	private TextView textViewMoney;
	private ImageView imageViewSign;
	private TextView textViewDownloadPDF;
	private Button btn_share;
	private View viewShadow;
	private View viewShare;

	private boolean hasSigned = false;

	/**
	 * Tracks whether the share panel and shadow are shown: the share button sets it and a tap on
	 * the shadow clears it.
	 */
	private boolean show = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		initView();
		initData();
		initEvent();
		checkAll();
	}

	@Override
	public void initView() {
		textViewOrderid = (TextView) findViewById(R.id.textViewOrderid);
		textViewName = (TextView) findViewById(R.id.textViewName);
		textViewIdno = (TextView) findViewById(R.id.textViewIdno);
		textViewType = (TextView) findViewById(R.id.textViewType);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		textViewMoney = (TextView) findViewById(R.id.textViewMoney);
		imageViewSign = (ImageView) findViewById(R.id.imageViewSign);
		textViewDownloadPDF = (TextView) findViewById(R.id.textViewDownloadPDF);
		btn_share = (Button) findViewById(R.id.btn_share);
		viewShadow = findViewById(R.id.viewShadow);
		viewShare = findViewById(R.id.viewShare);
	}

	@Override
	public void initData() {
		// The order that OrderListFragment sends.
		orderDTO = (SimpleOrderDTO) getIntent().getSerializableExtra("OrderItem");
	}

	@Override
	public void initEvent() {
		textViewOrderid.setText(orderDTO.getOpenid());
		textViewName.setText(orderDTO.getName());
		textViewIdno.setText(orderDTO.getIdno());
		textViewType.setText(orderDTO.getSiOrgIn().getOrginsname());
		textViewTime.setText(orderDTO.getInstime() + "年");
		// The money is rounded half-up to two decimals before the yuan suffix is added, so 12.345
		// shows as "12.35元" and 8 shows as "8.00元".
		textViewMoney.setText(orderDTO.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
		textViewDownloadPDF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				turnTo(ElectronicPolicyActivity.class);

			}
		});

		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both views are shown here and hidden together in the shadow's listener, so these
				// handlers keep them in step.
				viewShadow.setVisibility(View.VISIBLE);
				viewShare.setVisibility(View.VISIBLE);
				show = true;
			}
		});

		// The shadow layer is the dismiss area: tapping anywhere on it hides both the shadow and
		// the share panel.
		viewShadow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewShadow.setVisibility(View.GONE);
				viewShare.setVisibility(View.GONE);
				show = false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button behaves like the system back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
