/*
 * Lists captured photos and recorded clips in a grid, opens one in a viewer on tap, and lets a
 * modal multi-select mode share or delete them. Each onResume rescans through ImageScanner. The
 * scan callback stamps each item with a formatted time, sorts the items, numbers a section per day
 * through sectionMap and the static section counter, and then installs a fresh StickyGridAdapter.
 * Selection is held in the GridView's check states, in selectedList and in mSelectMap, which
 * onItemCheckedStateChanged keeps in step. section and sectionMap must be reset before each
 * rescan, or numbering carries on from the last run.
 */
package com.gg.cam;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.gg.stickyheadergridview.ImageScanner;
import com.gg.stickyheadergridview.StickyGridAdapter;
import com.gg.util.FileUtil;
import com.daltatro.ui.FormatUtil;
import com.daltatro.ui.stickygridheaders.GridItem;
import com.daltatro.ui.stickygridheaders.YMComparator;
import com.daltatro.ui.xToastCancelDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PhotoActivity extends Activity implements AbsListView.MultiChoiceModeListener{
	
	private ImageScanner mScanner;
	private ProgressDialog mProgressDialog;
	/**
	 * Holds the items on screen. Each scan callback replaces it with the scanner's own list, and
	 * click handlers index into whichever list was assigned last.
	 */
	private List<GridItem> mGirdList = new ArrayList<GridItem>();
	/**
	 * Maps a day key (the date part of the formatted time) to the section number first given to
	 * that day.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	private GridView mGridView;
	/**
	 * Static, so every instance of this activity shares it, and it survives recreation until
	 * something resets it to 1.
	 */
	private static int section = 1;	//开始的组号
	private View mMultiSelectActionBarView;
	private ActionMode mode;
	private TextView mSelectedBtn, mSelectedCount,editBtn;
	/**
	 * Records position to checked state alongside the grid's own check states. It is public, so
	 * code outside this class can read it.
	 */
	public Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	/**
	 * Items in the order they were checked; share and delete act on this list.
	 */
	private List<GridItem> selectedList = new ArrayList<GridItem>();
	private StickyGridAdapter adapter;
	private Dialog deleteDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		initView();
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		initAllList();
		viewMode();
	}
	
	private void initView(){
		editBtn = (TextView) findViewById(R.id.edit_btn);
		deleteDialog = new xToastCancelDialog().createDialog(PhotoActivity.this, R.string.file_delete, R.string.file_delete_tip, new DeleteOnClickListener());
		mGridView = (GridView) findViewById(R.id.asset_grid);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// Positions index mGirdList directly, so it must be the same list the current
				// adapter was built from.
				GridItem item = mGirdList.get(position);
				
				// Names ending in avi are clips under recordPath, served through the .provider
				// authority; everything else is a capture under capturePath, served through the
				// .fileprovider authority.
				if (item.getName().endsWith("avi")) {
					if (android.os.Build.VERSION.SDK_INT >= 24) {
						Uri fileUri = FileProvider.getUriForFile(PhotoActivity.this, getPackageName() + ".provider", new File(FileUtil.recordPath + item.getName()));
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(fileUri, "video/*");
					}else {
						intent.setDataAndType(Uri.fromFile(new File(FileUtil.recordPath + item.getName())), "video/*");
					}
				}else{
					if (android.os.Build.VERSION.SDK_INT >= 24) {
						Uri fileUri = FileProvider.getUriForFile(PhotoActivity.this, getPackageName() + ".fileprovider", new File(FileUtil.capturePath + item.getName()));
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(fileUri, "image/*");
					}else {
						System.out.println(FileUtil.capturePath + item.getName());
						intent.setDataAndType(Uri.fromFile(new File(FileUtil.capturePath + item.getName())), "image/*");
					}
				}
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * Skipped on the first resume because no adapter exists yet. Later resumes reset the counter,
	 * the map and the list, and show an empty adapter until the rescan completes.
	 */
	private void initAllList() {
		if (adapter != null) {
			section = 1;
			sectionMap.clear();
			mGirdList.clear();
			mGridView.setAdapter(new StickyGridAdapter(this, PhotoActivity.this,mGirdList, mGridView));
		}
		// In modal multiple choice, a long press or a programmatic check starts the action mode
		// handled by this class's MultiChoiceModeListener methods.
		mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		mGridView.setMultiChoiceModeListener(this);
		initList();
	}
	
	private void initList () {
		mScanner = new ImageScanner(this);
		mScanner.scanImages(new ImageScanner.ScanCompleteCallBack() {

			@Override
			public void scanComplete(List<GridItem> list) {
				// Each item's last-modified millis become a yyyy-MM-dd HH:mm string, which the
				// section loop below splits into a day key.
				for (GridItem item : list) {
					item.setTime(paserTimeToYM(item.getLastModified()));
					// After the loop mGirdList refers to the scanned list itself; if the scan
					// returns nothing, the earlier list stays in place.
					mGirdList = list;
				}
				
				//先对mGirdList集合排序
				Collections.sort(mGirdList, new YMComparator());
				
				// The first item of an unseen day takes the current counter, which then goes up by
				// one. Example: with section at 1, items on days A, A, B get sections 1, 1, 2, and
				// section ends at 3.
				ListIterator<GridItem> listItr = mGirdList.listIterator();
				
				while(listItr.hasNext()) {
					GridItem item = listItr.next();
					// Splitting on the space keeps only yyyy-MM-dd, so items from different
					// minutes of the same day share one key.
					String time = item.getTime().split(" ")[0];
					
					if(!sectionMap.containsKey(time)) {
						item.setSection(section);
                        sectionMap.put(time, section);
                        section++;
					}else {
						item.setSection(sectionMap.get(time));
					}
					
				}
				// The field is assigned here, so initAllList only resets on resumes that follow a
				// completed scan.
				mGridView.setAdapter(adapter = new StickyGridAdapter(PhotoActivity.this, PhotoActivity.this,mGirdList, mGridView));
			}
		});
	}
	
	/**
	 * Converts epoch millis in the default time zone. A new SimpleDateFormat is made on each call,
	 * so no two callers share one.
	 */
	public static String paserTimeToYM(long time) {
		DateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm"); 
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return formatter.format(calendar.getTime());
	}
	
	/**
	 * Hides the top bar and shows the bottom bar while the action mode runs; viewMode reverses
	 * this.
	 */
	private void editMode(){
		findViewById(R.id.file_top).setVisibility(View.GONE);
		findViewById(R.id.file_bottom).setVisibility(View.VISIBLE);
	}
	
	private void viewMode(){
		// mSelectedBtn exists only once an action mode has started, hence the null check.
		if (mSelectedBtn != null) {
			mSelectedBtn.setText(R.string.file_selected_all);
		}
		editBtn.setOnClickListener(new EditOnClickListener());
		editBtn.setText(R.string.file_edit);
		findViewById(R.id.file_top).setVisibility(View.VISIBLE);
		findViewById(R.id.file_bottom).setVisibility(View.GONE);
	}

	class EditOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// With an empty grid nothing happens, because position 0 must exist to enter
			// selection.
			if (mGirdList.size() >0) {
				if (mode != null) {
					mode.finish();
				}
				// Checking position 0 in modal mode starts the action mode, and clearChoices then
				// drops the check. The callback has already added item 0, so selectedList and the
				// count label are reset afterwards.
				mGridView.setItemChecked(0, true);
				mGridView.clearChoices();
				selectedList.clear();
				mSelectedCount.setVisibility(View.GONE);
				mGirdList.get(0).setChecked(false);
			}
		}
		
	}
	
	/**
	 * Bound from the layout; the dialog's confirm listener does the deleting.
	 */
	public void delete(View view){
		deleteDialog.show();
	}
	
	public void share(View view){
		// Nothing happens without a selection. The MIME type is taken from the first selected name
		// alone, so a mixed selection is typed by whichever item was checked first.
		if (selectedList.size() != 0) {
			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			for (int i = 0; i < selectedList.size(); i++) {
				File file = new File(selectedList.get(i).getPath());
				imageUris.add(android.os.Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this,
						getPackageName() + ".provider", file) : Uri.fromFile(file));
			}
			
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			if (selectedList.get(0).getName().contains("avi")) {
				shareIntent.setType("video/*");
			} else {
				shareIntent.setType("image/*");
			}
			
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
			startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.app_name)));
			selectedList.clear();
		}
	}
	
	class DeleteOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Deletes files off the UI thread; a delete that throws is logged and the rest still
			// run.
			new Thread(){
				public void run() {
					for (GridItem item : selectedList) {
						try {
							new File(item.getPath()).delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// Back on the UI thread, the counter, map and list are reset before initList,
					// because its callback numbers sections from the current section value.
					runOnUiThread(new Runnable() {
						public void run() {
							section = 1;
							sectionMap.clear();
							mGirdList.clear();
							initList();
							unSelectedAll();
							deleteDialog.dismiss();
						}
					});
				};
			}.start();
		}
		
	}
	
	/**
	 * Clears selectedList first. Each position that changes to checked re-enters the list through
	 * onItemCheckedStateChanged, which setItemChecked calls in modal mode.
	 */
	public void selectedAll() {
		mSelectedBtn.setText(R.string.file_selected_un);
		selectedList.clear();
		int count = mGridView.getCount();
        for (int i = 0; i < count; i++) {
            try{
                // Null items are skipped, and an exception at any position is swallowed so the
                // loop reaches the end.
                if(mGridView.getItemAtPosition(i) != null){
                	mGridView.setItemChecked(i, true);
                	mSelectMap.put(i, true);
                }
            }catch(Exception e){}
        }
	}
	
	public void unSelectedAll() {
		// runOnUiThread runs the body at once when already on the UI thread, and posts it
		// otherwise.
		runOnUiThread(new Runnable() {
			public void run() {
				mSelectedBtn.setText(R.string.file_selected_all);
				selectedList.clear();
				int count = mGridView.getCount();
		        for (int i = 0; i < count; i++) {
		        	mGridView.setItemChecked(i, false);
		        	mSelectMap.clear();
		        }
			}
		});
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Kept so the edit button can finish an active mode before starting a new one.
		this.mode = mode;
		editMode();
		// The custom bar is inflated once and reused by later action modes, together with its
		// count and select-all views.
		if (mMultiSelectActionBarView == null) {
			mMultiSelectActionBarView = LayoutInflater.from(PhotoActivity.this).inflate(
			                    R.layout.actionbar_choose, null);
			mSelectedCount = (TextView) mMultiSelectActionBarView.findViewById(R.id.video_edit_info);
			mSelectedBtn = (TextView) mMultiSelectActionBarView.findViewById(R.id.video_edit_allselete);
			mSelectedBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isAllSelected flips on each tap. onPause resets it, so the first tap after
					// returning selects all.
					if (isAllSelected) {
						isAllSelected = false;
						unSelectedAll();
					} else {
						isAllSelected = true;
						selectedAll();
					}
				}
			});
		}
		
		mode.setCustomView(mMultiSelectActionBarView);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false leaves the menu unchanged when the mode is invalidated.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Resetting here keeps the next scan from continuing the old section numbers.
		section = 1;
		sectionMap.clear();
		viewMode();
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,long id, boolean checked) {
		mSelectedCount.setVisibility(View.VISIBLE);
		// The count shown is the grid's total of checked items.
		mSelectedCount.setText(FormatUtil.formatString(this, R.string.fil_selected_count, ""+ mGridView.getCheckedItemCount()));
		mSelectMap.put(position, checked);
		try {
            GridItem item = (GridItem) mGridView.getItemAtPosition(position);
            if (item != null) {
            	if (checked) 
					selectedList.add(item);
				else
					selectedList.remove(item);
			}
            
			mode.invalidate();
		} catch (Exception e) {
		}
	}
	
	private boolean isAllSelected = false;
	
	@Override
	protected void onPause() {
		isAllSelected = false;
		super.onPause();
	}


	
}
