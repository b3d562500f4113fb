/*
 * Holds a private copy of tag items for a FlowLayout and tells one registered listener after every
 * change. Each mutator edits the list and then calls notifyDataChanged, so
 * setOnDataChangedListener must be called before any mutator or setSelectedList runs. Subclasses
 * turn an item into a view through getView. Preselected positions are kept in a separate set that
 * only grows.
 */
package com.zentera.womaiwopai.common.component.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zentera.womaiwopai.common.component.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    private HashSet<Integer> mCheckedPosList = new HashSet<Integer>();
    protected Context ctx;
    protected LayoutInflater inflater;

    public TagAdapter(Context context, List<T> datas) {
        ctx = context;
        // The list is copied, so later changes to the caller's list do not reach the adapter; null
        // gives an empty list.
        mTagDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        inflater = LayoutInflater.from(ctx);
    }

    public TagAdapter(Context context) {
        this(context, null);
    }

    /**
     * 添加数据
     *
     * @param elem
     */
    public void add(T elem) {
        mTagDatas.add(elem);
        notifyDataChanged();
    }

    public void addAll(List<T> elem) {
        mTagDatas.addAll(elem);
        notifyDataChanged();
    }

    /**
     * Removes every element already held from the passed list, which changes the caller's list,
     * then appends what is left; duplicates inside the passed list stay. Example: held [a, b],
     * passed [b, c, c] gives held [a, b, c, c]. A null list does nothing and sends no
     * notification.
     */
    public void addAllUniq(List<T> elem) {
        if (elem != null) {
            elem.removeAll(mTagDatas);
            mTagDatas.addAll(elem);
            notifyDataChanged();
        }
    }

    /**
     * indexOf gives -1 when oldElem is absent, and List.set then throws IndexOutOfBoundsException.
     */
    public void set(T oldElem, T newElem) {
        set(mTagDatas.indexOf(oldElem), newElem);
    }

    public void set(int index, T elem) {
        mTagDatas.set(index, elem);
        notifyDataChanged();
    }

    public void remove(T elem) {
        mTagDatas.remove(elem);
        notifyDataChanged();
    }

    public void remove(int index) {
        mTagDatas.remove(index);
        notifyDataChanged();
    }

    /**
     * 清楚并设置新的集合
     *
     * @param elem
     */
    public void replaceAll(List<T> elem) {
        mTagDatas.clear();
        mTagDatas.addAll(elem);
        notifyDataChanged();
    }

    /**
     * 是否包含该item
     *
     * @param elem
     */
    public boolean contains(T elem) {
        return mTagDatas.contains(elem);
    }

    /**
     * 清除所有item
     */
    public void clear() {
        mTagDatas.clear();
        notifyDataChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 设置默认选中的
     *
     * @param pos
     */
    public void setSelectedList(int... pos) {
        // Positions are added to the existing set, not put in its place, and are not checked
        // against getCount.
        for (int i = 0; i < pos.length; i++) {
            mCheckedPosList.add(pos[i]);
        }
        notifyDataChanged();
    }

    /**
     * Returns the live set, so the caller sees later additions.
     */
    HashSet<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public void notifyDataChanged() {
        mOnDataChangedListener.onChanged();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    interface OnDataChangedListener {
        void onChanged();
    }
}
