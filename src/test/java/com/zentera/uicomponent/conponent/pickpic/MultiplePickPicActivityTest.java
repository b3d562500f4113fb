/*
 * Checks that the multiple-picture picker, started with maxNum 2, stops accepting picks after two.
 * It returns the chosen pictures in tap order as a serializable list under the "result" extra. The
 * nested provider is registered under the MediaStore authority before the activity is built, so
 * the picker's image query reads its three fixed rows. The test then taps all three grid items and
 * the header's right button, and reads the result that Robolectric recorded for the activity.
 */
package com.zentera.uicomponent.conponent.pickpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zentera.uicomponent.R;
import com.zentera.uicomponent.conponent.pickpic.activity.MultiplePickPicActivity;
import com.zentera.uicomponent.conponent.pickpic.bean.ImageVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiplePickPicActivityTest {

    /** The phone's image store: three pictures, newest first. */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column, holding file paths, is offered. Projection, selection and sort
            // order are ignored, so the row order here is the order the picker receives.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/c.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void picksAtMostMaxNumAndReturnsThemUnderResult() {
        // Has to come before the activity is built, so that a query made during setup finds this
        // provider.
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
        Intent intent = new Intent().putExtra("maxNum", 2);
        Activity activity = Robolectric.buildActivity(MultiplePickPicActivity.class, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.multiple_pick_pic_grid);
        for (int i = 0; i < 3; i++) {
            // Each position gets a freshly made item view and its image is clicked. The third
            // click, for position 2, would exceed maxNum 2.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_image).performClick();
        }
        activity.findViewById(R.id.headbar_right_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Unchecked cast: the extra is read as Serializable and is expected to be an ArrayList of
        // ImageVo.
        ArrayList<ImageVo> result = (ArrayList<ImageVo>) shadowOf(activity).getResultIntent().getSerializableExtra("result");
        assertEquals(2, result.size());
        // The result follows the tap order: c.jpg and b.jpg from the first two rows. a.jpg, the
        // third tap, is not among them.
        assertEquals("/sdcard/DCIM/c.jpg", result.get(0).getLocalUri());
        assertEquals("/sdcard/DCIM/b.jpg", result.get(1).getLocalUri());
    }
}
