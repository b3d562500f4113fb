/*
 * Receiver interface for change notices, each carrying an IssueKey and an untyped Object payload.
 */
package com.zentera.womaiwopai.utils.notify;

public interface OnDataChangeObserver {

    /**
     * @Title: onDataChanged
     * @Description: 数据或者状态更新的时候回调这个方法
     */
    void onDataChanged(IssueKey issueKey , Object data);

}
