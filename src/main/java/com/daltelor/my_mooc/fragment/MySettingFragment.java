/*
 * Settings screen whose three entries share one click listener. onClick switches on the clicked
 * view's id. The password and about entries each open their own activity. The update entry runs
 * the update check and shows its dialog through this fragment's FragmentManager. Any other id
 * falls through the switch and does nothing.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.AboutMyMoocActivity;
import com.daltelor.my_mooc.activity.ChangePwdActivity;
import com.daltelor.updatemodule.UpdateHelper;

/**
 * 我的设置：修改密码、关于、检查更新
 */
public class MySettingFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_setting_fragment, container, false);
        view.findViewById(R.id.setting_change_pwd).setOnClickListener(this);
        view.findViewById(R.id.setting_about).setOnClickListener(this);
        view.findViewById(R.id.setting_check_update).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A switch over R.id values compiles because, in an application module, those ids are
        // constants.
        switch (v.getId()) {
            case R.id.setting_change_pwd:
                startActivity(new Intent(getActivity(), ChangePwdActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(getActivity(), AboutMyMoocActivity.class));
                break;
            case R.id.setting_check_update:
                // The current version is a fixed literal, not read from the package info, so it
                // stays the same until it is edited here.
                new UpdateHelper().checkVersionDialogModule("1.3.6", getFragmentManager());
                break;
        }
    }
}
