/*
 * Binds a list of OrgDTO items to rows inflated from item_select_org, each showing the item's org
 * text in tv_org. A new row gets a ViewHolder stored as its tag, and a reused row gets that holder
 * back, so findViewById runs once per row.
 */
package com.neusoft.si.inspay.retiredliveness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.adapter.BaseListAdapter;
import com.neusoft.si.inspay.retiredliveness.data.OrgDTO;

import java.util.List;

public class OrgSelectAdapter extends BaseListAdapter<OrgDTO> {

	public OrgSelectAdapter(Context context) {
		super(context);
	}
	
	public OrgSelectAdapter(Context context, List<OrgDTO> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = getmInflater().inflate(R.layout.item_select_org, null);
			holder = new ViewHolder();
			holder.tv_org = (TextView) convertView.findViewById(R.id.tv_org);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position indexes getList(), so it must lie within that list's size.
		OrgDTO itemEntity = getList().get(position);

		holder.tv_org.setText(itemEntity.getOrg());
		return convertView;
	}

	class ViewHolder {
		TextView tv_org;
	}

}
