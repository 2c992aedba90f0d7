/*
 * Lists finished downloads from the download folder and lets the user play or open them, or select
 * and delete them. A timer rescans the folder every second on a background thread and hands each
 * new list to mHandler, which copies it into the shared arrayList on the UI thread. A broadcast
 * receiver switches between normal mode (index 1, where a click opens the file) and selection mode
 * (index 2, where a click toggles a checkbox and the delete bar shows). Each switch rebuilds the
 * adapter with the new mode. onPause and onResume click the start button of a video opened from
 * the list.
 */
package com.daltelor.my_mooc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.OfficeReaderActivity;
import com.daltelor.my_mooc.adapter.DownloadDetatilsAdapter;
import com.daltelor.my_mooc.entity.Downs;
import com.daltelor.my_mooc.service.DownloadService;
import com.daltelor.my_mooc.utils.FileSizeUtil;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.MyURLEncode;
import com.daltelor.my_mooc.utils.RectProgressView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**视频下载界面
 */
public class HavedDownFragment extends Fragment {
	// 全选
	@ViewInject(R.id.activity_download_details_all)
	private Button button_all;
	// 反选
	@ViewInject(R.id.activity_download_details_fan)
	private Button button_all_fan;
	// 删除选中
	@ViewInject(R.id.activity_download_details_detele)
	private Button button_exit_all;
	// 删除全部布局
	@ViewInject(R.id.activity_download_details_all_re)
	private LinearLayout layout_all;
	// 下载Listview
	@ViewInject(R.id.activity_download_details_listview)
	private ListView listView;
	
	/**
	 * Filled with the percentage of internal storage in use; set once in initData.
	 */
	@ViewInject(R.id.activity_down_rectprogress)
	private RectProgressView rectProgressView;
	
	/**
	 * Shows free and total internal storage as formatted sizes.
	 */
	@ViewInject(R.id.actvity_down_size)
	private TextView size;
	// 用于记录播放器状态，onPause/onResume 时据此切换视频播放
	public boolean ifPlaying = false;
	
	/**
	 * Player returned by the last video click; onPause and onResume click its start button while
	 * ifPlaying is true.
	 */
	private JCVideoPlayer playerInstance;
	
	/**
	 * Backing list shared by every adapter built here. The handler replaces its contents in place
	 * and the delete button trims it, so each rebuilt adapter sees the same rows.
	 */
	private ArrayList<Downs> arrayList = new ArrayList<>();
	/**
	 * Built on the main thread, so getData() can run on the timer thread and post its new list
	 * here, where it replaces the adapter's list on the UI thread. The message code is not read.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			arrayList.clear();
			arrayList.addAll((ArrayList<Downs>) msg.obj);
			downloadDetatilsAdapter.notifyDataSetChanged();
		};
	};
	
	/**
	 * 1 is normal mode and 2 is selection mode; the item click listener reads it, and each new
	 * adapter receives it.
	 */
	private int index;
	private MyBroadcastReciver broadcastReciver;
	private Timer timer;
	
