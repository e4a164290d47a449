/*
 * Hosts the three tabs shown after login: devices, photos and more. onCreate takes the device
 * array that LoginActivity put under "dev" and forwards it to the device tab, then builds each tab
 * with a custom indicator. The tab-change listener restyles all three indicators by position: the
 * chosen tab gets its selected icon and the tab_font_s color, and the others get their normal
 * look. For that reason, the tab order in onCreate and the child indices in the listener must stay
 * in step.
 */
package com.gg.cam;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class MainActivity extends TabActivity{
	/**
	 * Device entries received from LoginActivity. This class only forwards them and never reads
	 * them.
	 */
	private String CacheCallbackFunForGetItem[];
	TabHost tabHost;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		CacheCallbackFunForGetItem=bundle.getStringArray("dev");
		// Translucent status and navigation bars are requested only from API 19 on, so older
		// versions keep the default window.
		if(Build.VERSION.SDK_INT>=19){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		tabHost=getTabHost();
		Intent intent1 = new Intent(this, DevListActivity.class);
		Bundle bundle1 = new Bundle();
		bundle1.putStringArray("dev", CacheCallbackFunForGetItem);
		intent1.putExtras(bundle1);
		// The device tab is built with its selected icon because it is the tab shown first. Its
		// text still uses the normal tab_font color until a tab change restyles it.
		createTab(getString(R.string.device), R.drawable.main_buttom_camera_s, intent1);
		Intent intent2 = new Intent(this, PhotoActivity.class);
		createTab(getString(R.string.photo), R.drawable.main_bottom_file, intent2);
		Intent intent3 = new Intent(this, MoreActivity.class);
		createTab(getString(R.string.more), R.drawable.main_buttom_about, intent3);
		// The listener is set only after all three tabs exist, because it looks up indicator
		// children 0 to 2.
		tabHost.setOnTabChangedListener(new tabhosts());
		tabHost.setCurrentTab(0);
		
	}
	private void createTab(String TabTitle,int Icon,Intent Ints){
		// The title also serves as the tab tag, which is what onTabChanged receives and compares
		// against the same string resources.
		TabSpec tabSpec=tabHost.newTabSpec(TabTitle).setIndicator(creatTabView(TabTitle, Icon)).setContent(Ints);
		tabHost.addTab(tabSpec);
	}
	private View creatTabView(String TabName,int Icon){
		// Each call inflates a new indicator with no parent, and createTab hands it to the
		// TabHost.
		View view=LayoutInflater.from(this).inflate(R.layout.tab_main_indicator, null);
		TextView tv_tab=(TextView)view.findViewById(R.id.tv_tab);
		tv_tab.setText(TabName);
		tv_tab.setTextColor(getResources().getColor(R.color.tab_font));
		ImageView image_tab=(ImageView)view.findViewById(R.id.image_tab);
		image_tab.setBackgroundResource(Icon);
		return view;
	}
	class tabhosts implements TabHost.OnTabChangeListener{
		@Override
		public void onTabChanged(String tabId) {
			Log.e("OnTabChangeListener", tabId);
			if (getString(R.string.device).equals(tabId)) {
				ImageView image_tab1 = (ImageView) tabHost.getTabWidget().getChildAt(0)
						.findViewById(R.id.image_tab);
				TextView tv_tab1 = (TextView) tabHost.getTabWidget().getChildAt(0)
						.findViewById(R.id.tv_tab);
				image_tab1.setBackgroundResource(R.drawable.main_buttom_camera_s);
				tv_tab1.setTextColor(getResources().getColor(R.color.tab_font_s));
				ImageView image_tab2 = (ImageView) tabHost.getTabWidget().getChildAt(1)
						.findViewById(R.id.image_tab);
				TextView tv_tab2 = (TextView) tabHost.getTabWidget().getChildAt(1)
						.findViewById(R.id.tv_tab);
				image_tab2.setBackgroundResource(R.drawable.main_bottom_file);
				tv_tab2.setTextColor(getResources().getColor(R.color.tab_font));
				ImageView image_tab3 = (ImageView) tabHost.getTabWidget().getChildAt(2)
						.findViewById(R.id.image_tab);
				TextView tv_tab3 = (TextView) tabHost.getTabWidget().getChildAt(2)
						.findViewById(R.id.tv_tab);
				image_tab3.setBackgroundResource(R.drawable.main_buttom_about);
				tv_tab3.setTextColor(getResources().getColor(R.color.tab_font));
			}else if (getString(R.string.photo).equals(tabId)) {
				ImageView image_tab1 = (ImageView) tabHost.getTabWidget().getChildAt(0)
						.findViewById(R.id.image_tab);
				TextView tv_tab1 = (TextView) tabHost.getTabWidget().getChildAt(0)
						.findViewById(R.id.tv_tab);
				image_tab1.setBackgroundResource(R.drawable.main_buttom_camera);
				tv_tab1.setTextColor(getResources().getColor(R.color.tab_font));
				ImageView image_tab2 = (ImageView) tabHost.getTabWidget().getChildAt(1)
						.findViewById(R.id.image_tab);
				TextView tv_tab2 = (TextView) tabHost.getTabWidget().getChildAt(1)
						.findViewById(R.id.tv_tab);
				image_tab2.setBackgroundResource(R.drawable.main_bottom_file_s);
				tv_tab2.setTextColor(getResources().getColor(R.color.tab_font_s));
				ImageView image_tab3 = (ImageView) tabHost.getTabWidget().getChildAt(2)
						.findViewById(R.id.image_tab);
				TextView tv_tab3 = (TextView) tabHost.getTabWidget().getChildAt(2)
						.findViewById(R.id.tv_tab);
				image_tab3.setBackgroundResource(R.drawable.main_buttom_about);
				tv_tab3.setTextColor(getResources().getColor(R.color.tab_font));
			}
			else if (getString(R.string.more).equals(tabId)) {
				ImageView image_tab1 = (ImageView) tabHost.getTabWidget().getChildAt(0)
						.findViewById(R.id.image_tab);
				TextView tv_tab1 = (TextView) tabHost.getTabWidget().getChildAt(0)
						.findViewById(R.id.tv_tab);
				image_tab1.setBackgroundResource(R.drawable.main_buttom_camera);
				tv_tab1.setTextColor(getResources().getColor(R.color.tab_font));
				ImageView image_tab2 = (ImageView) tabHost.getTabWidget().getChildAt(1)
						.findViewById(R.id.image_tab);
				TextView tv_tab2 = (TextView) tabHost.getTabWidget().getChildAt(1)
						.findViewById(R.id.tv_tab);
				image_tab2.setBackgroundResource(R.drawable.main_bottom_file);
				tv_tab2.setTextColor(getResources().getColor(R.color.tab_font));
				ImageView image_tab3 = (ImageView) tabHost.getTabWidget().getChildAt(2)
						.findViewById(R.id.image_tab);
				TextView tv_tab3 = (TextView) tabHost.getTabWidget().getChildAt(2)
						.findViewById(R.id.tv_tab);
				image_tab3.setBackgroundResource(R.drawable.main_buttom_about_s);
				tv_tab3.setTextColor(getResources().getColor(R.color.tab_font_s));
			}
		}
	}
}
