/*
 * Lists downloaded items, shows internal storage use, and lets the user select and remove entries.
 * onCreate must run getData before initData, because initData hands arrayList to the adapter.
 * index holds the list mode, 1 for plain viewing and 2 for editing. The adapter receives the mode
 * only at construction, so each mode switch builds and attaches a new DownloadDetatilsAdapter.
 * Selection is kept in the adapter's static getIsSelected map, keyed by row position, which the
 * select-all, invert, delete and row-click handlers read or write.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.DownloadDetatilsAdapter;
import com.daltelor.my_mooc.entity.Downs;
import com.daltelor.my_mooc.utils.FileSizeUtil;
import com.daltelor.my_mooc.utils.RectProgressView;

import java.util.ArrayList;

public class DownloadDetailsActivity extends Activity {

	@ViewInject(R.id.activity_downlaod_details_back)
	private ImageView back;
	@ViewInject(R.id.activity_downlaod_details_serach)
	private ImageView serach;
	@ViewInject(R.id.activity_downlaod_details_cancel)
	private TextView cancel;
	@ViewInject(R.id.activity_downlaod_details_title)
	private TextView title;
	@ViewInject(R.id.activity_download_details_listview)
	private ListView listView;
	@ViewInject(R.id.activity_down_rectprogress)
	private RectProgressView rectProgressView;
	@ViewInject(R.id.actvity_down_size)
	private TextView size;
	@ViewInject(R.id.activity_download_details_fan)
	private Button button_all_fan;
	@ViewInject(R.id.activity_download_details_detele)
	private Button button_exit_all;
	@ViewInject(R.id.activity_download_details_all)
	private Button button_all;
	@ViewInject(R.id.activity_download_details_all_re)
	private LinearLayout layout_all;
	/**
	 * Backing rows for the list; the delete handler removes entries from it directly.
	 */
	private ArrayList<Downs> arrayList=new ArrayList<Downs>();
	private DownloadDetatilsAdapter downloadDetatilsAdapter;
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_details);
		MyApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		getData();
		initData();
		initListeners();
	}

	/**
	 * Fills three fixed entries that share id "1" and differ in name and size text; nothing is
	 * read from storage or the network.
	 */
	private void getData() {
		Downs downs=new Downs();
		downs.setDownId("1");
		downs.setDownName("1-1  王华讲莫言");
		downs.setDownSize("31M");
		arrayList.add(downs);
		Downs downs2=new Downs();
		downs2.setDownId("1");
		downs2.setDownName("1-2  王华讲莫言");
		downs2.setDownSize("20M");		
		arrayList.add(downs2);
		Downs downs3=new Downs();
		downs3.setDownId("1");
		downs3.setDownName("1-3  王华讲莫言");
		downs3.setDownSize("13M");
		arrayList.add(downs3);
	
		
	}

	private void initData() {
		setIndex(1);
		// The launching intent must carry a bundle extra named name that holds a title string.
		Bundle name=getIntent().getBundleExtra("name");
		title.setText(name.getString("title"));
		// Used space is total minus available internal memory; both figures pass through
		// formatFileSize before they are joined into the size label.
		size.setText("已占用"+FileSizeUtil.formatFileSize(FileSizeUtil.getTotalInternalMemorySize()-FileSizeUtil.getAvailableInternalMemorySize(),true)+
			",剩余"+FileSizeUtil.formatFileSize(FileSizeUtil.getAvailableInternalMemorySize(),true)+"可用");
	
		// The used share in percent: 32 GB total with 8 GB free gives 75.
		rectProgressView.setmProgress((int) ((FileSizeUtil.getTotalInternalMemorySize()-
				FileSizeUtil.getAvailableInternalMemorySize())*100/FileSizeUtil.getTotalInternalMemorySize()));
		downloadDetatilsAdapter=new DownloadDetatilsAdapter(DownloadDetailsActivity.this,arrayList,getIndex());
		listView.setAdapter(downloadDetatilsAdapter);
	}

	private void initListeners() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		serach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Entering edit mode hides the search icon, shows cancel and the select-all bar,
				// then rebuilds the adapter with index 2 so the rows can render for selection.
				serach.setVisibility(View.GONE);
				cancel.setVisibility(View.VISIBLE);
				layout_all.setVisibility(View.VISIBLE);
				setIndex(2);
				downloadDetatilsAdapter=new DownloadDetatilsAdapter(DownloadDetailsActivity.this,arrayList,getIndex());
				listView.setAdapter(downloadDetatilsAdapter);
				downloadDetatilsAdapter.notifyDataSetChanged();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving edit mode reverses those visibility changes and rebuilds the adapter
				// with index 1.
				serach.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				layout_all.setVisibility(View.GONE);
				setIndex(1);
				downloadDetatilsAdapter=new DownloadDetatilsAdapter(DownloadDetailsActivity.this,arrayList,getIndex());
				listView.setAdapter(downloadDetatilsAdapter);
				downloadDetatilsAdapter.notifyDataSetChanged();
			}
		});
		button_exit_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selected rows are collected first and removed afterwards, so positions read from
				// the map still match arrayList during the scan; with three rows and positions 0
				// and 2 selected, only the middle entry remains.
				ArrayList<Downs> list=new ArrayList<Downs>();
				for(int i=0;i<arrayList.size();i++)
				{
					if(DownloadDetatilsAdapter.getIsSelected().get(i))
					{
						list.add(arrayList.get(i));
					}
				}
				arrayList.removeAll(list);
				list.clear();
				// After deletion the list goes back to viewing mode with a new adapter, and the
				// select-all bar is hidden.
				setIndex(1);
				downloadDetatilsAdapter=new DownloadDetatilsAdapter(DownloadDetailsActivity.this,arrayList,getIndex());
				listView.setAdapter(downloadDetatilsAdapter);
				downloadDetatilsAdapter.notifyDataSetChanged();
				layout_all.setVisibility(View.GONE);
			}
		});
		button_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks positions 0 through size-1 as selected, then swaps the select-all button
				// for the invert button.
				for(int i=0;i<arrayList.size();i++)
				{
					DownloadDetatilsAdapter.getIsSelected().put(i, true);
				}
				downloadDetatilsAdapter.notifyDataSetChanged();
				button_all.setVisibility(View.GONE);
				button_all_fan.setVisibility(View.VISIBLE);
			}
		});
		button_all_fan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips each position's selection, so rows marked true, false, true become false,
				// true, false, then shows the select-all button again.
				for(int i=0;i<arrayList.size();i++)
				{
					if( DownloadDetatilsAdapter.getIsSelected().get(i))
					{
						DownloadDetatilsAdapter.getIsSelected().put(i, false);
					}
					else{
						DownloadDetatilsAdapter.getIsSelected().put(i, true);
					}
				}
				downloadDetatilsAdapter.notifyDataSetChanged();
				button_all_fan.setVisibility(View.GONE);
				button_all.setVisibility(View.VISIBLE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 仅在编辑模式下切换选中状态
				if(getIndex()==2)
				{
					// Toggles the checkbox in the tapped row and stores its new state in the map
					// under this position, so later redraws and the delete handler use it.
					CheckBox cb = (CheckBox)view.findViewById(R.id.download_detatils_item_checkbox); 
					cb.toggle(); //将CheckBox的状态切换
					DownloadDetatilsAdapter.getIsSelected().put(position, cb.isChecked()); //将CheckBox的是否被选中状态保存到ISSelected map当中
					downloadDetatilsAdapter.notifyDataSetChanged();
				}
				
			}
		});
	}

	/**
	 * Mode read by the row click handler and passed to each new adapter.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
