/*
 * Shows a publish page whose upload image opens RichTextEditActivity. The layout is inflated once
 * and kept in mView. initDisplay binds the click listener once, when the view exists and the
 * fragment is visible to the user, whichever of onCreateView and setUserVisibleHint comes second.
 */
package com.zentera.womaiwopai.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.richtexteditor.activity.RichTextEditActivity;

public class FabuFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private boolean isInitView = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            initDisplay();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept mView is returned as is, so its listener binding carries over when the view is
        // requested again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_fabu, container, false);

            if (getUserVisibleHint()) {
                initDisplay();
            }
        }
        return mView;
    }

    private void initDisplay() {
        // Both checks are needed: setUserVisibleHint can arrive before the view exists, and
        // isInitView stops a second binding on later visibility changes.
        if (!isInitView && mView != null) {
            ImageView fabu = (ImageView) mView.findViewById(R.id.fabu_daren_upload);
            fabu.setOnClickListener(this);
            isInitView = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabu_daren_upload:
                Intent intent = new Intent(mActivity, RichTextEditActivity.class);
                startActivity(intent);
                break;
        }
    }
}
