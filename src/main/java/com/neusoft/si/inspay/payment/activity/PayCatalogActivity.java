/*
 * Loads the payable items for the current region and shows them in two lists, keyed by
 * Aae140CodeMapHelper.yanglao and Aae140CodeMapHelper.yiliao, so the user can pick one and confirm
 * it. onCreate binds the views and the progress dialog; initData then attaches adapters over the
 * two lists and starts the request, and initEvent wires the taps. The activity owns both lists and
 * shares them with their adapters, so they are cleared and refilled, never replaced. On confirm,
 * the picked items are packed into an OrderInfo, encoded as JSON and passed as a string extra to
 * PayCatalogConfirmActivity.
 */
package com.neusoft.si.inspay.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.JsonUtil;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.base.ui.dialog.CustomPD;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.base.net.ISCallback;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.bean.NewPayInfo;
import com.neusoft.si.inspay.bean.OrderInfo;
import com.neusoft.si.inspay.codemap.Aae140CodeMapHelper;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.net.order.OrderInterface;
import com.neusoft.si.inspay.payment.adapter.PayCatalogCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 按目录支付界面
 */
public class PayCatalogActivity extends SiPermissionActivity {

	final String TAG = this.getClass().getSimpleName();
	ListView lv_yanglao;
	ListView lv_yiliao;
	TextView tv_yanglao,tv_yiliao;

	Button btn_catalog_confirm_pay;
	/**
	 * Created in initView because refreshData, which initData runs, shows it straight away.
	 */
	CustomPD cpd;
	
	List<NewPayInfo> yanglaoList;
	List<NewPayInfo> yiliaoList;
	
