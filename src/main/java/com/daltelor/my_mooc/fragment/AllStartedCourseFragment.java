/*
 * Shows a paged list of all started courses in a pull-to-refresh list, and opens a course's detail
 * screen when a row is tapped. Two callback items share the currentPage counter and the newList
 * buffer. Each get() fetches one page through getlistHashMap into newList, and the matching
 * update() moves those rows into classes, the list the adapter was built on. The refresh item
 * restarts at page 1 and replaces the rows, while the scroll item advances one page and appends.
 * Rows whose state equals a fixed state string only show that state as a toast.
 */
package com.daltelor.my_mooc.fragment;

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
import com.daltelor.my_mooc.adapter.RecommenedCouseAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.StudyClass;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AllStartedCourseFragment extends Fragment {
	
	/**
	 * Backing list handed to the adapter once; both update() callbacks edit this same instance in
	 * place rather than replacing it.
	 */
	private ArrayList<StudyClass> classes = new ArrayList<StudyClass>();
	private View view;
	AbPullToRefreshListView abPullToRefreshListView;
	/**
	 * Page number passed to the course query; refresh resets it to 1 and each scroll load raises
	 * it by one, so after two scroll loads it is 3.
	 */
	private int currentPage = 1;
	/**
	 * Buffer filled by a get() and drained by the following update(); it is cleared after copying
	 * so a later update does not add the same rows twice.
	 */
	private ArrayList<StudyClass> newList;
	
    @Override  
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {  
        view = inflater.inflate(R.layout.recommened_couse,container,false);  
        prepareView();
        return view;  
    }

	private void prepareView() {
		abPullToRefreshListView = (AbPullToRefreshListView) view.findViewById(R.id.recommened_couse_listview);
		AbHttpQueue instance = AbHttpQueue.getInstance();
		RecommenedCouseAdapter recommenedCouseAdapter = new RecommenedCouseAdapter(getActivity(), classes);
		abPullToRefreshListView.setAdapter(recommenedCouseAdapter);
		
		abPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Positions include the list's header views, so with one header the first course
				// sits at position 1 and maps to index 0 of classes.
				int headerViewsCount = abPullToRefreshListView.getHeaderViewsCount();
				StudyClass studyClass = classes.get(position - headerViewsCount);
				String itemState = studyClass.getItemState();
				// A course in this state is not opened; its state text is shown as a toast
				// instead.
				if (itemState.equals("敬请期待")) {
					Toast.makeText(getActivity(), itemState, Toast.LENGTH_SHORT).show();
				} else {
					// The detail screen receives title, course id, image URL, child id and state
					// under these keys.
					Intent intent = new Intent(getActivity(), CourseContentDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", studyClass.getStudyTitle()); 
					bundle.putString("courseID",studyClass.getStudyId()); 
					bundle.putString("imgUrl", studyClass.getStudyImg());
					bundle.putString("childID", studyClass.getChildID());
					bundle.putString("courseState", itemState);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
             	
			}
		});
		
		AbHttpItem item = new AbHttpItem();
		 item.callback = new AbHttpCallback() {
			@Override
			public void update() {
				// Refresh replaces all rows: classes is emptied even when the new page brought no
				// rows.
				classes.clear();
                if(newList!=null && newList.size()>0){
                	classes.addAll(newList);
                	newList.clear();
                }
                abPullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// The reset comes after the pause and before the fetch, so a refresh always
					// queries the first page.
					currentPage = 1;
	                newList =getlistHashMap();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
			}
		};
		AbHttpItem item2 = new AbHttpItem();
		item2.callback = new AbHttpCallback() {
			@Override
			public void update() {
				// onScrollComplete receives 1 when rows were appended and 0 when the page was
				// empty or the fetch failed.
				if(newList!=null && newList.size()>0){
                	classes.addAll(newList);
                	newList.clear();
	                abPullToRefreshListView.onScrollComplete(1);
				}else{
					abPullToRefreshListView.onScrollComplete(0);
				}
			}
			@Override
			public void get() {
				try {
					// The page is raised before fetching; the catch steps it back so the next
					// scroll asks for the same page again, e.g. a failed page 3 leaves currentPage
					// at 2.
					currentPage++;
	                Thread.sleep(1000);
	                newList = getlistHashMap();
	            } catch (Exception e) {
	                currentPage--;
	                // Clearing drops anything left in the buffer so update() finds nothing to
	                // append.
	                if (newList != null) {
	                	newList.clear();
	                }
	            }
			}
		};
		// The refresh gesture runs item and the scroll gesture runs item2; the first page is
		// loaded once right away through the shared queue.
		abPullToRefreshListView.setRefreshItem(item);
        abPullToRefreshListView.setScrollItem(item2);
        instance.downloadBeforeClean(item);
	}
	
	/**
	 * Maps one page of started-course entities to StudyClass rows; itemNum is stored as text and
	 * itemDesc must parse as an integer, otherwise Integer.valueOf throws and the exception
	 * reaches the caller's catch.
	 */
	protected ArrayList<StudyClass> getlistHashMap() throws Exception {
		ArrayList<StudyClass> classes = new ArrayList<StudyClass>();
		LmsDataService dataService = new LmsDataService(getActivity());
		List<ObjectEntity> entities = dataService.lstAllStartedCourse(currentPage);
		for (ObjectEntity entity : entities) {
			StudyClass studyClass = new StudyClass();
			studyClass.setStudyId(entity.getItemId());
			studyClass.setStudyTitle(entity.getItemTitle());
			studyClass.setStudyImg(entity.getItemImg());
			studyClass.setStudyAdress(entity.getItemSource());
			studyClass.setStudyPrices(String.valueOf(entity.getItemNum()));
			studyClass.setStudyType(Integer.valueOf(entity.getItemDesc()));//分类ID
			studyClass.setChildID(entity.getChildID());
			studyClass.setItemState(entity.getItemState());
			classes.add(studyClass);
		}
		return classes;
	}
	
}
