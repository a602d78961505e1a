package com.pulltorefresh.library;

/**
 * 下拉/上拉提示文字的设置入口（PullToRefreshBase.getLoadingLayoutProxy()）
 */
public interface ILoadingLayout {

    /**
     * 提示文字下方显示的"最近更新"一行
     */
    void setLastUpdatedLabel(CharSequence label);
}
