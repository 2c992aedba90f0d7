/*
 * Lists the courses of one catalog, given as the "catalogID" argument, in a pull-to-refresh list
 * of pages, and opens a course's details on tap unless it is marked "敬请期待". prepareView wires the
 * adapter, the click listener and two queue items sharing newList and currentPage. The refresh
 * item reloads page 1, and the scroll item appends the next page. A null newList is the failure
 * signal between get() and update(), so failed loads keep the rows already shown. The first page
 * is queued at the end of prepareView.
 */
package com.daltelor.my_mooc.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseContentDetailsActivity;
import com.daltelor.my_mooc.adapter.CatelogCouseAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.StudyClass;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class StartsCourseTypeFragment extends Fragment {
	private View view;
	private String catalogId;
	AbPullToRefreshListView abPullToRefreshListView;
	/**
	 * Created once in prepareView and handed to the adapter; only changed in place afterwards.
	 */
	private ArrayList<StudyClass> classes;
	private int currentPage = 1;

	// 进度框
	private ProgressDialog dialog;
	private ArrayList<StudyClass> newList;
	private AbHttpQueue mAbHttpQueue = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recommened_couse, container, false);
		//获取Fragment传递数据
		Bundle mBundle = getArguments();
		// The fragment needs an arguments bundle; without one getArguments() returns null and this
		// line throws.
		catalogId =mBundle.getString("catalogID");

		prepareView();
		return view;
	}


	private void prepareView() {
		abPullToRefreshListView = (AbPullToRefreshListView) view
				.findViewById(R.id.recommened_couse_listview);

		mAbHttpQueue = AbHttpQueue.getInstance();
		// 使用自定义的Adapter
		classes = new ArrayList<StudyClass>();
		CatelogCouseAdapter adapter = new CatelogCouseAdapter(
				getActivity(), classes);
		abPullToRefreshListView.setAdapter(adapter);
		abPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
						// 项列表已经包含了headerview的数量
						int headerViewsCount = abPullToRefreshListView
								.getHeaderViewsCount();
						StudyClass sc = classes.get(position - headerViewsCount);
						final String courseState = sc.getItemState();
						// Courses with state "敬请期待" show it as a toast; others open the details
						// screen with their fields under these keys.
						if (courseState.equals("敬请期待")) {
							Toast.makeText(getActivity(), courseState,
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(getActivity(),
									CourseContentDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("title", sc.getStudyTitle());
							bundle.putString("courseID", sc.getStudyId());
							bundle.putString("imgUrl", sc.getStudyImg());
							bundle.putString("childID", sc.getChildID());
							bundle.putString("courseState",sc.getItemState());
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
					}
				});

		/*
         * 进度框
         */
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();

		// 下拉刷新
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {

			@Override
			public void update() {
				// Removes the activity's managed dialog with id 0; this fragment's own progress
				// dialog is dismissed in get().
				getActivity().removeDialog(0);
				// No list means the load failed: the rows shown stay and the user is told.
				if (newList == null) {
					Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
					abPullToRefreshListView.onRefreshComplete();
					return;
				}
				classes.clear();

				if (newList != null && newList.size() > 0) {
					classes.addAll(newList);
					newList.clear();
				}

				abPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// Page 1 is set before the fetch because getlistHashMap reads currentPage.
					currentPage = 1;
					newList = getlistHashMap();
				} catch (Exception e) {
					// A null value, not an empty list, tells update() that the load failed.
					newList = null;
				}
				// The progress dialog closes after the load whatever its outcome.
				dialog.dismiss();
			}
		};

		// 上拉刷新
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {

			@Override
			public void update() {
				if (newList != null && newList.size() > 0) {
					classes.addAll(newList);
					newList.clear();
					abPullToRefreshListView.onScrollComplete(1);
				} else {
					abPullToRefreshListView.onScrollComplete(0);
				}
			}

			@Override
			public void get() {
				try {
					// The next page number is taken before fetching, and a failure steps it back;
					// e.g. page 4 failing leaves currentPage at 3, so the next scroll asks for 4
					// again, and the null makes update() report 0.
					currentPage++;
					Thread.sleep(1000);
					newList = getlistHashMap();
				} catch (Exception e) {
					currentPage--;
					newList = null;
				}
			}
		};

		abPullToRefreshListView.setRefreshItem(refreshItem);
		abPullToRefreshListView.setScrollItem(scrollItem);

		// Queues the refresh item so page 1 loads when the view is built.
		mAbHttpQueue.download(refreshItem);
	}


	/** 开课状态：1 开课中，2 即将开课 */
	protected String tabIndex() {
		// Fixed to "1"; a subclass can override it to list courses in another state.
		return "1";
	}

	protected ArrayList<StudyClass> getlistHashMap() {
		// Builds one StudyClass per entity on page currentPage for this catalog and state; an
		// empty page gives an empty list.
		ArrayList<StudyClass> arr = new ArrayList<StudyClass>();
		LmsDataService dataService = new LmsDataService(getActivity());
		try {
			List<ObjectEntity> lst = dataService.lstCatalogCourse(catalogId,tabIndex(),currentPage);
			for (ObjectEntity item : lst) {
				StudyClass sc = new StudyClass();
				sc.setStudyId(item.getItemId());
				sc.setStudyTitle(item.getItemTitle());
				sc.setStudyImg(item.getItemImg());
				sc.setStudyAdress(item.getItemSource());
				sc.setStudyPrices(String.valueOf(item.getItemNum()));
				sc.setItemState(item.getItemState());
				sc.setChildID(item.getChildID());
				arr.add(sc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed page reaches the caller, which keeps the rows shown and the page number.
			throw new IllegalStateException(e);
		}

		return arr;

	}

}
