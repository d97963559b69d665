/*
 * Walks from My page to the brand list and on to one brand's detail and one of its items. The list
 * shows three brands and re-sorts alphabetically, which makes a given brand the third cell. A tap
 * on a cell passes that brand's index as a string. The detail then shows the brand header, its
 * embedded video and an item grid whose first row is a header.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.ItemDetail;
import com.dortelor.My.MyPage.MyPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandTest extends ScreenTestBase {

    @Test
    public void brandListSortsAndABrandShowsItsDetailAndItems() {
        start(MyPageActivity.class).findViewById(R.id.rel_brandList).performClick();
        BrandList list = start(BrandList.class, waitForStarted(BrandList.class));
        GridView brands = list.findViewById(R.id.gv_brandList);
        // Waiting on the child count rather than the adapter makes sure the cells are laid out
        // before their text is read.
        waitUntil(() -> brands.getChildCount() == 3);
        assertEquals("3", text(list, R.id.result_cnt));
        assertEquals("MAPS STUDIO", text(brands.getChildAt(0), R.id.brandName));
        // A brand with no info shows the fallback text in its cell.
        assertEquals("브랜드 정보가 없습니다.", text(brands.getChildAt(2), R.id.brandInfo));
        list.findViewById(R.id.alphabet_sort).performClick();
        waitUntil(() -> brands.getChildCount() == 3 && text(brands.getChildAt(2), R.id.brandName).equals("URBAN LINE"));

        prefs().edit().putBoolean("alarm_video", false).commit();
        // performItemClick takes the view, position and id; both are 2 for the third cell.
        brands.performItemClick(brands.getChildAt(2), 2, 2);
        Intent brand = waitForStarted(BrandDetail.class);
        assertEquals("2", brand.getStringExtra("brand_idx"));
        BrandDetail detail = start(BrandDetail.class, brand);
        GridView items = detail.findViewById(R.id.GRID_BRAND_DETAIL_ITEM);
        // More than two entries are needed, because the first two positions belong to the header
        // row.
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() > 2);
        assertEquals("URBAN LINE", text(detail, R.id.TXT_BRAND_HEADER_NAME));
        WebView video = detail.findViewById(R.id.img_video);
        // The video again comes as HTML data, carrying the brand's embed id.
        assertTrue(shadowOf(video).getLastLoadData().data.contains("embed/brandfilm02?&playsinline=1\" frameborder=\"0\""));
        idle(100);
        // the grid's first row is the header (2 columns): position 2 is the newest item of the brand
        assertEquals("79000원", text(items.getChildAt(2), R.id.TXT_GRID_ITEM_SALE_AFTER));
        items.performItemClick(items.getChildAt(2), 2, 2);
        // The cell at position 2 opens item 7.
        assertEquals(7, waitForStarted(ItemDetail.class).getIntExtra("item_idx", 0));
    }
}
