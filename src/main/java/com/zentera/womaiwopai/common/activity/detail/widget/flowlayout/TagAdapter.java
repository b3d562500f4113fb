/*
 * Keeps its own list of tag items and a set of preselected positions for a flow layout. Each
 * mutating method changes the list or set and then calls notifyDataChanged, which forwards to the
 * one OnDataChangedListener registered from inside the package. setOnDataChangedListener must be
 * called before any mutation, because notifyDataChanged calls the listener without a null check.
 * Subclasses supply getView to build each tag's view.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {

	private List<T> mTagDatas;
	private OnDataChangedListener mOnDataChangedListener;
	private HashSet<Integer> mCheckedPosList = new HashSet<>();
	
	protected Context ctx;
	protected LayoutInflater inflater;

	interface OnDataChangedListener
	{
		void onChanged();
	}

	public TagAdapter(Context context, List<T> datas) {
		ctx = context;
		// Copying the list means later changes to the caller's list don't reach the adapter. A
		// null argument becomes an empty list.
		mTagDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
		inflater = LayoutInflater.from(ctx);
	}

	public TagAdapter(Context context) {
		this(context, null);
	}
	public void add(T elem){
		mTagDatas.add(elem);
		notifyDataChanged();
		
	}
	
	public void addAll(List<T> elem){

	    mTagDatas.addAll(elem);
		
		notifyDataChanged();
	}

    public void addAllUniq(List<T> elem) {
        if (null != elem) {
            List<T> uniq = new ArrayList<T>(elem);
            // removeAll compares with equals and drops every incoming element already held, but
            // duplicates inside elem survive. For example, holding [a,b] and adding [b,c,c]
            // appends [c,c].
            uniq.removeAll(mTagDatas);
            mTagDatas.addAll(uniq);
            notifyDataChanged();
        }
    }

	/**
	 * indexOf returns -1 when oldElem is absent, and List.set then throws
	 * IndexOutOfBoundsException.
	 */
	public void set(T oldElem, T newElem){
		set(mTagDatas.indexOf(oldElem), newElem);
	}
	public void set(int index,T elem){
		mTagDatas.set(index, elem);
		notifyDataChanged();
	}
	
	public void remove(T elem){
		mTagDatas.remove(elem);
		notifyDataChanged();
		
	}
	
	public void remove(int index){
		mTagDatas.remove(index);
		notifyDataChanged();
	}
	
	public void replaceAll(List<T> elem){
		mTagDatas.clear();
		mTagDatas.addAll(elem);
		notifyDataChanged();
	}
	
	public boolean contains(T elem){
		
		return mTagDatas.contains(elem);
	}
	
	public void clear(){
		
		mTagDatas.clear();
		
		notifyDataChanged();
	}
	
	
	void setOnDataChangedListener(OnDataChangedListener listener)
	{
		mOnDataChangedListener = listener;
	}

	/**
	 * Positions accumulate across calls, and nothing here removes them.
	 */
	public void setSelectedList(int... poses)
	{
		for(int pos : poses)
		{
			mCheckedPosList.add(pos);
		}

		notifyDataChanged();
	}

	/**
	 * Returns the live set rather than a copy, so callers see and share later additions.
	 */
	HashSet<Integer> getPreCheckedList()
	{
		return mCheckedPosList;
	}
	
	public int getCount()
	{
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public void notifyDataChanged()
	{
		mOnDataChangedListener.onChanged();
	}

	public T getItem(int position){
		return mTagDatas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