	PayCatalogCommonAdapter yanglaoAdapter,yiliaoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_catalog);
		initView();
		initData();
		initEvent();

	}

	@Override
	public void initView() {

		lv_yanglao = (ListView) findViewById(R.id.lv_yanglao);
		lv_yiliao = (ListView) findViewById(R.id.lv_yiliao);
		tv_yanglao = (TextView) findViewById(R.id.tv_yanglao);
		tv_yiliao = (TextView) findViewById(R.id.tv_yilao);
		btn_catalog_confirm_pay = (Button) findViewById(R.id.btn_catalog_confirm_pay);
		cpd=new CustomPD(this);
	}

	@Override
	public void initData() {
		
		yanglaoList = new ArrayList<NewPayInfo>();	
		yiliaoList = new ArrayList<NewPayInfo>();
		
		yanglaoAdapter = new PayCatalogCommonAdapter(this,yanglaoList);
		yiliaoAdapter = new PayCatalogCommonAdapter(this,yiliaoList);
		
		lv_yanglao.setAdapter(yanglaoAdapter);
		
		lv_yiliao.setAdapter(yiliaoAdapter);
		
		refreshData();
		
	}

	private void refreshData() {
		// The stored auth cookie is attached to the client. If create returns null, no request is
		// made and the dialog is not shown.
		OrderInterface orderInfoInterface = new ISRestAdapter<>(this, "api.example", OrderInterface.class)
				.setCookie(AuthTokenHelper.loadHttpCookie(this)).create();
		if (null != orderInfoInterface) {
			cpd.show();
			Call<OrderInfo> call = orderInfoInterface.getOrderInfo(Singleton.getInstance().getRegion());
			call.enqueue(new ISCallback<OrderInfo>(this, OrderInfo.class) {
				@Override
				public void onSuccess(int statusCode, OrderInfo response) {
					Map<String, List<NewPayInfo>> map = response.getPayInfoMap();
					
					List<NewPayInfo> tempYanglao = map.get(Aae140CodeMapHelper.yanglao);
					// A missing or empty group hides both its heading and its list, so a region
					// with only one kind of item shows a single section. Otherwise the list is
					// refilled in place and its adapter is notified.
					if (null == tempYanglao || tempYanglao.size() == 0) {
						tv_yanglao.setVisibility(View.GONE);
						lv_yanglao.setVisibility(View.GONE);
					} else {
						yanglaoList.clear();
						yanglaoList.addAll(tempYanglao);
						tv_yanglao.setVisibility(View.VISIBLE);
						lv_yanglao.setVisibility(View.VISIBLE);
						yanglaoAdapter.notifyDataSetChanged();
					}
					
					List<NewPayInfo> tempYiliao = map.get(Aae140CodeMapHelper.yiliao);
					if(null==tempYiliao || tempYiliao.size()==0){
						tv_yiliao.setVisibility(View.GONE);
						lv_yiliao.setVisibility(View.GONE);
					}else{
						yiliaoList.clear();
						yiliaoList.addAll(tempYiliao);
						tv_yiliao.setVisibility(View.VISIBLE);
						lv_yiliao.setVisibility(View.VISIBLE);
						yiliaoAdapter.notifyDataSetChanged();
					}
					
					// The dialog is dismissed on both the success path and the failure path.
					cpd.dismiss();
				}

				@Override
				public void onFailure(NetErrorKind netErrorKind, String msg) {
					LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind + ";s->" + msg);
					showToast(msg);
					cpd.dismiss();
				}
			});
		}

	}

	@Override
	public void initEvent() {
		
		lv_yanglao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is single across both lists. Tapping a selected row clears it and its
				// chosen grade; tapping any other row first clears every row in both lists and
				// then selects that row. For example, with yanglao row 0 selected, tapping yiliao
				// row 2 leaves only yiliao row 2 selected, with no grade yet.
				if(yanglaoList.get(position).isSelected()){
					yanglaoList.get(position).setIsSelected(false);
					yanglaoList.get(position).setSelectedPayGradeInfoDTO(null);
				}else{
					for (NewPayInfo newPayInfo : yanglaoList) {
						newPayInfo.setIsSelected(false);
						newPayInfo.setSelectedPayGradeInfoDTO(null);
					}
					
					for (NewPayInfo newPayInfo : yiliaoList) {
						newPayInfo.setIsSelected(false);
						newPayInfo.setSelectedPayGradeInfoDTO(null);
					}
					yanglaoList.get(position).setIsSelected(true);
				}			
				// Both adapters are notified because a tap in one list may have cleared rows in
				// the other.
				yanglaoAdapter.notifyDataSetChanged();
				yiliaoAdapter.notifyDataSetChanged();
			}
		});
		
		lv_yiliao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(yiliaoList.get(position).isSelected()){
					yiliaoList.get(position).setIsSelected(false);
					yiliaoList.get(position).setSelectedPayGradeInfoDTO(null);
				}else{
					for (NewPayInfo newPayInfo : yanglaoList) {
						newPayInfo.setIsSelected(false);	
						newPayInfo.setSelectedPayGradeInfoDTO(null);
					}
					
					for (NewPayInfo newPayInfo : yiliaoList) {
						newPayInfo.setIsSelected(false);
						newPayInfo.setSelectedPayGradeInfoDTO(null);
					}
					
					yiliaoList.get(position).setIsSelected(true);
				}
				yiliaoAdapter.notifyDataSetChanged();
				yanglaoAdapter.notifyDataSetChanged();
			}
		});

		btn_catalog_confirm_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Map<String,List<NewPayInfo>> reqMap = new HashMap<>();
				List<NewPayInfo> reqListYanglao = new ArrayList<>();
				List<NewPayInfo> reqListYiliao = new ArrayList<>();
				
				// A selected item with no grade stops the scan and shows a prompt to choose a
				// payment grade. An error in yanglao skips the yiliao loop and reaches the final
				// else.
				boolean isError = false;
				String errorMsg = "";
				for (NewPayInfo newPayInfo : yanglaoList) {
					if (newPayInfo.isSelected() && null!= newPayInfo.getSelectedPayGradeInfoDTO()) {
						// The chosen grade's code is copied onto the item itself, and that same
						// object goes into the request, so the item shown on screen changes too.
						newPayInfo.setCode(newPayInfo.getSelectedPayGradeInfoDTO().getCode());
						reqListYanglao.add(newPayInfo);
					}else if(newPayInfo.isSelected() && null == newPayInfo.getSelectedPayGradeInfoDTO()){
						isError = true;
						errorMsg = "请选择缴费档次";
						break;
					}
				}
				if(!isError){
					for (NewPayInfo newPayInfo : yiliaoList) {
						if (newPayInfo.isSelected() && null!= newPayInfo.getSelectedPayGradeInfoDTO()) {
							newPayInfo.setCode(newPayInfo.getSelectedPayGradeInfoDTO().getCode());
							reqListYiliao.add(newPayInfo);
						}else if(newPayInfo.isSelected() && null == newPayInfo.getSelectedPayGradeInfoDTO()){
							isError = true;
							errorMsg = "请选择缴费档次";
							break;
						}
					}
					if(isError){
						showToast(errorMsg);
						return ;
					}
					// If no item is selected with a grade, both request lists stay empty and a
					// prompt to choose an item is shown.
					if(reqListYanglao.isEmpty() && reqListYiliao.isEmpty()){
						showToast("请选择缴费项目");
						return ;
					}
					
					// Both keys are put into the request, one of them possibly with an empty list.
					reqMap.put(Aae140CodeMapHelper.yanglao, reqListYanglao);
					reqMap.put(Aae140CodeMapHelper.yiliao, reqListYiliao);
					OrderInfo reqOrder = new OrderInfo();
					reqOrder.setPayInfoMap(reqMap);
					
					try {
						String param = JsonUtil.encode(reqOrder);
						Intent intent = new Intent();
						intent.setClass(PayCatalogActivity.this, PayCatalogConfirmActivity.class);
						intent.putExtra(PayCatalogConfirmActivity.PAY_CATALOG_CONFIRM_INTENT_PARAM, param);
						startActivity(intent);
					} catch (Exception e) {
						// If encoding fails, the stack trace is printed and no screen opens.
						e.printStackTrace();
					}
				}else{
					showToast(errorMsg);
				}
				
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button acts as back.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
