/*
 * Feeds a sticky-header grid with one cell per grid item and one date header per section. Each
 * cell asks NativeImageLoader for a thumbnail and shows a default drawable until a bitmap arrives.
 * A late bitmap is matched back to its cell by the path tag. Items whose path contains "avi" also
 * get a duration label and a video flag.
 */
package com.gg.stickyheadergridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.gg.cam.PhotoActivity;
import com.gg.cam.R;
import com.gg.util.FileUtil;
import com.daltatro.ui.stickygridheaders.GridItem;
import com.daltatro.ui.stickygridheaders.MyImageView;
import com.daltatro.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.daltatro.ui.stickygridheaders.ViewHolder;

import java.util.List;

public class StickyGridAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	public List<GridItem> list;
	private LayoutInflater mInflater;
	
	/**
	 * 图片加载器
	 */
	public ImageLoader imageLoader; 

	
	private GridView mGridView;
	
	/**
	 * Every cell shares this value, which holds the last size any cell's image view reported on
	 * measure. It stays 0,0 until the first measure, so the earliest loads are requested with that
	 * size.
	 */
	private Point mPoint = new Point(0 ,0);//用来封装ImageView的宽和高的对象
	private Context context;
	private PhotoActivity fileActivity;
	public static class HeaderViewHolder {
		public TextView mTextView;
	}

	public StickyGridAdapter(PhotoActivity fileSelectActivity,Context context, List<GridItem> list, GridView mGridView) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		
		this.mGridView = mGridView;
		
		imageLoader=new ImageLoader(context);
		this.context = context;
		this.fileActivity = fileSelectActivity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder(context);
			holder.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			
			// Only new holders register this listener. Each measure overwrites mPoint, which is
			// then passed to every later image load.
			holder.mImgView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				
				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
					
				}
			});
		} else {
			holder = (ViewHolder) view;
		}
		
		if(list.size()>0){
			GridItem item = list.get(position);
			String path = item.getPath();

			String duration= FileUtil.getFileDuartion(item.getDuration());
			// The tag lets the load callback find this view by path. Once a recycled cell is
			// retagged with another path, a late bitmap for the old path finds no view and is
			// dropped.
			holder.mImgView.setTag(path);
			System.out.println(path);
			if(path.contains("avi")){
				holder.mTextView.setVisibility(View.VISIBLE);
				holder.mTextView.setText(duration);
			}else{
				holder.mTextView.setVisibility(View.GONE);
			}
			
			// Returns a bitmap at once when one is available and null otherwise. A null result may
			// be followed by a delivery through the callback.
			Bitmap bitMap = NativeImageLoader.getInstance().loadNativeImage(path, mPoint, new NativeImageLoader.NativeImageCallBack() {
				
				@Override
				public void onImageLoader(Bitmap bitmap, String path) {
					ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
					if(bitmap != null && mImageView != null){
						mImageView.setImageBitmap(bitmap);
					}
				}
			},false);
			if(bitMap != null){
				holder.mImgView.setImageBitmap(bitMap);
			}else{
					
				holder.mImgView.setImageResource(R.drawable.file_default);
			}
			
			if(item.getName().contains("avi")){
				holder.mVideoFlag.setBackgroundResource(R.drawable.file_video_flag);
			}else{
				holder.mVideoFlag.setBackgroundResource(R.color.transparent);
			}
		}
		return holder;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;		
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.grid_header, parent, false);
			holder.mTextView = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}		
		
		if(list.size()>0){
			GridItem item = list.get(position);
			// Only the part of the time before the first space is shown, so a time of "day clock"
			// yields "day", and a time with no space is shown whole.
			holder.mTextView.setText(item.getTime().split(" ")[0]);
		}
		
		return convertView;
	}

	/**
	 * Items that return the same section number are grouped under one header.
	 */
	@Override
	public long getHeaderId(int position) {
		return list.get(position).getSection();
	}
}
