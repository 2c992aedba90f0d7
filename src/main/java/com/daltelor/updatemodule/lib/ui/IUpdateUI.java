/*
 * Callbacks receiving the result of one check; UpdateModelChecker calls three of them, not
 * showNothing.
 */
package com.daltelor.updatemodule.lib.ui;

import com.daltelor.updatemodule.lib.UpdateModel;

public interface IUpdateUI {
    //不显示任何东西
    void showNothing();

    //当有新版本的时候
    void showHaveUpdate(UpdateModel newInfo);

    //当没有新版本的时候
    void showNoUpdate(UpdateModel newInfo);

    //当版本检查失败的时候
    void showCheckVersionFail();

}
