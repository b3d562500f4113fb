/*
 * Lists the saved search keywords that SearchHistoryManager stores under the "search_history" key,
 * and passes a tapped keyword to the host, which must implement OnSearchHistoryItemClick. The
 * clear control asks for confirmation, then empties the stored history and the on-screen list
 * together.
 */
package com.zentera.womaiwopai.common.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.dialog.NomalDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.adapter.SimpleStringAdapter;
import com.zentera.womaiwopai.common.model.SearchHistoryManager;

public class SearchHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private SimpleStringAdapter mAdapter;
    private ListView mListView;
    private String[] mArrayList;

    /**
     * Set in onAttach from the host context; onItemClick calls it without a null check.
     */
    private OnSearchHistoryItemClick mListener;


    public SearchHistoryFragment() {
        super();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast: a host that does not implement the interface gets a ClassCastException
        // naming the context at attach time, instead of a failure on the first tap.
        try {
            mListener = (OnSearchHistoryItemClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnSearchHistoryItemClick");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history_list, container, false);

        ((TextView) view.findViewById(R.id.search_history_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new confirmation dialog is built on each tap; its negative button only closes
                // it.
                NomalDialog.Builder builder = new NomalDialog.Builder(mActivity);
                builder.setMessage("确认要清除历史记录吗？");

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Clearing storage alone would leave the old rows on screen, so the
                        // adapter is also given a new empty array.
                        SearchHistoryManager.getInstance().clearSharedPreference("search_history");
                        mArrayList = new String[0];
                        mAdapter.setArrayList(mArrayList);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Read once per view creation; the list reflects storage as it was when the view was
        // built.
        mArrayList = SearchHistoryManager.getInstance().getSharedPreference("search_history");

        mListView = (ListView) view.findViewById(R.id.search_history_list);
        mAdapter = new SimpleStringAdapter(mActivity, mArrayList);
        mAdapter.setTextColor(mActivity.getResources().getColor(R.color.gray));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to String, so the adapter must hold strings for this callback
        // to work.
        mListener.onItemClick((String) parent.getAdapter().getItem(position));
    }


    /**
     * Host callback that receives the chosen history keyword.
     */
    public interface OnSearchHistoryItemClick {
        public void onItemClick(String keyWord);
    }
}
