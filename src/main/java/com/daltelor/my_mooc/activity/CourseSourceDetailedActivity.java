/*
 * Shows one organisation's details and its course grid, loading both in parallel from
 * LmsDataService. initData reads orgId and the title from the intent, then starts two background
 * threads. initDetail fetches the organisation info and posts message 1, and runnableInitCourse
 * builds courseList and posts message 2; either one posts 0 on an exception. mHandler applies
 * these results on the main thread, so the two parts may fill in in either order. A grid click
 * reads courseList at the clicked position, which can only happen after message 2 has attached the
 * adapter.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.OrgCourseAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.StudyClass;
import com.daltelor.my_mooc.utils.GlideUtils;
import com.daltelor.my_mooc.utils.MyGridView;

import java.util.ArrayList;

public class CourseSourceDetailedActivity extends Activity {
    @ViewInject(R.id.course_sourse_detailed_back)
    ImageView back;
    @ViewInject(R.id.course_sourse_detailed_gridView)
    MyGridView gridView;
    @ViewInject(R.id.course_sourse_detailed_imageView1)
    ImageView img;
    @ViewInject(R.id.course_sourse_detailed_title)
    TextView title;
    @ViewInject(R.id.course_sourse_detailed_desrc)
    TextView tv_desrc;
    private OrgCourseAdapter aFragmentAdapter;
    private ArrayList<StudyClass> courseList;
    private String orgID;
    private LmsDataService mService;

    /**
     * Created while the activity is constructed on the main thread, so it runs on that thread's
     * looper and can update the views that the worker threads must not touch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failure from either loader leaves the views as they were and tells the user.
            if (msg.what == 0) {
                Toast.makeText(CourseSourceDetailedActivity.this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (msg.what == 1) {
                // msg.obj is the ObjectEntity sent by initDetail; its description fills the text
                // view and its image URL is passed to GlideUtils together with R.drawable.noimg.
                ObjectEntity info = (ObjectEntity) msg.obj;
                tv_desrc.setText(info.getItemDesc());

                GlideUtils.loadImageUrl(info.getItemImg(), img, CourseSourceDetailedActivity.this, R.drawable.noimg);


            } else if (msg.what == 2) {
                // courseList was assigned on the worker thread before message 2 was sent, so the
                // adapter receives the finished list.
                aFragmentAdapter = new OrgCourseAdapter(CourseSourceDetailedActivity.this, courseList);
                gridView.setAdapter(aFragmentAdapter);

            }
        }
    };

    private Runnable initDetail = new Runnable() {
        @Override
        public void run() {
            try {
                ObjectEntity orgInfo = mService.getOrgInfoById(orgID);
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = orgInfo;
                // sendToTarget delivers to mHandler because obtainMessage set mHandler as the
                // message's target.
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.course_sourse_detailed);
        MyApplication.getInstance().addActivity(this);
        // Fills the @ViewInject fields from the layout set just above, so it must follow
        // setContentView and precede initData, which writes to title and gridView.
        ViewUtils.inject(this);

        initData();

        initListeners();
    }

    private void initListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StudyClass clazz = courseList.get(position);
                String curState = clazz.getItemState();
                // A cell in the fixed 敬请期待 state only shows that text; any other state opens
                // CourseContentDetailsActivity with the title, course and child ids, image URL and
                // state as extras.
                if(curState.equals("敬请期待")){
                    Toast.makeText(CourseSourceDetailedActivity.this, curState, Toast.LENGTH_SHORT).show();
                } else{
                    Intent intent = new Intent(CourseSourceDetailedActivity.this, CourseContentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", clazz.getStudyTitle());
                    bundle.putString("courseID", clazz.getStudyId());
                    bundle.putString("imgUrl", clazz.getStudyImg());
                    bundle.putString("childID", clazz.getChildID());
                    bundle.putString("courseState", clazz.getItemState());

                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

    }

    private Runnable runnableInitCourse = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception here, including a non-numeric item description in getCourseList,
                // becomes message 0: the grid stays empty and the user is told.
                courseList = getCourseList();
                mHandler.sendEmptyMessage(2);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    private void initData() {
        Intent intent = getIntent();
        orgID = intent.getExtras().getString("orgId");
        String titlestr = intent.getExtras().getString("title");
        title.setText(titlestr);
        gridView.setFocusableInTouchMode(false);
        // mService must exist before the threads start, since both runnables call it; orgID is
        // also set before start(), which makes it visible to both threads.
        mService = new LmsDataService(this);
        new Thread(initDetail).start();
        new Thread(runnableInitCourse).start();
    }


    /**
     * Maps each ObjectEntity to a StudyClass: the item number becomes the price text, so 25
     * becomes "25", and the description is parsed as the integer study type, so "3" becomes 3.
     */
    private ArrayList<StudyClass> getCourseList() throws Exception {
        ArrayList<StudyClass> courseList = new ArrayList<StudyClass>();
        // Copies the service result into a new list before iterating over it.
        ArrayList<ObjectEntity> cour = new ArrayList<>(mService.lstRecentNewCourse(orgID, 1));

        for (ObjectEntity obj : cour) {
            StudyClass studyCourse = new StudyClass();
            studyCourse.setStudyId(obj.getItemId());
            studyCourse.setStudyTitle(obj.getItemTitle());
            studyCourse.setStudyImg(obj.getItemImg());
            studyCourse.setStudyPrices(String.valueOf(obj.getItemNum()));
            studyCourse.setStudyType(Integer.valueOf(obj.getItemDesc()));
            studyCourse.setChildID(obj.getChildID());
            studyCourse.setItemState(obj.getItemState());
            courseList.add(studyCourse);
        }

        return courseList;
    }


}
