/*
 * Shows a course's announcements, page by page, in a pull-to-refresh list. The course id, class id
 * and user id come from the fragment's arguments and are passed with currentPage to the notice
 * query in getlistHashMap. A refresh callback reloads page 1 and replaces catalogs, and a scroll
 * callback fetches the next page and appends it. Both hand their rows over through the shared
 * newList buffer. A progress dialog that the user cannot cancel is shown before the first load and
 * closed by the refresh fetch.
 */
package com.daltelor.my_mooc.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.AnnouncementsAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.CourseCatalog;
import com.daltelor.my_mooc.entity.ObjectEntity;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：公告界面
 */
public class AnnouncementsFragment extends Fragment {
	private String courseId;
	private String classId;
	private String mUserID;
	/**
	 * List the adapter is built on; updates change this instance in place so the adapter keeps
	 * seeing the same rows.
	 */
	private ArrayList<CourseCatalog> catalogs = new ArrayList<CourseCatalog>() ;
	private int currentPage = 1;
	private ProgressDialog dialog ;
	private ArrayList<CourseCatalog> newList = null;//暂时存储临时数据的集合变量
	
	private AbPullToRefreshListView abPullToRefreshListView;
	/**
     * 创建时回调
     *
     * @param inflater 用于把Fragment布局文件中定义View给提取出来，说白了就是把XML文件转换成View对象，它是由Fragment所在的Activity提供
     * @param container Fragment上一层容器，由Fragment所在的Activity提供，通常我们只需关注它内部的LayoutParams属性就可以了
     * @param savedInstanceState 如果Fragment是在Activity运行过程中的某一刻被销毁并被重新创建的话，这个就代表了Fragment的上一个运行时的状态，它可以在此回调方法中回调到
     * @return 它是Fragment所要渲染的View，必须在此回调方法中返回
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.announcements_fragment, container, false);
		abPullToRefreshListView = (AbPullToRefreshListView) view.findViewById(R.id.announcements_fragments_listview);
		// The arguments must be read before prepareView, because the first load started there uses
		// these ids.
		initData();
		prepareView();
		return view;
	}
	private void initData() {
		Bundle arguments = getArguments();
		courseId = arguments.getString("courseId");
		classId = arguments.getString("classId");
		// A missing user id falls back to an empty string, while missing course and class ids come
		// back as null.
		mUserID = arguments.getString("userId","");
	}

	private void prepareView() {
		AbHttpQueue instance = AbHttpQueue.getInstance();
		// Starting with an empty buffer means update() has a list to check before any page
		// arrives.
		newList=new ArrayList<CourseCatalog>();
		//展示数据
		final AnnouncementsAdapter adapter = new AnnouncementsAdapter(getActivity(), catalogs);
		abPullToRefreshListView.setAdapter(adapter);
		// 显示进度对话框
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// The user cannot dismiss the dialog; only the refresh get() closes it, after both success
		// and failure.
		dialog.setCancelable(false);
		dialog.show(); 
		AbHttpItem item = new AbHttpItem();
		 item.callback = new AbHttpCallback() {
			@Override
			public void update() {
				// Refresh replaces all rows: catalogs is emptied even if page 1 came back empty.
				catalogs.clear();
                if(newList!=null && newList.size()>0){
                	catalogs.addAll(newList);
                	newList.clear();
                }
                abPullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// The reset comes after the pause and before the query, so refresh always
					// fetches the first page.
					currentPage = 1;
	                newList = getlistHashMap();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				//关闭进度条  
				dialog.dismiss();
			}
		};
		AbHttpItem item2 = new AbHttpItem();
		item2.callback = new AbHttpCallback() {
			@Override
			public void update() {
				//更新UI
				if(newList!=null && newList.size()>0){
                	catalogs.addAll(newList);
                	newList.clear();
	                // 1 is passed when a page was appended and 0 when nothing was.
	                abPullToRefreshListView.onScrollComplete(1);
				}else{
					abPullToRefreshListView.onScrollComplete(0);
				}
			}
			@Override
			public void get() {
				try {
					// On failure the counter is stepped back, e.g. a failed page 2 returns it to
					// 1, and the buffer is emptied so update() appends nothing.
					currentPage++;
	                Thread.sleep(1000);
	                newList = getlistHashMap();
	            } catch (Exception e) {
	                currentPage--;
	                newList.clear();
	                e.printStackTrace();
	            }
			}
		};
		abPullToRefreshListView.setRefreshItem(item);
        abPullToRefreshListView.setScrollItem(item2);
        // The first page is loaded immediately; later loads come only from the refresh and scroll
        // gestures.
        instance.download(item);
	}

	/**
	 * Maps each notice entity to a CourseCatalog, using its description as content, its title as
	 * name, and its id and time.
	 */
	protected ArrayList<CourseCatalog> getlistHashMap() throws Exception {
		ArrayList<CourseCatalog> list = new ArrayList<CourseCatalog>();
		LmsDataService dataService = new LmsDataService(getActivity());
		List<ObjectEntity> entities = dataService.getLstCourseNoticeFromWeb(mUserID,courseId,classId,currentPage);
		for (int i = 0; i < entities.size(); i++) {
			CourseCatalog catalog =new  CourseCatalog();
			ObjectEntity objectEntity = entities.get(i);
			catalog.setCourseID(objectEntity.getItemId());
			catalog.setCourseContent(objectEntity.getItemDesc());
			catalog.setCourseName(objectEntity.getItemTitle());
			catalog.setCourseTime(objectEntity.getItemTime());
			// Inserting at i appends here, because i always equals the list's current size.
			list.add(i,catalog);
		}
		return list;
	}
}
