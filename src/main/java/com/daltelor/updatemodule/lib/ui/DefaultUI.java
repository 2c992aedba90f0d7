/*
 * Shows an update dialog when a newer version is reported; the other three callbacks are empty.
 */
package com.daltelor.updatemodule.lib.ui;

import android.support.v4.app.FragmentManager;

import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;

public class DefaultUI implements IUpdateUI {

    private FragmentManager mFragmentManager;

    public DefaultUI(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public void showHaveUpdate(UpdateModel newInfo) {
        AppUpdateDialog2 appUpdateDialog = AppUpdateDialog2.newInstance(newInfo);
        // The answer may come after the screen saved its state, so the commit allows state loss.
        mFragmentManager.beginTransaction().add(appUpdateDialog, "Update").commitAllowingStateLoss();
    }

    @Override
    public void showCheckVersionFail() {

    }

    @Override
    public void showNoUpdate(UpdateModel newInfo) {

    }

    @Override
    public void showNothing() {

    }
}
