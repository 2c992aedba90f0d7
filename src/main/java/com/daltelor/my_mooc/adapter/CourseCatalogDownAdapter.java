/*
 * Builds a sectioned list with one section per Catalog and one row per Catalog.Resource, and
 * starts resource downloads from those rows. getSectionCount and getCountForSection size the list
 * from catalogList. getSectionHeaderView shows the catalog name, and getItemView picks the icon,
 * tag and state text from the resource type and its download state. Tapping a row's download frame
 * marks the resource as downloading (1), starts a frame animation, writes a file record through
 * threadDAO and then sends ACTION_START to DownloadService. The download state lives on the
 * Resource objects, not on the views, so a recycled row reads it again on every bind.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.db.ThreadDAOImpl;
import com.daltelor.my_mooc.entity.Catalog;
import com.daltelor.my_mooc.entity.FileInfo;
import com.daltelor.my_mooc.service.DownloadService;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.StringUtils;
import com.daltelor.my_mooc.widget.SectionedBaseAdapter;

import java.util.List;

public class CourseCatalogDownAdapter extends SectionedBaseAdapter {

	private final ThreadDAOImpl threadDAO;
	private LayoutInflater inflater;

	private List<Catalog> catalogList;
	private Context context;

	public CourseCatalogDownAdapter(Context context, List<Catalog> catalogList) {
		this.context = context;
		this.catalogList = catalogList;
		this.inflater = LayoutInflater.from(context);
		this.threadDAO = new ThreadDAOImpl(context);
	}

	@Override
	public int getSectionCount() {
		return catalogList == null ? 0 : catalogList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Assumes catalogList is non-null here; that holds because getSectionCount returns 0 for a
		// null list. A catalog whose resource list is null contributes zero rows.
		List<Catalog.Resource> resourceList = catalogList.get(section).getResourceList();
		return resourceList == null ? 0 : resourceList.size();
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, final int position) {
		return 0;
	}

	@Override
	public View getItemView(int section, final int position, View convertView,
			ViewGroup parent) {
		// Rows are recycled: the holder is built and its views looked up only on first inflation,
		// then read back from the view tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.course_catalog_down_item,
					null);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.course_catalog_down_item_logo);
			holder.video = (ImageView) convertView
					.findViewById(R.id.course_catalog_down_item_video);
			holder.flDownload = (FrameLayout) convertView.findViewById(R.id.fl_download);
			holder.tvTestState = (TextView) convertView.findViewById(R.id.tv_test_state);
			holder.imgDownload = (ImageView) convertView.findViewById(R.id.img_download);
			holder.name = (TextView) convertView
					.findViewById(R.id.course_catalog_down_item_name);
			holder.tvTagName = (TextView) convertView.findViewById(R.id.tv_res_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Catalog catalog = catalogList.get(section);
		final Catalog.Resource res = catalog.getResourceList().get(position);

		holder.name.setText(res.getResourceName());
		// A catalog with a single resource hides the connector image, though its background is
		// still set below.
		if (catalog.getResourceList().size() == 1) {
			holder.logo.setVisibility(View.INVISIBLE);
		} else {
			holder.logo.setVisibility(View.VISIBLE);
		}
		// Position 0 gets the top connector, the last position gets the bottom one and everything
		// between gets the centre one; for three rows that is 0 top, 1 centre, 2 bottom.
		if (position == 0) {
			holder.logo.setBackgroundResource(R.drawable.catalog_top);
		} else if (position == getCountForSection(section) - 1) {
			holder.logo.setBackgroundResource(R.drawable.catalog_bottom);
		} else {
			holder.logo.setBackgroundResource(R.drawable.catalog_center);
		}

		// Only the four types video, exam, homework and homeworkNew are handled, and there is no
		// else branch. A row with any other type keeps whatever icon and visibilities its recycled
		// view had from its previous bind.
		if ("video".equals(res.getResourceType())) { //视频
			holder.video.setBackgroundResource(R.drawable.catalog_video);
			holder.flDownload.setVisibility(View.VISIBLE);
			holder.tvTestState.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(res.getTagName())) {
				holder.tvTagName.setText(res.getTagName());
				holder.tvTagName.setVisibility(View.VISIBLE);
			} else {
				holder.tvTagName.setVisibility(View.GONE);
			}
		} else if ("exam".equals(res.getResourceType())) {// 考试
			holder.video.setBackgroundResource(R.drawable.catalog_team);
			holder.flDownload.setVisibility(View.GONE);
			holder.tvTagName.setVisibility(View.GONE);
			holder.tvTestState.setVisibility(View.VISIBLE);
			// Exams show no download frame; they show the submit-state label from getTestStateText
			// instead.
			holder.tvTestState.setText(getTestStateText(res.getTestSubmitState()));
		} else if ("homework".equals(res.getResourceType())) {// 作业
			// The icon is chosen by URL suffix, matched only in all-lowercase or all-uppercase
			// form, so a URL ending in ".Zip" falls through to the generic homework icon.
			if (!StringUtils.isEmpty(res.getResourceUrl()) && (res.getResourceUrl().endsWith(".zip") || res.getResourceUrl().endsWith(".ZIP"))) { //zip
				holder.video.setBackgroundResource(R.drawable.catalog_zip);
			} else if (!StringUtils.isEmpty(res.getResourceUrl()) && (res.getResourceUrl().endsWith(".pdf") || res.getResourceUrl().endsWith(".PDF"))) { //pdf
				holder.video.setBackgroundResource(R.drawable.catalog_pdf);
			} else {
				holder.video.setBackgroundResource(R.drawable.catalog_homework);
			}
			holder.flDownload.setVisibility(View.VISIBLE);
			holder.tvTestState.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(res.getTagName())) {
				holder.tvTagName.setText(res.getTagName());
				holder.tvTagName.setVisibility(View.VISIBLE);
			} else {
				holder.tvTagName.setVisibility(View.GONE);
			}
		}else if ("homeworkNew".equals(res.getResourceType())) {// 作业
			holder.video.setBackgroundResource(R.drawable.catalog_homework);
			holder.flDownload.setVisibility(View.GONE);
			holder.tvTagName.setVisibility(View.GONE);
			holder.tvTestState.setVisibility(View.VISIBLE);
			holder.tvTestState.setText(getTestStateText(res.getTestSubmitState()));
		}

		// The listener is replaced on every bind, and it captures the final res, so a click always
		// acts on the resource currently bound to this row.
		holder.flDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LL.i("DownAdapter_点击下载按钮_下载地址：" + res.getResourceUrl());
				// Setting the flag on the resource itself means that a later rebind of this row
				// takes the state-1 branch below, showing the animation and keeping the frame
				// unclickable.
				res.setDownloading(1);
				//点击下载后,开启动画
				startDownloadAnimation(((ImageView)((FrameLayout)v).getChildAt(0)));

				toDownloadRes(res);

				// 点击后不能再次点击下载
				v.setClickable(false);

			}
		});

		// 按下载状态显示图标：1为下载中，2为固定的下载图标，其他为可点击下载
		if (res.getDownloading() == 2) {
			holder.imgDownload.setImageResource(R.drawable.down2);
			// For both state 2 and state 1 the frame is made unclickable, so only the remaining
			// states can start a download.
			holder.flDownload.setClickable(false);
		} else if (res.getDownloading() == 1) {
			startDownloadAnimation(holder.imgDownload);
			holder.flDownload.setClickable(false);
		} else {
			holder.imgDownload.setImageResource(R.drawable.down_state);
			holder.flDownload.setClickable(true);
		}


		return convertView;
	}

	class ViewHolder {
		ImageView logo;
		ImageView video;
		FrameLayout flDownload;
		TextView tvTestState;
		ImageView imgDownload;
		TextView name;
		TextView tvTagName; //课程资源标签
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The header reuses the row ViewHolder class but fills only its name field.
			convertView = inflater.inflate(R.layout.is_down_item_herad, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.is_down_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Catalog catalog = catalogList.get(section);
		holder.name.setText(catalog.getCatalogName());
		return convertView;
	}

	/**
	 * 根据测验、作业提交状态显示不同的状态文本
	 * 0 未开始
	 * 1 未提交
	 * 2 已提交
	 * 3 已审核
	 * 4 已过期
	 * 5 等待批阅
	 * 6 已打回
	 */
	private String getTestStateText(String testState) {
		// Null or empty input returns an empty label, and so does any code outside 0–6. For
		// example, "5" returns 等待批阅 and "7" returns "".
		if (StringUtils.isEmpty(testState)) return "";
		if (testState.equals("0")) {
			return "未开始";
		} else if (testState.equals("1")) {
			return "未提交";
		} else if (testState.equals("2")) {
			return "已提交";
		} else if (testState.equals("3")) {
			return "已审核";
		} else if (testState.equals("4")) {
			return "已过期";
		} else if (testState.equals("5")) {
			return "等待批阅";
		} else if (testState.equals("6")) {
			return "已打回";
		}
		return "";
	}

	//开启下载动画
	private void startDownloadAnimation(ImageView imgDownload) {
		// The cast below requires animation_download to be an AnimationDrawable; setImageResource
		// must run first so that getDrawable returns that frame animation.
		imgDownload.setImageResource(R.drawable.animation_download);
		AnimationDrawable drawable = (AnimationDrawable) imgDownload.getDrawable();
		drawable.start();
	}

	//点击下载
	private void toDownloadRes(Catalog.Resource resource) {
		// Integer.valueOf throws NumberFormatException if the resource ID is not numeric. The file
		// name is the resource name with ".temp" appended, and the other constructor arguments are
		// fixed.
		FileInfo fileInfo = new FileInfo(Integer.valueOf(resource.getResourceID()),
				resource.getResourceUrl(), resource.getResourceName()+".temp", 0, 0, "");

		// The record is inserted before the service starts.
		threadDAO.insertFileThread(fileInfo);
		//开启服务
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(DownloadService.ACTION_START);
		// FileInfo travels to DownloadService as an intent extra under the key "fileInfo", which
		// the service side must read with the same key.
		intent.putExtra("fileInfo", fileInfo);
		context.startService(intent);
	}

}
