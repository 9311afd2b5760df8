package com.meldano.putonghua.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.widget.LeftSlideContainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The slide demo: no route starts it, an explicit Intent does. */
@RunWith(RobolectricTestRunner.class)
public class AcyDemoTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** Drags the first row [dx] px to the left over [millis] ms, then lets go. */
    private static LeftSlideContainer drag(RecyclerView list, int dx, long millis) {
        LeftSlideContainer row = (LeftSlideContainer) list.getChildAt(0);
        float y = row.getHeight() / 2f;
        float x = list.getWidth() - 30;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 10, MotionEvent.ACTION_MOVE, x - dx * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x - dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // a frame is drawn: the row's slide animation (200 ms) has run to its end
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        return row;
    }

    /** A short quick flick opens a row fully; the same short drag done slowly springs back. */
    @Test
    public void aFlickOpensARowAndASlowShortDragDoesNot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcyDemo.class);
        AcyDemo demo = Robolectric.buildActivity(AcyDemo.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = demo.findViewById(android.R.id.content);
        RecyclerView list = (RecyclerView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);

        LeftSlideContainer row = drag(list, 40, 1000);
        assertEquals(0, row.getScrollX());

        row = drag(list, 40, 20);
        assertEquals(row.getMaxScroll(), row.getScrollX());
    }
}
