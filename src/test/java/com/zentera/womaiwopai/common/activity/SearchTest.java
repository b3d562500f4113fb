/*
 * Drives the search screen under Robolectric: each test starts with the stored keyword history
 * cleared, types into the search box, presses the keyboard's search key and reads whichever
 * fragment fills the container, history or results. The helpers share the screen field and run the
 * main looper after each step so fragment swaps and posted work finish; results that need a server
 * reply are awaited through TestServer.waitFor. The results grid keeps a head item ahead of the
 * goods, so goods start at child 1.
 */
package com.zentera.womaiwopai.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obsadex.frame.view.widget.pullrecycleview.PullRecycler;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.fragment.SearchHistoryFragment;
import com.zentera.womaiwopai.common.fragment.SearchResultListFragment;
import com.zentera.womaiwopai.common.model.SearchHistoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Search, from its screen against the stand-in server: results (author head and sales grid),
 * the author "more" list, the kept history, and the rules of each. The stand-in's goods by
 * 林清远 are 1001 and 1002 (1002 with an activity price); 山水 matches both and no author.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Built again before each test; every helper reads its views from it.
     */
    private SearchHistoryActivity screen;

    @Before
    public void open() {
        // Clears the stored keywords so each test starts with no history, which the history test's
        // counts rely on.
        SearchHistoryManager.getInstance().clearSharedPreference("search_history");
        screen = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        // Runs pending main-looper work so the first fragment is in place before any typing.
        idle();
    }

    @Test
    public void aKeywordTheGoodsMatchShowsItsAuthorAndGoodsWhichOpenTheirPages() throws Exception {
        // The first grid item is the author head, with its second click area hidden and its works
        // block shown.
        final RecyclerView grid = search("林清远");
        View head = grid.getChildAt(0);
        assertEquals("林清远", text(head, R.id.masonry_item_title));
        assertEquals(View.GONE, head.findViewById(R.id.linear_click_2).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.result_zuoping).getVisibility());
        assertEquals("林清远 四尺整张 山水", text(grid.getChildAt(1), R.id.masonry_item_title));
        // Goods without an activity price hide the cost price, while the second goods shows its
        // original price.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.masonry_item_cost_price).getVisibility());
        assertEquals("原价¥2380", text(grid.getChildAt(2), R.id.masonry_item_cost_price));

        // A goods click opens GoodsWebViewActivity with the page address under "value".
        grid.getChildAt(1).performClick();
        Intent goods = nextStarted();
        assertEquals(GoodsWebViewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("http://auction.shop.example/item/1001.html", goods.getStringExtra("value"));
    }

    @Test
    public void theAuthorsMoreListShowsThemAndOpensTheirPage() throws Exception {
        RecyclerView grid = search("周墨");
        // The head's find-more button opens the author list screen, which is then built from the
        // captured intent.
        grid.getChildAt(0).findViewById(R.id.find_more_person).performClick();
        Intent more = nextStarted();
        assertEquals(SearchResultListChildActivity.class.getName(), more.getComponent().getClassName());

        SearchResultListChildActivity list = Robolectric.buildActivity(SearchResultListChildActivity.class, more).setup().get();
        idle();
        RecyclerView authors = (RecyclerView) list.findViewById(R.id.search_result_list_person);
        // The keyword matches exactly one author, shown with name and description; clicking that
        // row opens the author's detail page.
        assertEquals(1, authors.getAdapter().getItemCount());
        assertEquals("周墨", text(authors.getChildAt(0), R.id.guanzhu_list_item_name));
        assertEquals("书法家", text(authors.getChildAt(0), R.id.guanzhu_list_item_desc));
        authors.getChildAt(0).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals("http://auction.example/author/detail/a2", page.getStringExtra("value"));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheNoDataTip() throws Exception {
        type("青花瓷");
        pressSearch();
        // The tip belongs to the results fragment and turns visible once the empty reply arrives.
        final View tip = result().getView().findViewById(R.id.search_list_no_data_layout);
        assertTrue(TestServer.waitFor(() -> tip.getVisibility() == View.VISIBLE));
        // With no goods the grid holds only its head item.
        assertEquals(1, grid().getAdapter().getItemCount());
    }

    @Test
    public void theHistoryListsKeywordsNewestFirstOnceEachAndClearsAfterTheConfirm() throws Exception {
        // Searching a keyword again keeps a single entry and moves it to the front, so three
        // searches leave two entries, newest first.
        search("山水");
        search("林清远");
        search("山水");
        // Emptying the box brings the history fragment back.
        type("");
        ListView history = (ListView) history().getView().findViewById(R.id.search_history_list);
        assertEquals(2, history.getCount());
        assertEquals("山水", history.getItemAtPosition(0));
        assertEquals("林清远", history.getItemAtPosition(1));

        // picking one searches it again
        history.performItemClick(history.getChildAt(1), 1, 1);
        idle();
        // The picked keyword is written back into the box and handed to the results fragment under
        // "value".
        assertEquals("林清远", edit().getText().toString());
        assertEquals("林清远", result().getArguments().getString("value"));

        type("");
        history = (ListView) history().getView().findViewById(R.id.search_history_list);
        // The clear button only asks first: both entries stay until the dialog's positive button
        // is pressed.
        history().getView().findViewById(R.id.search_history_clear).performClick();
        assertEquals(2, history.getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nomal_positive_button).performClick();
        assertEquals(0, history.getCount());
        // Clearing also empties the stored array, not just the list.
        assertArrayEquals(new String[0], SearchHistoryManager.getInstance().getSharedPreference("search_history"));
    }

    @Test
    public void anEmptyKeywordSearchesNothingAndKeepsNoHistory() {
        type("");
        pressSearch();
        // An empty keyword leaves the history fragment in place and stores nothing.
        assertTrue(current() instanceof SearchHistoryFragment);
        assertArrayEquals(new String[0], SearchHistoryManager.getInstance().getSharedPreference("search_history"));
    }

    @Test
    public void loadingMorePastTheLastPageAddsNothing() throws Exception {
        final RecyclerView grid = search("山水");
        // the head (no author here) and the two goods
        assertEquals(3, grid.getAdapter().getItemCount());
        // Set when the adapter reports a data change, showing the page-2 reply was handled.
        final boolean[] changed = new boolean[1];
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });

        // Asks for page 2 directly, as a pull-up would; nothing lies past the first page, so the
        // adapter is notified yet keeps 3 items and no toast appears.
        result().onRefresh(2);
        assertTrue(TestServer.waitFor(() -> changed[0]));
        assertEquals(3, grid.getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
    }

    /** Types the keyword, presses the keyboard's search key and waits for the grid to fill. */
    private RecyclerView search(String keyword) throws Exception {
        type(keyword);
        pressSearch();
        final RecyclerView grid = grid();
        // Ready once the grid holds more than the head and each item has a laid-out child, so rows
        // can be read by child index; a search with no goods never meets this, which is why the
        // no-match test skips this helper.
        assertTrue(TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() == grid.getAdapter().getItemCount()));
        return grid;
    }

    private void type(String keyword) {
        // Robolectric keeps the activity's focused view apart from the views' own focus
        shadowOf(screen).setCurrentFocus(edit());
        // Idling after setting the text lets the screen react to it, e.g. empty text brings the
        // history back.
        edit().setText(keyword);
        idle();
    }

    private void pressSearch() {
        // Sends the search action as the keyboard would; idling then runs the fragment swap it
        // causes.
        edit().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private EditText edit() {
        return (EditText) screen.findViewById(R.id.search_history_edit);
    }

    private Fragment current() {
        // history() and result() cast this, so either fails with a ClassCastException while the
        // other fragment is shown.
        return screen.getSupportFragmentManager().findFragmentById(R.id.search_history_container);
    }

    private SearchHistoryFragment history() {
        return (SearchHistoryFragment) current();
    }

    private SearchResultListFragment result() {
        return (SearchResultListFragment) current();
    }

    private RecyclerView grid() {
        // The grid is the RecyclerView inside the results fragment's PullRecycler.
        return ((PullRecycler) result().getView().findViewById(R.id.search_result_list_person)).getRecyclerView();
    }

    private Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        // Polled because the start may follow a network reply; the array carries the intent out of
        // the lambda.
        assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        return next[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs all work queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
