package com.zentera.womaiwopai.common.fragment;

/**
 * 最近联系人
 */
public class RecentContactsFragment extends BaseFragment {
    /**
     * 是否进入了最近联系人界面, 保存在同名的SharedPreferences中
     */
    public static final String enterRecentContactsFragment = "enterRecentContactsFragment";
}
