/*
 * Shows the signed-in user's credit records in a list with pinned headers. onCreateView reads the
 * user id, opens a progress dialog and starts initDetail on a new thread. initDetail stores the
 * result in dataList and signals mHandler, which builds the adapter and closes the dialog. A
 * failed load shows an empty list instead.
 */
package com.daltelor.my_mooc.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.StudyFenAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.StudyFen;
import com.daltelor.my_mooc.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/*
我的学习页面（我的学分）
 */
public class StudyFenFragment extends Fragment {
    private PinnedHeaderListView pinnedHeaderListView;
    /**
     * Written by the loader thread before it sends what 1, then read by the handler.
     */
    private List<StudyFen> dataList;
    private String uid;

    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Empty string when no user id was saved.
        uid = sharedPreferences.getString("uId", "");
        View rootView = inflater.inflate(R.layout.study_fen_fragment, container, false);
        pinnedHeaderListView = (PinnedHeaderListView) rootView.findViewById(R.id.study_fen_listview);

        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(getString(R.string.dialog_msg));
        dialog.setCancelable(false);
        dialog.show();

        initData();
        return rootView;
    }

    private void initData() {
        new Thread(initDetail).start();
    }

    /**
     * 用户学分卡显示
     */
    private List<StudyFen> getDataList() throws Exception {
        LmsDataService dataService = new LmsDataService(getActivity());
        // The local name hides the field; the list is only returned here, and initDetail stores
        // it.
        List<StudyFen> dataList = dataService.getUserPortfolioFromWeb(uid);

        return dataList;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 shows the loaded list; what 0 replaces it with an empty list so the view
            // still gets an adapter. The dialog closes in both cases.
            if (msg.what == 1) {
                StudyFenAdapter adapter = new StudyFenAdapter(getActivity(), dataList);
                pinnedHeaderListView.setAdapter(adapter);
            } else if (msg.what == 0) {
                dataList = new ArrayList<StudyFen>();
                StudyFenAdapter adapter = new StudyFenAdapter(getActivity(), dataList);
                pinnedHeaderListView.setAdapter(adapter);
            }
            dialog.dismiss();
        }
    };

    private Runnable initDetail = new Runnable() {

        @Override
        public void run() {
            // An exception from the service sends what 0 instead of what 1, so the handler still
            // runs and closes the dialog.
            try {
                dataList = getDataList();
                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };
}
