/*
 * Lists orders of one kind and opens a payment screen or a detail screen when one is tapped. The
 * host passes an Integer through setData to choose the kind, and the matching TestData list
 * replaces the contents of the fragment's single list. refresh then tells the adapter to redraw.
 * The list and adapter are created lazily, and the inflated view is kept across onCreateView
 * calls.
 */
package com.neusoft.si.inspay.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.v4.SiFragment;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;
import com.neusoft.si.inspay.global.StatusVar;
import com.neusoft.si.inspay.module.order.OrderListAdapter;
import com.neusoft.si.inspay.module.test.TestData;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends SiFragment {

	public static final int ORDER_LIST_TYPE_ALL = 0;

	public static final int ORDER_LIST_TYPE_UNPAY = 1;

	/**
	 * Stays -1 until setData receives an Integer.
	 */
	private int type = -1;

	private Activity mActivity;

	@SuppressWarnings("unused")
	private LayoutInflater inflater;

	private View mView;
	private ListView listview_order;
	private OrderListAdapter adapter;
	private List<SimpleOrderDTO> list;
	
	private boolean first=true;

	private List<SimpleOrderDTO> getOrderList() {
		if (null == list) {
			list = new ArrayList<SimpleOrderDTO>();
		}
		return list;
	}

	private OrderListAdapter getOrderListAdapter() {
		if (null == adapter) {
			// The adapter wraps the list field directly, so the list must exist first; initData
			// calls getOrderList before this for that reason.
			adapter = new OrderListAdapter(getActivity(), list);
		}
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		this.inflater = inflater;
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_order_list, container, false);
			initView();
			initData();
			initEvent();
			
			first=false;
		}

		// A kept view may still be attached to the previous container, and Android refuses to add
		// a view that already has a parent, so the view is detached before it is returned.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void initView() {
		listview_order = (ListView) mView.findViewById(R.id.listview_order);
	}

	@Override
	public void initData() {
		getOrderList();
		getOrderListAdapter();
	}

	@Override
	public void initEvent() {
		listview_order.setAdapter(getOrderListAdapter());
		listview_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();

				// Orders with status WHOLE_UNPAID open the payment screen with no extras. Every
				// other order opens the detail screen with the order under "OrderItem", the key
				// that OrderDetailActivity reads.
				if (list.get(position).getStatus() == StatusVar.WHOLE_UNPAID) {

					intent.setClass(getActivity(), PayOrderActivity.class);

					getActivity().startActivity(intent);
				} else {

					intent.setClass(getActivity(), OrderDetailActivity.class);

					intent.putExtra("OrderItem", list.get(position));

					getActivity().startActivity(intent);
				}
			}
		});
	}

	public void refresh() {
		getOrderListAdapter().notifyDataSetChanged();
	}

	@Override
	public <T> void setData(T obj) {
		// Values that are not Integers are ignored. setData may run before the view exists,
		// because getOrderList creates the list on demand and the adapter later wraps that same
		// filled list.
		if (obj instanceof Integer) {
			type = (Integer) obj;
			getOrderList().clear();
			getOrderList().addAll(TestData.getInstance().getMap().get(type));
		}
	}
}
