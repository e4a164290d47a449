/*
 * Binds a list of event records to rows showing each event's device id and time, reusing rows
 * through an ItemHolder stored in the row's tag. A null list counts as empty. Any exception during
 * binding is printed, and the row view is returned as it stands.
 */
package com.gg.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.bean.EventInfo;
import com.gg.cam.R;
import com.daltatro.ui.ItemHolder;

import java.util.List;

public class xEventListAdapter extends BaseAdapter {
	private LayoutInflater mGroupInflater;
	private Context context;
	public List<EventInfo> DataSource;
	public xEventListAdapter(Context c,List<EventInfo> infos) {
		this.context = c;
		mGroupInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		DataSource = infos;
	}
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemHolder holder = null;
		try {
			// Only a new row looks up its two text views; a recycled row reuses the ones saved in
			// its holder.
			if (convertView == null) {
				view = mGroupInflater.inflate(R.layout.item_event_list, null);
				holder = new ItemHolder();
				view.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				view.setTag(holder);
				holder.nameTv = ((TextView) view.findViewById(R.id.event_devid_tv));
				holder.timeTv = ((TextView) view.findViewById(R.id.event_time_tv));
			} else {
				view = convertView;
				holder = (ItemHolder) convertView.getTag();
			}
			EventInfo info = null;
			if(DataSource != null){
				info = DataSource.get(position);
			}
			// A null entry leaves a recycled row showing the text from its previous position.
			if (info != null && holder != null) {
				holder.nameTv.setText(info.getDevid());
				holder.timeTv.setText(info.getTime());
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}
}
