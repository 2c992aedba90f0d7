/*
 * Gives the checker the single URL its version-check JSON is fetched from.
 */
package com.daltelor.updatemodule.lib;

public interface IUpdateRequest {
    String getVersionInfoUrl();
}
