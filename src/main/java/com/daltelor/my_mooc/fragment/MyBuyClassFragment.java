/*
 * Lists the user's course classes. onCreateView binds an ArrayAdapter to rows and reads the user
 * id from the user_info preferences. It then starts a thread that asks LmsDataService for the
 * courses and posts them back to the Handler as two-line strings. The load runs once each time the
 * view is created. Any failure is logged and turned into a toast.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.utils.LL;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的购课：用户的课程班级（课程名和开课时间）
 */
public class MyBuyClassFragment extends Fragment {
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String uid;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The adapter wraps this same list, so it is refilled in place and then notified.
                rows.clear();
                rows.addAll((List<String>) msg.obj);
                adapter.notifyDataSetChanged();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_buy_class_fragment, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        ListView list = (ListView) view.findViewById(R.id.my_buy_class_listview);
        // The empty view shows whenever rows has nothing. That includes before the first result
        // arrives and after a failed load.
        list.setEmptyView(view.findViewById(R.id.my_buy_class_empty));
        list.setAdapter(adapter);
        // If no uId is stored, an empty string is passed to the service.
        uid = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> courses = new ArrayList<>();
                    // The second argument 1 is passed as it stands. Each entity becomes one row
                    // made of its title, a line break, and its itemCollect text.
                    for (ObjectEntity e : new LmsDataService(getActivity()).lstCourseStatisticsByUserId(uid, 1)) {
                        courses.add(e.getItemTitle() + "\n" + e.getItemCollect());
                    }
                    mHandler.obtainMessage(1, courses).sendToTarget();
                } catch (Exception e) {
                    LL.e(e);
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
        return view;
    }
}
