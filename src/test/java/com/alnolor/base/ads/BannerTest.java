/*
 * Robolectric tests of Banner. One writes a real PNG to the cache dir and installs a config whose
 * more_apps entry points its thumbnail at that file. It then checks that the banner adds one image
 * 250 dp tall and opens the store link when clicked. The other checks that a premium purchase
 * leaves the banner empty and not clickable. Settings is wiped before and after each test so
 * stored purchases do not leak between them.
 */
package com.alnolor.base.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alnolor.base.BaseTests;
import com.alnolor.base.R;
import com.alnolor.base.manager.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        BaseTests.clearSettings();
        // setup takes the activity through create, start and resume, so it can start activities
        // and host views.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        BaseTests.clearSettings();
    }

    @Test
    public void localThumbnailFromConfigOpensItsStorePage() throws Exception {
        File png = new File(activity.getCacheDir(), "thumb.png");
        FileOutputStream out = new FileOutputStream(png);
        // A 30 by 25 bitmap is enough for the decoded drawable to be non-null; the size itself is
        // not asserted.
        Bitmap.createBitmap(30, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // network share 100%: only the layout's onlyLocalAds keeps the banner local
        BaseTests.config("{thumnail_config:{random_show_thumbai_hdv:0},more_apps:[{packagename:'com.other.app',"
                + "banner:'/missing.png',thumbai:'" + png.getPath() + "',url_store:'market://details?id=com.other.app'}]}");
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isThumbnail, "true")
                .addAttribute(R.attr.onlyLocalAds, "true")
                .build();
        final Banner banner = new Banner(activity, attrs);
        final boolean[] loaded = {false};
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onLoaded() {
                loaded[0] = true;
            }
        });

        // Loading completes asynchronously, so the test polls until the single child appears;
        // onLoaded must have fired by then.
        assertTrue(BaseTests.await(() -> banner.getChildCount() == 1));
        assertTrue(loaded[0]);
        ImageView image = (ImageView) banner.getChildAt(0);
        assertNotNull(image.getDrawable());
        // The expected height is 250 dp converted to pixels with the test display's density,
        // truncated by the int cast.
        assertEquals((int) (250 * activity.getResources().getDisplayMetrics().density), image.getLayoutParams().height);

        banner.performClick();
        // The intent started by the click is read back from the activity's shadow.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.other.app", opened.getDataString());
    }

    @Test
    public void premiumShowsNothing() {
        BaseTests.config("{thumnail_config:{random_show_thumbai_hdv:100},more_apps:[{thumbai:'/x.png',url_store:'market://x'}]}");
        Settings.setPurchase("upgrade_premium", true);
        // Built from code with false instead of attributes; with the premium purchase set, it adds
        // no child and no click listener.
        Banner banner = new Banner(activity, false);
        assertEquals(0, banner.getChildCount());
        assertFalse(banner.hasOnClickListeners());
    }
}
