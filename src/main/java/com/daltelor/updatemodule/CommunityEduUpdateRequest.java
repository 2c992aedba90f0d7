/*
 * Supplies the version-info URL, taken from the mooc.update.url system property when set and
 * otherwise from a built-in default.
 */
package com.daltelor.updatemodule;

import com.daltelor.updatemodule.lib.IUpdateRequest;

public class CommunityEduUpdateRequest implements IUpdateRequest {

    private final static String APP_VERSION_URL = "https://onlineapi.edu.example/api/M_Org/AppInfo/?accessKey=1&secretKey=1";

    @Override
    public String getVersionInfoUrl() {
        return System.getProperty("mooc.update.url", APP_VERSION_URL);
    }
}
