/*
 * Entry point for a version check: it pairs CommunityEduUpdateRequest with a UI, builds an
 * UpdateModelChecker and starts it. Either check method replaces the stored checker, so a later
 * unconnectUpdate cancels only the most recent check.
 */
package com.daltelor.updatemodule;

import android.support.v4.app.FragmentManager;

import com.daltelor.updatemodule.lib.IUpdateRequest;
import com.daltelor.updatemodule.lib.UpdateModelChecker;
import com.daltelor.updatemodule.lib.ui.DefaultUI;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;

public class UpdateHelper {

    private static final boolean IS_BUGLY = false;

    private UpdateModelChecker mUpdateModelChecker;

    /**
     * Keeps the checker, as checkVersionModule does, so unconnectUpdate can cancel this request.
     */
    public void checkVersionDialogModule(String curVersion, FragmentManager fragmentManager) {
        IUpdateRequest iUpdateRequest = new CommunityEduUpdateRequest();
        // DefaultUI shows the update dialog through this FragmentManager and does nothing on
        // failure or when there is no update.
        IUpdateUI iUpdateUI = new DefaultUI(fragmentManager);
        mUpdateModelChecker = new UpdateModelChecker(iUpdateRequest, iUpdateUI);
        mUpdateModelChecker.checkVersion(curVersion);
    }

    /**
     * The caller supplies its own callbacks here, for example to react to failure or no-update,
     * which DefaultUI ignores.
     */
    public void checkVersionModule(String curVersion, IUpdateUI iUpdateUI) {
        IUpdateRequest iUpdateRequest = new CommunityEduUpdateRequest();
        mUpdateModelChecker = new UpdateModelChecker(iUpdateRequest, iUpdateUI);
        mUpdateModelChecker.checkVersion(curVersion);
    }

    /**
     * 断开版本更新请求 请在activity的destroy()中调用
     */
    public void unconnectUpdate(){
        // The checker is null until a check method has run, so calling this first is a no-op.
        if (mUpdateModelChecker!=null){
            mUpdateModelChecker.unconnectUpdate();
        }
    }
}
