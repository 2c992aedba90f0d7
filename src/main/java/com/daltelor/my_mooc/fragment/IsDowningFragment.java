/*
 * Shows downloads still in progress, built from the download service's broadcasts rather than from
 * disk. Update broadcasts add a row or refresh its progress, matched by URL, and finished
 * broadcasts drop the row. The clear and cancel actions switch between normal mode (index 1) and
 * selection mode (index 2) by rebuilding the adapter. mHandler refreshes the adapter after the
 * receiver changes mDataList. The delete button removes the selected rows, their stored thread
 * records and their files inside the download folder.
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

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.IsDownAdapter;
import com.daltelor.my_mooc.db.ThreadDAO;
import com.daltelor.my_mooc.db.ThreadDAOImpl;
import com.daltelor.my_mooc.entity.Downs;
import com.daltelor.my_mooc.entity.FileInfo;
import com.daltelor.my_mooc.service.DownloadService;
import com.daltelor.my_mooc.utils.TextStringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**正在下载界面
 */
public class IsDowningFragment extends Fragment {
	
	// 全选
	private Button button_all;
	// 反选
	private Button button_all_fan;
	// 删除选中
	private Button button_exit_all;
	// 删除全部布局
	private LinearLayout layout_all;
	// 下载Listview
	private ListView listView;
	
	/**
	 * 1 is normal mode and 2 is selection mode; each new adapter receives it, and item clicks read
	 * it.
	 */
	private int index;
	private MyBroadcastReciver broadcastReciver;
	
	private IsDownAdapter isDownAdapter;
	private View view;
	
