/*
 * Shows a demo list in which items slide sideways. A RecyclerView built in code fills a vertical
 * LinearLayout, gets its rows from DemoSlideAdapter, and has a SlideTouchListener watching touches
 * before the list handles them. For each gesture the listener decides, once movement passes the
 * touch slop, whether vertical scrolling or a horizontal slide wins. After a slide wins, it sends
 * each move distance and the final fling speed to the touched row's LeftSlideContainer. Its fields
 * carry this gesture state from one event to the next and are reset when the gesture ends.
 */
package com.meldano.putonghua.main;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldano.putonghua.widget.LeftSlideContainer;

import app.callback.DemoSlideAdapter;
import app.common.ViewBindingActivity;

public class AcyDemo extends ViewBindingActivity {
    public static final int NO_VALUE = 0;

    public AcyDemo() {
        // An item touch helper with no drag or swipe directions; it is never attached.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(recyclerView);
        // The listener is given the activity context so it can read the device's scaled touch
        // slop.
        recyclerView.addOnItemTouchListener(new SlideTouchListener(activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new DemoSlideAdapter(this));
    }

    /**
     * Only rows held by this holder type can slide. Its item view must itself be a
     * LeftSlideContainer, because the constructor casts it.
     */
    public class SlideViewHolder extends RecyclerView.ViewHolder {
        public LeftSlideContainer slideContainer;

        public SlideViewHolder(View itemView) {
            super(itemView);
            slideContainer = (LeftSlideContainer) itemView;
        }
    }

    public class SlideTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Set once a gesture is decided either way, so later moves skip the decision in
         * onInterceptTouchEvent; cleared on up or cancel.
         */
        public boolean intercepting;
        /**
         * The scaled distance in pixels a finger must move before a drag counts as vertical or
         * horizontal.
         */
        public float touchSlop;
        public float downX;
        public float downY;

        /**
         * The row being slid; set on down over a slidable row and cleared when the gesture ends.
         */
        public SlideViewHolder activeHolder;

        /**
         * Obtained when a slide begins and recycled when it ends, so it exists only during a
         * slide.
         */
        public VelocityTracker velocityTracker;

        public SlideTouchListener(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            final int actionMasked = motionEvent.getAction();
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                if (intercepting) {
                    return false;
                }
                // A down over empty space or over a row that is not a SlideViewHolder marks the
                // gesture as decided, so it never becomes a slide.
                View itemView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (itemView != null) {
                    RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(itemView);
                    if (holder instanceof SlideViewHolder) {
                        activeHolder = (SlideViewHolder) holder;
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                    } else {
                        intercepting = true;
                    }
                } else {
                    intercepting = true;
                }
            } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                intercepting = false;
            } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                if (intercepting) {
                    return false;
                }
                // vertical drag: leave it to the list
                if (Math.abs(motionEvent.getY() - downY) > touchSlop) {
                    intercepting = true;
                    return false;
                }
                // horizontal drag: take over and slide the item
                if (Math.abs(motionEvent.getX() - downX) > touchSlop) {
                    intercepting = true;
                    // downX is reset here so the first slide step is measured from where the slide
                    // began, not from the original touch, and the row does not jump by the slop.
                    downX = motionEvent.getX();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                    // Returning true makes RecyclerView send the rest of this gesture to
                    // onTouchEvent instead of scrolling.
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            final int actionMasked = motionEvent.getAction();
            if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                // Velocity is in pixels per 300 ms, so the ±400 thresholds below equal about ±1333
                // px per second.
                velocityTracker.computeCurrentVelocity(300);
                float velocityX = velocityTracker.getXVelocity();
                velocityTracker.recycle();

                // Negative X velocity is a fling to the left. For example, −500 per 300 ms gives
                // finishSlide(false), +500 gives finishSlide(true), and 200 settles the row.
                if (velocityX <= -400F) {
                    activeHolder.slideContainer.finishSlide(false);
                } else if (velocityX >= 400F) {
                    activeHolder.slideContainer.finishSlide(true);
                } else {
                    activeHolder.slideContainer.settle();
                }

                intercepting = false;
                activeHolder = null;
            } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                // every move feeds the tracker, so a fling's speed is known at the end
                velocityTracker.addMovement(motionEvent);
                // diffX is positive when the finger moves left. For example, downX 200 and x 185
                // give slideBy(15).
                float diffX = downX - motionEvent.getX();
                // Steps of 1 px or less are not applied, and downX stays put, so small moves add
                // up until they pass 1 px.
                if (Math.abs(diffX) > 1F) {
                    int distance = (int) (downX - motionEvent.getX());
                    activeHolder.slideContainer.slideBy(distance);
                    downX = motionEvent.getX();
                }
            }

        }

        /**
         * Nothing is done here; the gesture state is cleared only by up or cancel events.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