	private DownloadDetatilsAdapter downloadDetatilsAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_download_details, null);
		// Views must be injected before initData uses size, rectProgressView and listView.
		ViewUtils.inject(this,view);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.clear");
		intentFilter.addAction("cn.abel.action.cancel");
		// Registered once for the fragment's life, as onDestroy unregisters it once.
		if (broadcastReciver == null) {
			broadcastReciver = new MyBroadcastReciver();
			getActivity().registerReceiver(broadcastReciver, intentFilter);
		}

		// initData creates the adapter before initListeners registers handlers that read it, and
		// before the timer can post to mHandler, which calls the adapter.
		initData();
		initListeners();
		// Rescans the download folder every second, starting one second after the view is created,
		// so finished files appear without user action. The task is scheduled once and stops in
		// onDestroy.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(mTimerTask, 1000, 1000L);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes at once instead of waiting for the next timer tick.
		getData();
		if (ifPlaying) {
			if (playerInstance!=null) {
				// Relies on the start button toggling playback, so a video paused in onPause
				// starts again here; ifPlaying stays true once any video was opened.
				playerInstance.startButton.performClick();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (ifPlaying) {
			if (playerInstance!=null) {
				playerInstance.startButton.performClick();
			}
		}
	}


	/**
	 * 获取数据
	 */
	private void getData() {
		// Called from the timer thread as well as from onResume. It builds a fresh list instead of
		// touching arrayList, which only the handler changes.
		ArrayList<Downs> list = new ArrayList<>();
		File file = new File(DownloadService.DOWNLOAD_PATH);
		File[] files = null;
		if (file.exists()) {
			files = file.listFiles();
		}
		if (null != files && files.length>0) {
			for (int i = 0; i < files.length; i++) {
				File file2 = files[i];
				// Files whose names end in ".temp" are left out of the list.
				if (file2.getName().endsWith(".temp")) {
					continue;
				}
				Downs downs = new Downs();
				// The id is the index in the raw folder listing, so skipped files leave gaps: for
				// a.mp4, b.temp and c.pdf the ids are "0" and "2".
				downs.setDownId(String.valueOf(i));
				downs.setDownName(file2.getName());
				downs.setDownSize(FileSizeUtil.formatFileSize(file2.length(), false));
				// The full file path goes in the image field; the click and delete handlers read
				// it back from there as the path.
				downs.setDownImg(file2.getPath());
				list.add(downs);
			}
		}
		mHandler.obtainMessage(1, list).sendToTarget();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		setIndex(1);
		long availableBytes = FileSizeUtil.getAvailableInternalMemorySize();
		long totalBytes = FileSizeUtil.getTotalInternalMemorySize();
		
		// Used share in whole percent, truncated: 32 GB total with 8 GB free gives 24/32 = 0.75,
		// so 75. A zero total gives NaN, which the int cast turns into 0.
		int value = (int) (((double)(totalBytes-availableBytes)/totalBytes)*100);
		size.setText("可用："+FileSizeUtil.formatFileSize(availableBytes, false)+" / 共："+FileSizeUtil.formatFileSize(totalBytes, false));
		LL.i("空间占用率: "+value);
		rectProgressView.setmProgress(value);

		downloadDetatilsAdapter = new DownloadDetatilsAdapter(getActivity(), arrayList, getIndex());
		listView.setAdapter(downloadDetatilsAdapter);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		// 删除选中的已下载文件
		button_exit_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Selected rows are gathered first and removed afterwards, because removing inside
				// the index loop would shift later rows away from their selection indices.
				ArrayList<Downs> removes = new ArrayList<Downs>();
				for (int i = 0; i < arrayList.size(); i++) {
					if (downloadDetatilsAdapter.getIsSelected().get(i)) {
						removes.add(arrayList.get(i));
					}
				}
				arrayList.removeAll(removes);
				for (Downs downs : removes) {
					File file = new File(downs.getDownImg());
					if (file.exists()) {
						file.delete();
					}
				}
				removes.clear();
				
				// Returns to normal mode, builds a new adapter over the trimmed list and hides the
				// delete bar.
				setIndex(1);
				downloadDetatilsAdapter = new DownloadDetatilsAdapter(getActivity(), arrayList, getIndex());
				listView.setAdapter(downloadDetatilsAdapter);
				downloadDetatilsAdapter.notifyDataSetChanged();
				layout_all.setVisibility(View.GONE);
			}
		});
		button_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < arrayList.size(); i++) {
					// Marks positions 0 to size-1 as selected, then swaps the select-all button
					// for the invert button.
					downloadDetatilsAdapter.getIsSelected().put(i, true);
				}
				downloadDetatilsAdapter.notifyDataSetChanged();
				button_all.setVisibility(View.GONE);
				button_all_fan.setVisibility(View.VISIBLE);
			}
		});
		button_all_fan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				for (int i = 0; i < arrayList.size(); i++) {
					// Flips the selection of every row, then swaps the buttons back.
					if (downloadDetatilsAdapter.getIsSelected().get(i)) {
						downloadDetatilsAdapter.getIsSelected().put(i, false);
					} else {
						downloadDetatilsAdapter.getIsSelected().put(i, true);
					}
				}
				downloadDetatilsAdapter.notifyDataSetChanged();
				button_all_fan.setVisibility(View.GONE);
				button_all.setVisibility(View.VISIBLE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In selection mode, toggles the row's checkbox and records its state by position.
				if (getIndex() == 2) {
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.download_detatils_item_checkbox);
                    checkBox.toggle();
                    downloadDetatilsAdapter.getIsSelected().put(position, checkBox.isChecked()); 
                    downloadDetatilsAdapter.notifyDataSetChanged();
				} else if (getIndex() == 1) {
					String path = arrayList.get(position).getDownImg();
					String title = arrayList.get(position).getDownName();
					// Only paths ending in .mp4 or .MP4 go to the video player; any other file
					// opens in the document reader.
					if (path.endsWith(".mp4") || path.endsWith(".MP4")) {
						try {
							// If encoding throws, the unencoded path is used.
							path = MyURLEncode.changeURLEncode(path);
						} catch (Exception e) {
							e.printStackTrace();
						}
						LL.i("已下载："+path);
						// Other videos are released before full screen starts, and the returned
						// player is kept for onPause and onResume.
						JCVideoPlayerStandard.releaseAllVideos();
						playerInstance = JCVideoPlayerStandard.startFullscreen(getActivity(), JCVideoPlayerStandard.class, path, title);
						ifPlaying = true;
					}else {
						try {
							path = MyURLEncode.changeURLEncode(path);
						} catch (Exception e) {
							e.printStackTrace();
						}
						OfficeReaderActivity.launch(getActivity(), title, path, true);
					}
				}
			}
		});
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void onDestroy() {
		// Matches the single receiver registration and the single timer created in onCreateView.
		getActivity().unregisterReceiver(broadcastReciver);
		timer.cancel();
		super.onDestroy();
	}

	/**下载进程广播接收者
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The clear action enters selection mode and shows the delete bar; the cancel action
			// returns to normal mode. Both rebuild the adapter because the mode is passed to its
			// constructor.
			if (action.equals("cn.abel.action.clear")) {
				layout_all.setVisibility(View.VISIBLE);
				setIndex(2);
				downloadDetatilsAdapter = new DownloadDetatilsAdapter(getActivity(), arrayList, getIndex());
				listView.setAdapter(downloadDetatilsAdapter);
				downloadDetatilsAdapter.notifyDataSetChanged();
			}else if (action.equals("cn.abel.action.cancel")) {
				layout_all.setVisibility(View.GONE);
				setIndex(1);
				
				downloadDetatilsAdapter = new DownloadDetatilsAdapter(getActivity(), arrayList, getIndex());
				listView.setAdapter(downloadDetatilsAdapter);
				downloadDetatilsAdapter.notifyDataSetChanged();
			}
			
		}
		
	}
	
	TimerTask mTimerTask = new TimerTask() {
		
		@Override
		public void run() {
			// Runs on the Timer's own thread, so getData posts its result instead of touching
			// views or arrayList.
			getData();
		}
	};
}
