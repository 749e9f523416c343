/*
 * QMUIWebView that turns on JavaScript for every page it loads, set once in the constructor.
 */
package com.vellavex.app.widgets;

import android.content.Context;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

/**
 * 网页浏览控件
 */
public class QDWebView extends QMUIWebView {

    public QDWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
