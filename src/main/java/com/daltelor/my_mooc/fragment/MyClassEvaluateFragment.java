/*
 * Shows the course evaluation web page for the stored user id in a WebView with JavaScript
 * enabled. On every history update it tells MainActivity whether the page can go back, so the
 * activity can switch its sidebar button. getWebView exposes the same WebView whose history drives
 * that switch.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.MainActivity;
import com.daltelor.my_mooc.data.LmsDataService;

/**
 * 课程评价：网站的课程评价页面，侧边栏按钮随网页的历史变为返回
 */
public class MyClassEvaluateFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_class_evaluate_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.evaluate_web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The instanceof check skips the callback when the fragment is hosted by another
                // activity or is detached, when getActivity returns null.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).changeSidebar(view.canGoBack());
                }
            }
        });
        String uid = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", "");
        // The stored user id is appended to the base web URL as the uid query parameter. An empty
        // id is sent if none is stored.
        webView.loadUrl(LmsDataService.getBaseWebUrl() + "web/h5CourseEvaluate.aspx?uid=" + uid);
        return view;
    }

    public WebView getWebView() {
        return webView;
    }
}
