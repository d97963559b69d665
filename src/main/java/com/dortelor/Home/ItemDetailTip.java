/*
 * Shows the size-measuring guide screen, opened from ItemInfoFragment, which closes when its exit
 * button is tapped and returns to the screen below it.
 */
package com.dortelor.Home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dortelor.R;

public class ItemDetailTip extends Activity {

    ImageButton img_x;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_tip);

        // The exit button only finishes this activity and sends back no result.
        img_x = (ImageButton)findViewById(R.id.BTN_ACTIOINBAR_EXIT);

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
