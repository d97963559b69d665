package com.dortelor.Intro;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Common.DortelorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroStartTest extends ScreenTestBase {

    @Test
    public void launcherIsIntroWithItsSplashImage() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertTrue(app instanceof DortelorApplication);
        IntroActivity intro = start(IntroActivity.class, launch);
        assertTrue(shown(intro.findViewById(R.id.img_intro_2)));
    }
}
