/*
 * Binds the rich-text items to list rows and turns row taps into item actions. Every clickable
 * view in a row is tagged with its position, and onClick reads that tag to forward the index to
 * OnRichTextEditOptionListener, insert an empty item below, or delete the row. Inserts and deletes
 * animate the row height through HeightUpdater. An insert sets isShowAddMove and addItemIndex so
 * the next getView for that position grows the row from 1 pixel. A delete shrinks the visible row
 * to 1 pixel and only then removes the item. setAbsListView must be called before a delete, and a
 * listener must be set before image, text or move taps.
 */
package com.zentera.womaiwopai.richtexteditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.zentera.uicomponent.utils.ImageLoaderUtils;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.richtexteditor.model.RichTextItemVo;

import java.util.ArrayList;

public class RichTextEditAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Held by reference, not copied; the activity reads and changes this same list through
     * getArrayList.
     */
    private ArrayList<RichTextItemVo> mArrayList;
    private Context mContext;

    private AbsListView mListView;
    private OnRichTextEditOptionListener mListener;

    public RichTextEditAdapter(Context mContext, ArrayList<RichTextItemVo> arrayList) {
        this.mContext = mContext;
        this.mArrayList = arrayList;
    }
    
    /**
     * A null list is replaced with an empty one, so this setter cannot leave the adapter without a
     * list.
     */
    public void setArrayList(ArrayList<RichTextItemVo> list){
        if(list == null){
            this.mArrayList = new ArrayList<>();
        }else{
            this.mArrayList = list;
        }
        this.notifyDataSetChanged();
    }

    public void setOnRichTextEditOptionListener(OnRichTextEditOptionListener listener) {
        this.mListener = listener;
    }

    public void setAbsListView(@NonNull AbsListView absListView) {
        this.mListView = absListView;
    }

    public ArrayList<RichTextItemVo> getArrayList(){
        return this.mArrayList;
    }


    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            // Rows are inflated only when no recycled view is offered; the Holder stored as the
            // tag saves the findViewById lookups on reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rich_text_edit_item, parent, false);
            holder = new Holder();
            holder.contentText = (TextView) convertView.findViewById(R.id.rich_edit_content);
            holder.image = (ImageView) convertView.findViewById(R.id.rich_edit_img);
            holder.changeUp = (ImageView) convertView.findViewById(R.id.rich_edit_change_up);
            holder.changeDown = (ImageView) convertView.findViewById(R.id.rich_edit_change_down);
            holder.addItem = (ImageView) convertView.findViewById(R.id.rich_edit_add);
            holder.deleteItem = (FrameLayout) convertView.findViewById(R.id.rich_edit_delete);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }

        RichTextItemVo item = mArrayList.get(position);
        holder.contentText.setText(item.getText());
        // A row with a local path shows that file as a thumbnail; any other row, including one
        // with only a remote URL, shows the default add-picture image.
        if(!TextUtils.isEmpty(item.getLocalUri())){
            ImageLoaderUtils.displaySmallImage("file://" + item.getLocalUri(), holder.image);
        }else{
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.add_pic_default));
        }

        // Listeners and tags are set on every bind because recycled views move between positions;
        // onClick relies on each tag holding the row's current position.
        holder.changeUp.setOnClickListener(this);
        holder.changeUp.setTag(position);
        holder.changeDown.setOnClickListener(this);
        holder.changeDown.setTag(position);
        holder.addItem.setOnClickListener(this);
        holder.addItem.setTag(position);
        holder.deleteItem.setOnClickListener(this);
        holder.deleteItem.setTag(position);
        
        holder.contentText.setOnClickListener(this);
        holder.contentText.setTag(position);
        holder.image.setOnClickListener(this);
        holder.image.setTag(position);

        // Only the row just inserted is animated, and only once: the flag is cleared on the first
        // matching bind, so later rebinds of that position draw at full size. The row is measured
        // for its natural height and then grown from 1 pixel to it.
        if (isShowAddMove && addItemIndex == position) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            convertView.measure(widthMeasureSpec, heightMeasureSpec);
            int originalHeight = convertView.getMeasuredHeight();
            ValueAnimator heightAnimator = ValueAnimator.ofInt(1, originalHeight);
            heightAnimator.addUpdateListener(new HeightUpdater(convertView));
            heightAnimator.start();
            isShowAddMove = false;
        }

        return convertView;
    }


    /**
     * Set by the row add button and by addEmptyListItem to the index of the inserted item.
     */
    private int addItemIndex;
    /**
     * Set together with addItemIndex by an insert and cleared by the getView that starts the grow
     * animation.
     */
    private boolean isShowAddMove = false;

    /**
     * 添加一个Item
     *
     * @param addItemIndex
     */
    public void addEmptyListItem(int addItemIndex) {
        isShowAddMove = true;
        this.addItemIndex = addItemIndex;
        mArrayList.add(addItemIndex, new RichTextItemVo());
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rich_edit_delete:
                // The tag is an adapter position, so subtracting the first visible position gives
                // the row's child index inside the list view.
                deleteItemView(mListView.getChildAt((Integer)v.getTag() - mListView.getFirstVisiblePosition()), (Integer)v.getTag());
                break;
            case R.id.rich_edit_img:
                mListener.onImageClick((Integer)v.getTag());
                break;
            case R.id.rich_edit_content:
                mListener.onChangeText((Integer)v.getTag());
                break;
            case R.id.rich_edit_change_up:
                mListener.onChangeToUp((Integer)v.getTag());
                break;
            case R.id.rich_edit_change_down:
                mListener.onChangeToDown((Integer)v.getTag());
                break;
            case R.id.rich_edit_add:
                isShowAddMove = true;
                // Inserts directly below the tapped row: a tap on row 3 adds an empty item at 4
                // and animates row 4.
                addItemIndex = (Integer)v.getTag() + 1;
                mArrayList.add(addItemIndex, new RichTextItemVo());
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shrinks the row first and removes the item only in onAnimationEnd; nothing happens when no
     * row view was found. The size check skips removal if the list has become too short to hold
     * index.
     */
    private void deleteItemView(final View view, final int index) {
        if (view != null) {
            final int originalHeight = view.getMeasuredHeight();
            ValueAnimator heightAnimator = ValueAnimator.ofInt(originalHeight, 1);
            heightAnimator.addUpdateListener(new HeightUpdater(view));
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mArrayList.size() > index) {
                        mArrayList.remove(index);
                    }
                    // The height is restored because this view will be recycled for another row,
                    // which would otherwise be drawn 1 pixel tall.
                    view.getLayoutParams().height = originalHeight;
                    view.requestLayout();
                    notifyDataSetChanged();
                }
            });
            heightAnimator.start();
        }
    }
    
    class Holder{
        public TextView contentText;
        public ImageView image;
        public ImageView changeUp;
        public ImageView changeDown;
        public ImageView addItem;
        public FrameLayout deleteItem;
    }

    /**
     * Applies each animated integer as the view's layout height, driving both the grow on insert
     * and the shrink on delete.
     */
    private static class HeightUpdater implements ValueAnimator.AnimatorUpdateListener {
        private final View mView;

        HeightUpdater(View v) {
            mView = v;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ViewGroup.LayoutParams lp = mView.getLayoutParams();
            lp.height = (Integer) animation.getAnimatedValue();
            mView.setLayoutParams(lp);
        }
    }

    /**
     * Implemented by the hosting screen; each method receives the tapped item's adapter position.
     */
    public interface OnRichTextEditOptionListener{
        public void onChangeToUp(int index);
        public void onChangeToDown(int index);
        public void onChangeText(int index);
        public void onImageClick(int index);
    }
}
