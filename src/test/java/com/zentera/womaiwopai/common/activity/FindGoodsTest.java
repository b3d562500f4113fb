/*
 * End-to-end tests of the find-goods flow: the circles pager, the broker strip, the custom-order
 * wizard, its input rules and the picture viewer. Before each test the seeded user logs in, the
 * "customorder" preferences are cleared and the app-wide URL list is emptied. Wizard steps share
 * that list, so pictures from one test would otherwise carry into the next. The wizard is driven
 * step by step. The test clicks each screen's head-bar right button, pops the intent it started
 * through started(), and builds the next screen from that intent, so extras pass along exactly as
 * in the app. Pictures are added through addPicture, which answers the gallery picker with a PNG
 * file that picture() writes.
 */
package com.zentera.womaiwopai.common.activity;

import static com.zentera.womaiwopai.TestServer.logIn;
import static com.zentera.womaiwopai.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.activity.CustomOrder.DescriptionActivity;
import com.zentera.womaiwopai.common.activity.CustomOrder.ImageShowActivity;
import com.zentera.womaiwopai.common.activity.CustomOrder.InputPriceActivity;
import com.zentera.womaiwopai.common.activity.CustomOrder.SelectCircleActivity;
import com.zentera.womaiwopai.common.activity.CustomOrder.UploadPictureActivity;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.vo.NeedListVo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Find goods against the server stand-in: circles and brokers, the custom-order wizard (a need
 * made through it shows in my needs and its detail), its rules, and the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class FindGoodsTest {
    /**
     * The rule creates a fresh folder per test and deletes it afterwards, together with the PNG
     * files written into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        assertTrue(logIn("13800000000", "123456"));
        SharedPreferencesManager.clearSharedPreferencesItem("customorder");
        WomaiwopaiApp.getApp().getUrlList().clear();
    }

    @Test
    public void circlesBrokersAndTheCirclesNeeds() throws Exception {
        // visible() attaches the window so the views are laid out. The strip's child count below
        // counts laid-out views.
        FIndGoodsActivity find = Robolectric.buildActivity(FIndGoodsActivity.class).setup().visible().get();
        ViewPager pager = (ViewPager) find.findViewById(R.id.pager);
        // The pager adapter is set only after the circles load, so both its presence and its page
        // count are polled.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals("书画", pager.getAdapter().getPageTitle(0));
        assertEquals("书法定制", pager.getAdapter().getPageTitle(1));

        TextView count = (TextView) find.findViewById(R.id.business_count);
        // getText() returns a CharSequence, so contentEquals compares its text.
        assertTrue(waitFor(() -> "2位为您服务的经济人".contentEquals(count.getText())));
        AdapterView<?> strip = (AdapterView<?>) find.findViewById(R.id.findgoods_horizontal);
        assertTrue(waitFor(() -> strip.getChildCount() == 2));
        assertEquals("墨香画廊", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());

        // the first circle's page lists the needs tagged with it, newest first
        ListView needs = ((PullToRefreshListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0))
                .getView()).getRefreshableView();
        // instantiateItem returns the page-0 fragment, and its root view is the pull-to-refresh
        // list. The frequency check below asserts that the need appears exactly once.
        assertTrue(waitFor(() -> needs.getAdapter() != null && contents(needs).contains("四尺，挂客厅")));
        assertEquals(1, Collections.frequency(contents(needs), "四尺，挂客厅"));

        // The main button opens the wizard's first step. The head-bar button opens the user's own
        // needs.
        find.findViewById(R.id.btn_zhaohuo).performClick();
        assertEquals(DescriptionActivity.class.getName(), started(find).getComponent().getClassName());
        find.findViewById(R.id.headbar_right_button).performClick();
        assertEquals(UserNeedListActivity.class.getName(), started(find).getComponent().getClassName());
    }

    @Test
    public void aNeedMadeThroughTheWizardShowsInMyNeedsAndItsDetail() throws Exception {
        // The nanoTime suffix makes the content unique, so the new need can be found among needs
        // created by earlier runs.
        String content = "想要一把紫砂壶 " + System.nanoTime();
        DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        ((EditText) description.findViewById(R.id.custom_order_et)).setText(content);
        description.findViewById(R.id.headbar_right_button).performClick();

        UploadPictureActivity upload = Robolectric.buildActivity(UploadPictureActivity.class, started(description)).setup().get();
        addPicture(upload);
        upload.findViewById(R.id.headbar_right_button).performClick();
        Intent priceStep = started(upload);
        // After one picture, the price step receives "key" "1", and the shared URL list holds
        // exactly one entry.
        assertEquals("1", priceStep.getStringExtra("key"));
        assertEquals(1, WomaiwopaiApp.getApp().getUrlList().size());

        InputPriceActivity price = Robolectric.buildActivity(InputPriceActivity.class, priceStep).setup().get();
        ((EditText) price.findViewById(R.id.variable_price)).setText("2000");
        price.findViewById(R.id.headbar_right_button).performClick();
        Intent circleStep = started(price);
        assertEquals(SelectCircleActivity.class.getName(), circleStep.getComponent().getClassName());

        SelectCircleActivity circle = Robolectric.buildActivity(SelectCircleActivity.class, circleStep).setup().visible().get();
        ListView circles = (ListView) circle.findViewById(R.id.select_circle_list);
        assertTrue(waitFor(() -> circles.getAdapter() != null && circles.getAdapter().getCount() == 2));
        // The view is null and position 1 with id 1 picks the second of the two circles.
        circles.performItemClick(null, 1, 1);
        circle.findViewById(R.id.headbar_right_button).performClick();
        Intent mine = started(circle);
        assertEquals(UserNeedListActivity.class.getName(), mine.getComponent().getClassName());
        // Submitting closes the circle step, shows the confirmation toast and empties the shared
        // URL list.
        assertTrue(circle.isFinishing());
        assertEquals("需求已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(WomaiwopaiApp.getApp().getUrlList().isEmpty());

        UserNeedListActivity list = Robolectric.buildActivity(UserNeedListActivity.class, mine).setup().visible().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrf_listview)).getRefreshableView();
        assertTrue(waitFor(() -> rows.getAdapter() != null && contents(rows).contains(content)));
        // The row's index serves as both position and id for the item click.
        int position = contents(rows).indexOf(content);
        rows.performItemClick(null, position, position);
        Intent detail = started(list);
        assertEquals(((NeedListVo) rows.getItemAtPosition(position)).getNeedid(), detail.getStringExtra("needid"));

        NeedListDetailActivity shown = Robolectric.buildActivity(NeedListDetailActivity.class, detail).setup().get();
        TextView detailContent = (TextView) shown.findViewById(R.id.need_detail_content);
        assertTrue(waitFor(() -> content.contentEquals(detailContent.getText())));
        assertEquals("期望价格¥ 2000", ((TextView) shown.findViewById(R.id.tv_exp_price)).getText().toString());
        // The picture container holds one child, and one picture was added in this test.
        assertEquals(1, ((ViewGroup) shown.findViewById(R.id.ll_continer)).getChildCount());

        // leaving my needs closes the wizard's steps
        list.onBackPressed();
        // Backing out of the need list must also finish the description, upload and price steps.
        assertTrue(description.isFinishing() && upload.isFinishing() && price.isFinishing());
    }

    @Test
    public void anEmptyDescriptionAndAMissingCircleAreRefusedAndThreePicturesAtMost() throws Exception {
        DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        // With no text entered, submit shows a toast and starts nothing.
        description.findViewById(R.id.headbar_right_button).performClick();
        assertEquals("请多描述几个字吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(description).getNextStartedActivity());

        UploadPictureActivity upload = Robolectric.buildActivity(UploadPictureActivity.class).setup().get();
        View add = upload.findViewById(R.id.add_btn);
        ViewGroup thumbs = (ViewGroup) upload.findViewById(R.id.take_photo_list_view);
        addPicture(upload);
        addPicture(upload);
        // After two pictures the add button is still shown. The third picture hides it, because
        // three is the limit. Deleting the middle one leaves two and shows the button again.
        assertEquals(View.VISIBLE, add.getVisibility());
        addPicture(upload);
        assertEquals(3, thumbs.getChildCount());
        assertEquals(View.GONE, add.getVisibility());
        thumbs.getChildAt(1).findViewById(R.id.dele_iv).performClick();
        assertEquals(2, thumbs.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());

        SelectCircleActivity circle = Robolectric.buildActivity(SelectCircleActivity.class).setup().get();
        ListView circles = (ListView) circle.findViewById(R.id.select_circle_list);
        assertTrue(waitFor(() -> circles.getAdapter() != null));
        // Submitting with no circle selected is refused with a toast.
        circle.findViewById(R.id.headbar_right_button).performClick();
        assertEquals("请选择圈子", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(circle).getNextStartedActivity());
    }

    @Test
    public void aPictureShowsFullAndATapClosesIt() throws Exception {
        // The viewer takes a file path in the "imgPath" extra.
        Intent intent = new Intent().putExtra("imgPath", picture().getPath());
        Activity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        View image = viewer.findViewById(R.id.show_view);
        assertNotNull(((ImageView) image).getDrawable());
        // A DOWN at time 0 and an UP at 50 ms, both at (10, 10), make a tap that closes the
        // viewer.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(viewer.isFinishing());

        // Started without an "imgPath" extra, the viewer finishes immediately.
        assertTrue(Robolectric.buildActivity(ImageShowActivity.class).setup().get().isFinishing());
    }

    /** Adds a picture through the upload step's gallery button, answered by the host's picker. */
    private void addPicture(UploadPictureActivity upload) throws Exception {
        upload.findViewById(R.id.add_btn).performClick();
        upload.findViewById(R.id.ll_xiangce).performClick();
        // This pops the picker launch from the for-result records, and the assert checks that it
        // is a gallery pick.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // This drains the same launch from the plain started-activity queue. Without it, a later
        // started() call would return the picker instead of the wizard's next step.
        shadowOf(upload).getNextStartedActivity();
        // The picker's answer is delivered to the activity as RESULT_OK, with the image's file URI
        // as data.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
    }

    private File picture() throws Exception {
        File file = folder.newFile();
        // The image is a real 40×30 RGB PNG, so code that decodes it gets a valid bitmap.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the popped intent while waitFor polls for it.
        assertTrue(waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The need contents of the list's rows. */
    private static List<String> contents(ListView list) {
        List<String> contents = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Items of any other type are skipped, so only need rows contribute their content.
            if (item instanceof NeedListVo) {
                contents.add(((NeedListVo) item).getContent());
            }
        }
        return contents;
    }
}