	/**
	 * Rows are keyed by download URL, which is kept in the image field; every adapter built here
	 * shares this list.
	 */
	private List<Downs> mDataList = new ArrayList<>();
	/**
	 * Store of per-download thread records; deleting a row removes its records by URL.
	 */
	private ThreadDAO threadDAO = null;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The message code is not read: both 1 (update) and 2 (finished) only redraw the list.
			isDownAdapter.notifyDataSetChanged();
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.is_down, container,false);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadService.ACTION_UPDATE);
		intentFilter.addAction(DownloadService.ACTION_FINISHED);
		intentFilter.addAction("cn.abel.action.clear");
		intentFilter.addAction("cn.abel.action.cancel");
		// Registered once for the fragment's life, as onDestroy unregisters it once.
		if (broadcastReciver == null) {
			broadcastReciver = new MyBroadcastReciver();
			getActivity().registerReceiver(broadcastReciver, intentFilter);
		}
		// Created before any click can reach the delete handler that uses it.
		threadDAO = new ThreadDAOImpl(getActivity());
		
		// init must run first, because it finds listView and sets mode 1, both of which initData
		// needs for the adapter.
		init();
		initData();
		initListeners();
		return view;
	}
	
	private void initListeners() {
		button_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < mDataList.size(); i++) {
					isDownAdapter.getIsSelected().put(i, true);
				}
				isDownAdapter.notifyDataSetChanged();
				button_all.setVisibility(View.GONE);
				button_all_fan.setVisibility(View.VISIBLE);
			}
		});
		button_all_fan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				for (int i = 0; i < mDataList.size(); i++) {
					if (isDownAdapter.getIsSelected().get(i)) {
						isDownAdapter.getIsSelected().put(i, false);
					} else {
						isDownAdapter.getIsSelected().put(i, true);
					}
				}
				isDownAdapter.notifyDataSetChanged();
				button_all_fan.setVisibility(View.GONE);
				button_all.setVisibility(View.VISIBLE);
			}
		});
		button_exit_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ArrayList<Downs> removes = new ArrayList<>();
				// Selected rows are collected before removal so positions still match the
				// selection map during the scan.
				for (int i = 0; i < mDataList.size(); i++) {
					if (isDownAdapter.getIsSelected().get(i)) {
						removes.add(mDataList.get(i));
					}
				}
				mDataList.removeAll(removes);
				for (Downs downs : removes) {
					// Thread records are looked up by the row's URL, the file by the row's name
					// inside the download folder.
					threadDAO.deleteFileThread(downs.getDownImg());
					File file = new File(DownloadService.DOWNLOAD_PATH,downs.getDownName());
					// Deletes only when the resolved path lies inside the download folder, so a
					// name containing ".." or separators cannot reach other files.
					if (isInDownloadFolder(file) && file.exists()) {
						file.delete();
					}
				}
				removes.clear();

				// Back to normal mode with a fresh adapter, and the delete bar is hidden.
				setIndex(1);
				isDownAdapter = new IsDownAdapter(getActivity(), mDataList, getIndex());
				listView.setAdapter(isDownAdapter);
				isDownAdapter.notifyDataSetChanged();
				layout_all.setVisibility(View.GONE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection mode toggles the row's checkbox and stores its state by position;
				// normal mode does nothing on click.
				if (getIndex() == 2) {
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.is_down_item_checkbox);
					checkBox.toggle();
					isDownAdapter.getIsSelected().put(position, checkBox.isChecked()); 
					isDownAdapter.notifyDataSetChanged();
				} else if (getIndex() == 1) {
					
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Starts empty; rows arrive only through update broadcasts.
		mDataList.clear();
		isDownAdapter = new IsDownAdapter(getActivity(), mDataList, getIndex());
		listView.setAdapter(isDownAdapter);
		
	}

	private void init() {
		button_all = (Button) view.findViewById(R.id.is_down_all);
		button_exit_all = (Button) view.findViewById(R.id.is_down_exit);
		layout_all = (LinearLayout) view.findViewById(R.id.is_down_le_all);
		button_all_fan = (Button) view.findViewById(R.id.is_down_fan);
		listView = (ListView) view.findViewById(R.id.is_down_listview);
		
		setIndex(1);
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and links, against a base with a trailing
	 * separator. So "/sdcard/down/" rejects "/sdcard/download/a.mp4", which a plain prefix check
	 * would accept. Any IOException counts as outside.
	 */
	private static boolean isInDownloadFolder(File file) {
		try {
			String base = new File(DownloadService.DOWNLOAD_PATH).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void onDestroy() {
		// Paired with the single registration in onCreateView.
		getActivity().unregisterReceiver(broadcastReciver);
		super.onDestroy();
	}

	/**下载进程广播接收者
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The clear action shows the delete bar and enters mode 2; the cancel action hides it
			// and returns to mode 1. The adapter is rebuilt each time because the mode is a
			// constructor argument.
			if (action.equals("cn.abel.action.clear")) {
				layout_all.setVisibility(View.VISIBLE);
				setIndex(2);
				isDownAdapter = new IsDownAdapter(getActivity(), mDataList, getIndex());
				listView.setAdapter(isDownAdapter);
				isDownAdapter.notifyDataSetChanged();
			}else if (action.equals("cn.abel.action.cancel")) {
				layout_all.setVisibility(View.GONE);
				setIndex(1);
				
				isDownAdapter = new IsDownAdapter(getActivity(), mDataList, getIndex());
				listView.setAdapter(isDownAdapter);
				isDownAdapter.notifyDataSetChanged();
			}else if (action.equals(DownloadService.ACTION_UPDATE)) {
				String name = intent.getStringExtra("name");
				String url = intent.getStringExtra("url");
				// Progress defaults to 0 when the extra is missing.
				int progress = intent.getIntExtra("progress", 0);
				boolean ifExist = false;
				// The first row with the same URL gets the new progress; rows with an empty URL
				// are skipped.
				for (Downs downs : mDataList) {
					if (TextStringUtils.isEmpty(downs.getDownImg()) || !downs.getDownImg().equals(url)) {
						continue;
					}
					downs.setFinishProgress(progress);
					ifExist = true;
					break;
				}
				// An unknown URL is appended as a new row, so the first update of a download
				// creates its row.
				if (!ifExist) {
					Downs downs = new Downs();
					downs.setDownName(name);
					downs.setDownImg(url);
					downs.setFinishProgress(progress);
					mDataList.add(downs);
				}
				mHandler.sendEmptyMessage(1);
			}else if (action.equals(DownloadService.ACTION_FINISHED)) {
				FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
				String url = fileInfo.getUrl();
				for (Downs downs : mDataList) {
					if (TextStringUtils.isEmpty(downs.getDownImg()) || !downs.getDownImg().equals(url)) {
						continue;
					}
					// The break right after removal is needed: continuing the for-each over the
					// changed list would throw ConcurrentModificationException.
					mDataList.remove(downs);
					break;
				}
				mHandler.sendEmptyMessage(2);
			}
			
		}
		
	}
	
}
