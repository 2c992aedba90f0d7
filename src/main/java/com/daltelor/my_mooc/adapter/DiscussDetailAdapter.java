/*
 * Binds a list of AnswerInfo replies to RecyclerView rows through the refreshview library's
 * BaseRecyclerAdapter. onCreateViewHolder inflates each row and builds a SimpleAdapterViewHolder,
 * which looks up the row's views and wires the row click. onBindViewHolder then fills those views
 * from the list entry at the same position. The list is held by reference, so setData, insert,
 * remove and clear all act on whichever list the adapter currently points at. Row clicks go to the
 * listener given to setOnMyItemClickListener.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.AnswerInfo;
import com.daltelor.my_mooc.utils.SpanTool;
import com.daltelor.my_mooc.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DiscussDetailAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 界面是数据集
	 */
	private List<AnswerInfo> mDataList;
	/**
	 * 转化器
	 */
	private LayoutInflater mInflater;
	/**
	 * handler
	 */
	private Handler mHandler = new Handler();

	/**
	 * 带上下文和数据集的构造方法
	 *
	 * @param context
	 * @param mDataList
	 */
	public DiscussDetailAdapter(Context context, List<AnswerInfo> mDataList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
		// The cast holds because onCreateViewHolder only creates SimpleAdapterViewHolder
		// instances. It also builds them with isItem true, so their view fields are set.
		SimpleAdapterViewHolder adapterHolder = (SimpleAdapterViewHolder) holder;
		final AnswerInfo itemData = mDataList.get(position);
		adapterHolder.content.setText(itemData.getAnswerName());
		adapterHolder.time.setText(formatDate(itemData.getCreateDate()));

		// With no parent name the title is just the author. Otherwise SpanTool builds a span of
		// the author, the reply marker in blue, then the parent name.
		if (StringUtils.isEmpty(itemData.getParentName()))
			adapterHolder.title.setText(itemData.getTrueName());
		else {
			SpanTool tool = new SpanTool();
			tool.append(itemData.getTrueName()).append("  回复  ").setForegroundColor(Color.parseColor("#69B6F9")).append(itemData.getParentName());
			adapterHolder.title.setText(tool.create());
		}

		adapterHolder.callNum.setVisibility(View.GONE);
		adapterHolder.callNum.setText("回复：" + itemData.getUnAuditAnswerCount());
		// When the URL is empty the view is cleared, so a recycled row shows no other user's image.
		if (!StringUtils.isEmpty(itemData.getItemImgURL()))
			adapterHolder.abRoundImageView.setImageURI(Uri.parse(itemData.getItemImgURL()));
		else
			adapterHolder.abRoundImageView.setImageURI((Uri) null);

	}

	/**
	 * Reformats a timestamp from the slash-separated date-and-time pattern to a dot-separated date
	 * and drops the time of day. Text that doesn't match the input pattern prints a stack trace
	 * and returns an empty string, so the row shows a blank time.
	 */
	private String formatDate(String str) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		try {
			Date date = simpleDateFormat.parse(str);
			return format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as empty rather than failing.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public int getAdapterItemViewType(int position) {
		// Every row uses the same layout, so one view type suffices.
		return 0;
	}

	@Override
	public SimpleAdapterViewHolder getViewHolder(View view) {
		// Holders made here pass isItem false, so they skip the view lookups and the click
		// listener, and their fields stay null.
		return new SimpleAdapterViewHolder(view, false);
	}

	/**
	 * Stores the caller's list itself, not a copy, then redraws every row.
	 */
	public void setData(List<AnswerInfo> dataList) {
		this.mDataList = dataList;
		notifyDataSetChanged();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		// Inflating with attachToRoot false lets RecyclerView attach the row itself. The parent is
		// still passed so the layout's own size parameters apply.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_course_discuss_3, parent, false);
		SimpleAdapterViewHolder myViewHolder = new SimpleAdapterViewHolder(view, true);
		return myViewHolder;
	}

	public void insert(AnswerInfo data, int position) {
		insert(mDataList, data, position);
	}

	public void remove(int position) {
		remove(mDataList, position);
	}

	public void clear() {
		clear(mDataList);
	}

	/**
	 * Indexes past the end return null instead of throwing.
	 */
	public AnswerInfo getItem(int p) {
		if (p < mDataList.size())
			return mDataList.get(p);
		else
			return null;
	}

	public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView time;
		TextView content;
		TextView callNum;
		SimpleDraweeView abRoundImageView;
		LinearLayout ll_itemContainer;

		public SimpleAdapterViewHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				AutoUtils.auto(itemView);
				ll_itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_itemContainer);
				abRoundImageView = (SimpleDraweeView) itemView.findViewById(R.id.img_userImg);
				title = (TextView) itemView.findViewById(R.id.course_curricum_item_title);
				content = (TextView) itemView.findViewById(R.id.course_curricum_item_content);
				time = (TextView) itemView.findViewById(R.id.course_curricum_item_time);
				callNum = (TextView) itemView.findViewById(R.id.course_curricum_item_callnum);
				// getAdapterPosition is read at click time, so the reported position follows
				// inserts and removals made after the row was bound.
				ll_itemContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myItemClickListener != null) {
							myItemClickListener.onClick(v,
									getAdapterPosition());
						}
					}
				});
			}
		}
	}

	/**
	 * Null until setOnMyItemClickListener is called; clicks are ignored while it is null.
	 */
	private OnMyItemClickListener myItemClickListener;

	public void setOnMyItemClickListener(OnMyItemClickListener listener) {
		this.myItemClickListener = listener;
	}

	public interface OnMyItemClickListener {
		void onClick(View view, int position);
	}

}
