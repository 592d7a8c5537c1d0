/*
 * Binds each order to a list row that shows its name, creation date and a coloured payment status.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag. It reads the order at
 * the position from the base adapter's list, and asks StatusVar to turn the status code into a
 * label and a colour resource.
 */
package com.neusoft.si.inspay.module.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.adapter.BaseListAdapter;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;
import com.neusoft.si.inspay.global.StatusVar;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseListAdapter<SimpleOrderDTO> {

	public OrderListAdapter(Context context) {
		super(context);
	}

	public OrderListAdapter(Context context, List<SimpleOrderDTO> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. The holder is stored in the tag
		// so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = getmInflater().inflate(R.layout.view_order_item, null);
			holder = new ViewHolder();
			holder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
			holder.tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		SimpleOrderDTO orderDTO = getList().get(position);
		holder.tv_order_name.setText(getContext().getText(R.string.text_order_item_name)+orderDTO.getName());

		// A new formatter is built per row and uses the default locale, so a date prints as
		// year-month-day digits such as the pattern yyyy-MM-dd gives.
		holder.tv_order_time.setText(getContext().getText(R.string.text_order_item_time)
				+ new SimpleDateFormat("yyyy-MM-dd").format(orderDTO.getCreateDate()));

		// The map must contain both StatusStr and StatusTextColor. A missing StatusTextColor would
		// unbox null into an int and throw.
		Map<String, Object> statusMap = StatusVar.parseStatusStr(orderDTO.getStatus());
		String strStatus = (String)statusMap.get("StatusStr");
		int statusColor = (Integer)statusMap.get("StatusTextColor");
		holder.tv_pay_status.setText(strStatus);
		// StatusTextColor holds a colour resource id, not a colour value, so it is resolved
		// through getColorStateList.
		holder.tv_pay_status.setTextColor(getContext().getResources().getColorStateList(statusColor));
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_pay_status;
		private TextView tv_order_name;
		private TextView tv_order_time;
	}
}
