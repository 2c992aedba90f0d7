/*
 * Shows study progress for one user, course and class, with the ids taken from the fragment
 * arguments. A background thread fetches the detail list and the totals from LmsDataService. The
 * main-thread Handler then copies the details into the shared list and the totals into five
 * TextViews. A load starts on every onResume. A load also starts each time a pager makes the
 * fragment visible after its view exists, so both triggers can start separate fetches.
 */
package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.LearningProgressFragmentAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.CourseStudyStatic;
import com.daltelor.my_mooc.utils.LL;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习进度：课程的学习情况明细和总成绩，每次显示时重新加载
 */
public class LearningProcessFragment extends Fragment {
    private String userId;
    private String courseId;
    private String classId;
    private View view;
    /**
     * The adapter is bound to this same list instance, so new data is cleared and refilled in
     * place rather than the list being replaced.
     */
    private final List<CourseStudyStatic> details = new ArrayList<>();
    private LearningProgressFragmentAdapter adapter;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what 1 carries an Object[] of {detail list, totals}. It is dropped if
            // no view was created.
            if (msg.what == 1 && view != null) {
                Object[] result = (Object[]) msg.obj;
                details.clear();
                details.addAll((List<CourseStudyStatic>) result[0]);
                adapter.notifyDataSetChanged();
                CourseStudyStatic total = (CourseStudyStatic) result[1];
                setText(R.id.learning_process_active_score, total.getCourseActiveScore());
                setText(R.id.learning_process_total_score, total.getCourseTotalScore());
                setText(R.id.learning_process_pass_state, total.getCoursePassState());
                setText(R.id.learning_process_credits, total.getCourseStudyScore());
                setText(R.id.learning_process_credential, total.getCourseCredential());
            } else if (msg.what == 0 && getActivity() != null) {
                Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing ids default to empty strings. getArguments must not be null, so the fragment has
        // to be created with a Bundle.
        userId = bundle.getString("userId", "");
        courseId = bundle.getString("courseId", "");
        classId = bundle.getString("classId", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.learning_process_fragment, container, false);
        // The adapter is created before any load can post results, because onResume runs after
        // onCreateView.
        adapter = new LearningProgressFragmentAdapter(getActivity(), details);
        ((ListView) view.findViewById(R.id.learning_process_listview)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new Thread(loadRunnable).start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check skips the visibility call a pager can make before onCreateView. In that
        // case onResume performs the first load.
        if (isVisibleToUser && view != null) {
            new Thread(loadRunnable).start();
        }
    }

    private void setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a worker thread, so both network calls stay off the main thread. The results
            // return only through mHandler.
            LmsDataService service = new LmsDataService(getActivity());
            try {
                List<CourseStudyStatic> list = service.getUserStaticticsByUidFromWeb(userId, courseId, classId);
                CourseStudyStatic total = service.getCourseTotalStatistics(userId, courseId, classId);
                // Both results travel in one message, so the list and the totals are updated
                // together on the main thread.
                mHandler.obtainMessage(1, new Object[]{list, total}).sendToTarget();
            } catch (Exception e) {
                LL.e(e);
                mHandler.sendEmptyMessage(0);
            }
        }
    };
}
