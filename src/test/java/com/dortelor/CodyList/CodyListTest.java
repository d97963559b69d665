package com.dortelor.CodyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodyListTest extends ScreenTestBase {

    @Test
    public void explore() throws Exception {
        logInSeedUser();
        CodyListActivity list = start(CodyListActivity.class);
        RecyclerView rv = list.findViewById(R.id.codi_list);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        System.out.println("rows " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        View row = rv.getLayoutManager().findViewByPosition(0);
        System.out.println("name " + ((TextView) row.findViewById(R.id.ky_txt_name)).getText()
            + " likes " + ((TextView) row.findViewById(R.id.ky_txt_like_cnt)).getText());
        row.findViewById(R.id.ky_img_like).performClick();
        idle(500);
        System.out.println(" likes " + ((TextView) row.findViewById(R.id.ky_txt_like_cnt)).getText());
        System.out.println(BackendServer.state().get("codi_likes"));
    }
}
