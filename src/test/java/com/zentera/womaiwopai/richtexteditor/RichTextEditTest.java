/*
 * Runs the post editor's row list without any server. Rows are added, given text through the text
 * page, moved, deleted, and filled or cleared through the picture pages. The sub-pages are not run
 * for results. Instead, each intent the editor started for a result is answered with receiveResult
 * and a made-up reply, as Android would on return. After each change, settle steps the main looper
 * and the row animations so the rows are read in their final order.
 */
package com.zentera.womaiwopai.richtexteditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.pickpic.activity.MultiplePickPicActivity;
import com.zentera.uicomponent.conponent.pickpic.bean.ImageVo;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.richtexteditor.activity.PicEditActivity;
import com.zentera.womaiwopai.richtexteditor.activity.RichTextEditActivity;
import com.zentera.womaiwopai.richtexteditor.activity.RichTextEditTextActivity;
import com.zentera.womaiwopai.richtexteditor.model.RichTextItemVo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The post editor: rows are added, edited through the text page and the picture picker, moved and
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextEditTest {
    /**
     * Set by open, which every test calls first; list is the editor's row ListView.
     */
    private RichTextEditActivity editor;
    private ListView list;

    @Test
    public void rowsAddMoveAndDelete() {
        open();
        // A new editor starts with a single row.
        assertEquals(1, list.getAdapter().getCount());
        // The bottom add button appends a row, making two; the add on row 1 then makes three.
        editor.findViewById(R.id.rich_edit_add_item).performClick();
        settle();
        // row reads laid-out child views, so each change must be settled before the next row
        // lookup.
        row(1).findViewById(R.id.rich_edit_add).performClick();
        settle();
        assertEquals(3, list.getAdapter().getCount());

        editText(0, "甲");
        editText(1, "乙");
        editText(2, "丙");
        assertEquals(Arrays.asList("甲", "乙", "丙"), texts());

        // Down on row 0 swaps it with row 1; up on the last row swaps it with the one above,
        // giving 乙 丙 甲.
        row(0).findViewById(R.id.rich_edit_change_down).performClick();
        settle();
        assertEquals(Arrays.asList("乙", "甲", "丙"), texts());
        row(2).findViewById(R.id.rich_edit_change_up).performClick();
        settle();
        assertEquals(Arrays.asList("乙", "丙", "甲"), texts());

        // Deleting the middle row leaves the other two in their order.
        row(1).findViewById(R.id.rich_edit_delete).performClick();
        settle();
        assertEquals(Arrays.asList("乙", "甲"), texts());
    }

    @Test
    public void textPageStartsWithTheRowsTextAndPicturesFillRows() {
        open();
        editText(0, "山水");
        row(0).findViewById(R.id.rich_edit_content).performClick();
        // The text page's intent carries the row's current text, which the page shows in its field
        // once set up.
        Intent textPage = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RichTextEditTextActivity.class.getName(), textPage.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(RichTextEditTextActivity.class, textPage).setup().get();
        assertEquals("山水", ((TextView) page.findViewById(R.id.rich_text_edit_text)).getText().toString());

        // a row without a picture opens the picker; the first picture fills it, the others follow
        row(0).findViewById(R.id.rich_edit_img).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MultiplePickPicActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is opened with a maxNum extra of 16.
        assertEquals(16, picker.intent.getIntExtra("maxNum", 0));
        ArrayList<ImageVo> picked = new ArrayList<ImageVo>();
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            ImageVo vo = new ImageVo();
            vo.setLocalUri(path);
            picked.add(vo);
        }
        // Two pictures come back: a.jpg fills row 0, which keeps its text 山水, and b.jpg makes a
        // new row, so one row becomes two.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result", picked));
        settle();
        List<RichTextItemVo> items = items();
        assertEquals(2, items.size());
        assertEquals("山水", items.get(0).getText());
        assertEquals("/sdcard/a.jpg", items.get(0).getLocalUri());
        assertEquals("/sdcard/b.jpg", items.get(1).getLocalUri());

        // a row with a picture opens the picture page; deleting there clears the row's picture
        row(1).findViewById(R.id.rich_edit_img).performClick();
        Intent picPage = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PicEditActivity.class.getName(), picPage.getComponent().getClassName());
        // The picture page is really set up so that its delete button sets the result passed back
        // below.
        Activity pic = Robolectric.buildActivity(PicEditActivity.class, picPage).setup().get();
        pic.findViewById(R.id.pic_edit_delete).performClick();
        // Whatever result code and intent the picture page set are handed back unchanged.
        shadowOf(editor).receiveResult(picPage, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
        // The picture is cleared to an empty string, not to null.
        assertEquals("", items().get(1).getLocalUri());
    }

    private void open() {
        // visible() attaches the window so the list lays out child rows for row to find.
        editor = Robolectric.buildActivity(RichTextEditActivity.class).setup().visible().get();
        list = (ListView) editor.findViewById(R.id.rich_edit_list);
    }

    /** Edits row index's text through the text page, as the user does. */
    private void editText(int index, String text) {
        row(index).findViewById(R.id.rich_edit_content).performClick();
        Intent page = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The text page is never run; its reply is simulated with the new text under "result".
        shadowOf(editor).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("result", text));
        settle();
    }

    private View row(int index) {
        // Turns an adapter position into a child index; a row that is not laid out gives null.
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /**
     * Reads from the adapter, so rows off screen are included too.
     */
    private List<RichTextItemVo> items() {
        List<RichTextItemVo> items = new ArrayList<RichTextItemVo>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((RichTextItemVo) list.getAdapter().getItem(i));
        }
        return items;
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (RichTextItemVo item : items()) {
            texts.add(item.getText());
        }
        return texts;
    }

    /**
     * Runs the row animations to their end and lays the list out again. The host draws no frames,
     * so the rows' view animations are stepped here as each drawn frame would.
     */
    private void settle() {
        // Twenty 50 ms steps move the clock one second; each step runs due main-thread tasks, then
        // steps any unfinished row animation.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < list.getChildCount(); c++) {
                Animation animation = list.getChildAt(c).getAnimation();
                if (animation != null && !animation.hasEnded()) {
                    // Asking for the transformation at the current time moves the animation on and
                    // lets it end; the Transformation itself is discarded.
                    animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
                }
            }
        }
    }
}
