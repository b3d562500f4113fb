/*
 * Callbacks for a paged list: load-more toggles, empty or filled layouts keyed by page, item
 * results, errors and a not-logged-in layout.
 */
package com.zentera.womaiwopai.mvp.iview;

import com.zentera.womaiwopai.mvp.model.FootChildModel;

import java.util.List;

public interface FootChildView {
    void showLoadMoreEnnable();
    void hintLoadMoreEnable();
    void noDataLayout(int curpage);
    void yesDataLayout();
    void httpSuccess(List<FootChildModel.ValueBean> valueBeans);
    void httpError(String message);
    void noLoginLayout(int curPage);
}
