/*
 * Holds the version-check reply as Gson parses it; the checker may also set haveUpdate afterwards.
 */
package com.daltelor.updatemodule.lib;

import com.google.gson.annotations.SerializedName;

public class UpdateModel {

    /**
     * Has no serialized name, so Gson fills it from a JSON key named haveUpdate; it stays false
     * when that key is absent.
     */
    public boolean haveUpdate;

    @SerializedName("app_download_path")
    public String downloadUrl;

    @SerializedName("app_version")
    public int version;

    @SerializedName("app_version_name")
    public String versionName;

    @SerializedName("news")
    public String news;

}
