package com.meldano.putonghua.main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.SYMDetail;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    @Test
    public void tabs() throws Exception {
        TestSupport.server();
        Practice.login(TestSupport.server());
        AcySYMDetail lesson = Practice.open("putonghua://special/detail?id=101&type=10");
        SYMDetail detail = lesson.binding.symDetail;
        TestSupport.await(() -> detail.syllableHolder != null);
        System.out.println("pager " + detail.viewPager.getWidth() + "x" + detail.viewPager.getHeight() + " items=" + detail.pagerAdapter.getItemCount() + " cur=" + detail.viewPager.getCurrentItem() + " tabsel=" + detail.tabBar.tabs.get(0).selected + "/" + detail.tabBar.tabs.get(1).selected + " listener=" + detail.tabBar.listener);
        detail.tabBar.tabs.get(1).root.performClick();
        System.out.println("after click cur=" + detail.viewPager.getCurrentItem() + " tabIndex=" + detail.tabIndex + " tabsel=" + detail.tabBar.tabs.get(1).selected);
        Practice.play(1000); System.out.println("holder " + detail.wordHolder);
        System.out.println("after play cur=" + detail.viewPager.getCurrentItem() + " tabIndex=" + detail.tabIndex);
    }
}
