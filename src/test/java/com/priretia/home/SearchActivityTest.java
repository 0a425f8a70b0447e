/*
 * Drives the search screen through Robolectric against a local test server, checking its history
 * list, where a search leads and how the screen closes. Screens are opened by ARouter route with
 * optional storeId and shopId extras. TestApp hands back the activity or intent started next, so
 * each search's effect is read from the next recorded start. A search finishes the screen it was
 * typed in, so the tests open a new screen to see the updated history. History is read from the
 * rows the RecyclerView creates after a forced layout.
 */
package com.priretia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.priretia.base.weight.ClearEditText;
import com.priretia.home.activity.SearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void server() {
        // One server is started for the whole class and stopped in stop().
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    // J23 (from the program's start: main screen, 分类 tab, its search bar)
    @Test
    public void theSearchScreenShowsEarlierSearchesNewestFirst() {
        // Reaches the screen the way a user does: logged in, then the main screen, the 分类 tab and
        // its search bar.
        TestApp.login();
        Activity main = TestApp.launch();
        Screens.clickTab(main, 1);
        Screens.click(main, com.pelsania.module_goods.R.id.ll_search_category);
        SearchActivity search = (SearchActivity) TestApp.startNext();
        assertEquals("搜索商品和商家", input(search).getEditText().getHint().toString());
        TestApp.settle();
        // With no history yet, the clear row is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.rl_delete_search).getVisibility());

        // Each search closes its screen, so a fresh one is opened for every keyword.
        search(open(null, null), "牛奶");
        search(open(null, null), "面包");
        SearchActivity again = open(null, null);
        // The newest keyword is listed first, and the clear row shows once there is history.
        assertEquals(Arrays.asList("面包", "牛奶"), history(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_delete_search).getVisibility());
    }

    // J24
    @Test
    public void searchingOpensTheResultsForTheKeywordAndCloses() {
        SearchActivity search = open(null, null);
        search(search, "牛奶");
        // Outside a store the keyword goes to the results screen as the keyword extra, and the
        // search screen finishes.
        Intent results = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.SearchResultActivity", results.getComponent().getClassName());
        assertEquals("牛奶", results.getStringExtra("keyword"));
        assertTrue(search.isFinishing());

        // in a store: that store's goods list, by the keyboard's search key
        SearchActivity inStore = open("st001", "shop01");
        // With a storeId the hint narrows to the store's goods.
        assertEquals("搜索商品", input(inStore).getEditText().getHint().toString());
        input(inStore).getEditText().setText("可乐");
        // The keyboard's search action does the same as the 搜索 button; idle lets the posted work
        // run before the start is read.
        input(inStore).getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idle();
        Intent list = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.GoodsListActivity2", list.getComponent().getClassName());
        assertEquals("可乐", list.getStringExtra("keyword"));
        // The ids the screen was opened with are passed on, so the list stays within that store.
        assertEquals("st001", list.getStringExtra("storeId"));
        assertEquals("shop01", list.getStringExtra("shopId"));

        // a history entry searches again
        SearchActivity third = open("st001", "shop01");
        // Row 0 is the newest entry of this store's history: 可乐 from the search just above.
        row(third, 0).performClick();
        TestApp.idle();
        assertEquals("可乐", TestApp.nextIntent().getStringExtra("keyword"));
        assertTrue(third.isFinishing());
    }

    // J25
    @Test
    public void clearingAsksFirstThenEmptiesTheHistory() {
        search(open(null, null), "牛奶");
        SearchActivity search = open(null, null);
        assertEquals(Arrays.asList("牛奶"), history(search));

        // The delete icon only asks; nothing is cleared until the popup is confirmed.
        Screens.click(search, R.id.iv_delete_search);
        assertTrue(TestApp.texts(search.getWindow().getDecorView()).contains("确定要清空历史吗？"));
        Screens.click(search, R.id.tv_confirm_popup_hint);
        // The list empties at once and the clear row hides again.
        assertEquals(0, history(search).size());
        assertEquals(View.GONE, search.findViewById(R.id.rl_delete_search).getVisibility());
        // A newly opened screen finds no history, so the clearing was stored, not just shown.
        assertEquals(0, history(open(null, null)).size());
    }

    // J26
    @Test
    public void backClosesWithoutSearching() {
        SearchActivity search = open(null, null);
        TestApp.settle();
        // Back finishes the screen and starts nothing, so no intent is recorded.
        Screens.click(search, R.id.iv_back_search);
        assertTrue(search.isFinishing());
        assertNull(TestApp.nextIntent());
    }

    @Test
    public void eachStoreKeepsItsOwnHistory() {
        search(open("st001", "shop01"), "可乐");
        search(open("st002", "shop02"), "雪碧");
        search(open(null, null), "牛奶");
        // History is kept per storeId and shopId pair, and the null pair of the general search has
        // its own.
        assertEquals(Arrays.asList("可乐"), history(open("st001", "shop01")));
        assertEquals(Arrays.asList("雪碧"), history(open("st002", "shop02")));
        assertEquals(Arrays.asList("牛奶"), history(open(null, null)));

        // clearing one store leaves the others
        SearchActivity store = open("st001", "shop01");
        Screens.click(store, R.id.iv_delete_search);
        Screens.click(store, R.id.tv_confirm_popup_hint);
        // Clearing st001 leaves st002's history as it was.
        assertEquals(Arrays.asList("雪碧"), history(open("st002", "shop02")));
    }

    @Test
    public void aRepeatedKeywordMovesToTheTopAndBlanksAreNotKept() {
        search(open(null, null), "a");
        search(open(null, null), "b");
        search(open(null, null), "a");
        // Blank and whitespace-only keywords are not stored, and the repeated a moves to the top
        // instead of appearing twice.
        search(open(null, null), "   ");
        search(open(null, null), "");
        assertEquals(Arrays.asList("a", "b"), history(open(null, null)));
    }

    private static SearchActivity open(String storeId, String shopId) {
        // Null ids open the general search; a storeId and shopId open that store's search with its
        // own history.
        ARouter.getInstance().build("/home/Search").withString("storeId", storeId).withString("shopId", shopId).navigation();
        SearchActivity search = (SearchActivity) TestApp.startNext();
        // The screen is settled before it is returned, so a caller that reads the history sees it
        // after startup.
        TestApp.settle();
        return search;
    }

    private static ClearEditText input(SearchActivity search) {
        return search.findViewById(R.id.et_input_search);
    }

    /** Types the keyword and taps 搜索. */
    private static void search(SearchActivity search, String keyword) {
        input(search).getEditText().setText(keyword);
        Screens.click(search, R.id.tv_search);
    }

    private static View row(SearchActivity search, int position) {
        RecyclerView list = search.findViewById(R.id.recyclerView_search);
        // Measures and lays out at a fixed 1080×1920 so the RecyclerView creates its child rows
        // without a real window; only rows that fit in that height exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /** The history rows as shown. */
    private static List<String> history(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.recyclerView_search);
        // Called only to force the layout; the returned row is not used.
        row(search, 0);
        List<String> shown = new ArrayList<>();
        // Reads the rows in display order; with no history the list has no children and an empty
        // list results.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_search_item)).getText().toString());
        }
        return shown;
    }
}
