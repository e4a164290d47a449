/*
 * Binds a list of device records to rows showing a name, a status arrow and two settings controls.
 * Both controls share one click listener supplied by the caller. Each row stores its position as
 * an Integer tag on both controls, so that listener can tell which device was clicked. Rows are
 * recycled through an ItemHolder kept in the row's tag.
 */
package com.gg.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gg.bean.DevInfo;
import com.gg.cam.R;
import com.daltatro.ui.ItemHolder;

import java.util.List;

public class xDeviceListAdapter extends BaseAdapter {
	private LayoutInflater mGroupInflater;

	private View.OnClickListener IconOnClickListener;
	
	private Context context;
	public List<DevInfo> DataSource;
	public xDeviceListAdapter(Context c,List<DevInfo> infos,View.OnClickListener dtc) {
		this.context = c;
		mGroupInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		IconOnClickListener = dtc;
		DataSource = infos;
	}
	/**
	 * A null data source is treated as empty.
	 */
	@Override
	public int getCount() {
		if(DataSource != null){
			return DataSource.size();
		}else{
			return 0;
		}
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Any exception while inflating or binding is printed and swallowed, and whatever view was set
	 * by then is returned.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemHolder holder = null;
		try {
			if (convertView == null) {
				view = mGroupInflater.inflate(R.layout.item_device_list, null);
				holder = new ItemHolder();
				view.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				view.setTag(holder);
				
				
				holder.nameTv = ((TextView) view.findViewById(R.id.devid_tv));
				holder.arrowImg = ((ImageView) view.findViewById(R.id.arraw_btn));
				holder.settingLayout = ((RelativeLayout)view.findViewById(R.id.setting_lv));
				// Listeners are attached once, when the row is first built; on reuse, only the
				// position tags below change.
				holder.settingLayout.setOnClickListener(IconOnClickListener);
				holder.settingImg = ((ImageView)view.findViewById(R.id.setting_btn));
				holder.settingImg.setOnClickListener(IconOnClickListener);
			} else {
				view = convertView;
				holder = (ItemHolder) convertView.getTag();
			}
			// recycled rows must point their buttons at the current position
			if (holder != null) {
				holder.settingLayout.setTag(Integer.valueOf(position));
				holder.settingImg.setTag(Integer.valueOf(position));
			}
			DevInfo info = null;
			if(DataSource != null){
				info = DataSource.get(position);
			}
			if (info != null && holder != null) {
				// When a device has no name, its id is shown instead.
				if(info.getName() == null){
					holder.nameTv.setText(info.getDevid());
				}else{
					holder.nameTv.setText(info.getName());
				}
				// Status 1 gives dark text and the back arrow, and any other status gives gray
				// text and the back_click arrow.
				if(info.getStatus() == 1){
					holder.nameTv.setTextColor(context.getResources().getColor(R.color.black_font));
					holder.arrowImg.setBackgroundResource(R.drawable.back);
				}else{
					holder.nameTv.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
					holder.arrowImg.setBackgroundResource(R.drawable.back_click);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

}
