/*
 * Runs a search screen that keeps one container showing either the search history fragment or a
 * results fragment. Any change to the search text puts the history fragment back. A search starts
 * from the keyboard's search action, from tapping a history item, or from the
 * SEARCH_LOGIN_CALL_BACK notification. A search needs non-empty text and a network connection. It
 * passes the query to a new results fragment under the key "value", and the keyboard path also
 * saves the query to history. The observer is registered in onCreate and removed in onDestroy.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsNet;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.fragment.SearchHistoryFragment;
import com.zentera.womaiwopai.common.fragment.SearchResultListFragment;
import com.zentera.womaiwopai.common.model.SearchHistoryManager;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

public class SearchHistoryActivity extends BaseActivity implements SearchHistoryFragment.OnSearchHistoryItemClick, TextWatcher, View.OnClickListener, OnDataChangeObserver {

    private WmwpHeadBar mHeadbar;
    private EditText mSearchEdit;
    private LinearLayout mContainer;
    private FragmentManager fm;
    /**
     * A new instance is created for every search, while the history fragment is created once and
     * reused.
     */
    private SearchResultListFragment searchResultListFragment;
    private SearchHistoryFragment searchHistoryFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        flowServiceProject();
        // On this notification, onDataChanged reruns satrtSearch with whatever text is currently
        // in the field.
        DataChangeNotification.getInstance().addObserver(IssueKey.SEARCH_LOGIN_CALL_BACK, this);
        init();
    }

    private void init() {
        mHeadbar = (WmwpHeadBar) findViewById(R.id.search_history_headbar);
        mHeadbar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                SearchHistoryActivity.this.finish();
            }
        });

        ((ImageView)findViewById(R.id.search_history_edit_clear)).setOnClickListener(this);
        mSearchEdit = (EditText) findViewById(R.id.search_history_edit);
        mSearchEdit.addTextChangedListener(this);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a search. Returning false leaves the event
                // unconsumed for any other handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    satrtSearch();
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(SearchHistoryActivity.this.getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });


        mContainer = (LinearLayout) findViewById(R.id.search_history_container);
        fm = getSupportFragmentManager();
        searchHistoryFragment = new SearchHistoryFragment();
        FragmentTransaction ft = fm.beginTransaction();
        // The history fragment is shown first, before any search has been made.
        ft.replace(R.id.search_history_container, searchHistoryFragment);
        ft.commit();
    }

    /**
     * Empty text is ignored, and being offline only shows a toast. The query is saved under
     * "search_history" before the results fragment replaces the history.
     */
    private void satrtSearch() {
        if (!TextUtils.isEmpty(mSearchEdit.getText().toString())) {
            if (UtilsNet.isNetworkConnected()) {
                hideSoftInput();
                SearchHistoryManager.getInstance().addSharedPreference("search_history", mSearchEdit.getText().toString());
                searchResultListFragment = new SearchResultListFragment();
                Bundle data = new Bundle();
                data.putString("value", mSearchEdit.getText().toString());

                searchResultListFragment.setArguments(data);
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.search_history_container, searchResultListFragment);
                ft.commit();
            } else {
                UtilsToast.showToast(getResources().getString(R.string.network_is_not_available));
            }
        }
    }


    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onItemClick(String value) {

        // setText fires onTextChanged, which first commits the history fragment. The results
        // transaction below then replaces it, so results end up showing.
        mSearchEdit.setText(value);
        mSearchEdit.setSelection(mSearchEdit.length());

        // Unlike satrtSearch, a tapped history item is not saved to history again.
        if (UtilsNet.isNetworkConnected()) {
            hideSoftInput();
            SearchResultListFragment searchResultFragment = new SearchResultListFragment();
            Bundle data = new Bundle();
            data.putString("value", value);

            searchResultFragment.setArguments(data);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.search_history_container, searchResultFragment);
            ft.commit();
        } else {
            UtilsToast.showToast(getResources().getString(R.string.network_is_not_available));
        }
    }

    public void onClearText() {
        // Clearing the text already fires onTextChanged, which shows history. The replace below
        // repeats that and also covers the case where the text was already empty and no change
        // fired.
        mSearchEdit.setText("");

        hideSoftInput();

        fm = getSupportFragmentManager();
        if (searchHistoryFragment == null) {
            searchHistoryFragment = new SearchHistoryFragment();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.search_history_container, searchHistoryFragment);
        ft.commit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including text set in code, so results stay visible only until the
        // next edit.
        fm = getSupportFragmentManager();

        if (searchHistoryFragment == null) {
            searchHistoryFragment = new SearchHistoryFragment();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.search_history_container, searchHistoryFragment);
        ft.commit();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_history_edit_clear:
                onClearText();
                break;
        }
    }

    @Override
    public void onDataChanged(IssueKey issue, Object data) {
        if (issue.equals(IssueKey.SEARCH_LOGIN_CALL_BACK)) {
            satrtSearch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops onDataChanged from starting a search on a destroyed
        // activity.
        DataChangeNotification.getInstance().removeObserver(this);
    }
}
