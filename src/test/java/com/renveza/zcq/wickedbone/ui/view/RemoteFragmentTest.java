/*
 * Robolectric tests of the remote screen in HomeActivity, run against a bound TestHost. Each test
 * presses the direction rocker with made-up touch events and lets time pass with TestHost.run. It
 * then checks the app's last written frame, from HomeActivityTest.written(), against bytes built
 * with Bone.frame. One test checks the frames sent while the rocker is held and after it is let
 * go, and the frames sent by grid clicks. The other checks that a not-ready status blocks both the
 * rocker and the grid.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.TestHost;
import com.renveza.zcq.wickedbone.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renveza.zcq.wickedbone.bone.Bone.frame;
import static com.renveza.zcq.wickedbone.ui.activity.HomeActivityTest.open;
import static com.renveza.zcq.wickedbone.ui.activity.HomeActivityTest.prompt;
import static com.renveza.zcq.wickedbone.ui.activity.HomeActivityTest.written;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RemoteFragmentTest {

    /**
     * Sends the event through dispatchTouchEvent, so the rocker's own touch handling receives it.
     * The down time is 0, the event time is now, and there is no meta state.
     */
    private static void touch(View rocker, int action, float x, float y) {
        rocker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void rockerSendsDirectionFramesWhileHeldAndTheGridSendsActions() {
        HomeActivity home = open(TestHost.startBound());
        View rocker = home.findViewById(R.id.direction_control);
        // The width is also used for the height, so these presses assume a square rocker. (size/2,
        // size) is the middle of the bottom edge, and (size, size/2) is the middle of the right
        // edge.
        float size = rocker.getWidth();
        // Pulled fully down, the first reading: forward/backward (2), speed 100, angle 180 / 1.5.
        touch(rocker, MotionEvent.ACTION_DOWN, size / 2, size);
        TestHost.run(30);
        assertArrayEquals(frame(1, 2, 100, 0, 0, 120), written());
        // A held rocker writes equal bytes again, so assertNotSame, which compares objects rather
        // than contents, is what shows that a second write happened.
        byte[] first = written();
        TestHost.run(60);
        assertNotSame(first, written());
        // Dragged to the middle of the right edge at full speed. By the same division by 1.5, the
        // last byte is 60 for an angle of 90.
        touch(rocker, MotionEvent.ACTION_MOVE, size, size / 2);
        TestHost.run(60);
        assertArrayEquals(frame(1, 1, 100, 1, 0, 60), written());
        // Letting go writes a stop frame: type 1 with 3, then zero speed and zeros.
        touch(rocker, MotionEvent.ACTION_UP, size, size / 2);
        TestHost.run(60);
        assertArrayEquals(frame(1, 3, 0, 0, 0, 0), written());
        // After the release the writes stop: the array held after 200 is still the same object 600
        // later.
        TestHost.run(200);
        byte[] last = written();
        TestHost.run(600);
        assertSame(last, written());

        GridView grid = home.findViewById(R.id.remote_menu);
        // A click at position 0 writes type 2 with 15. The long click is called straight on the
        // listener, at position 8, and writes type 2 with 2.
        grid.performItemClick(null, 0, 0);
        assertArrayEquals(frame(2, 15), written());
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 8, 8);
        assertArrayEquals(frame(2, 2), written());
    }

    @Test
    public void notReadyBlocksTheRockerAndTheGrid() {
        HomeActivity home = open(TestHost.startBound());
        // A ready_status of 1 means not ready, as in Bone.sendReadyStatus. Here it is put into the
        // preferences directly rather than sent by the bone.
        PrefsHelper.putInt("ready_status", 1);
        // Taken after setup, so frames written while the screen opened are not counted. The final
        // assertSame then shows that neither the rocker nor either grid click wrote anything.
        byte[] before = written();
        View rocker = home.findViewById(R.id.direction_control);
        touch(rocker, MotionEvent.ACTION_DOWN, rocker.getWidth() / 2f, rocker.getHeight());
        TestHost.run(200);
        assertEquals(home.getString(R.string.the_bone_is_not_ready), prompt());
        GridView grid = home.findViewById(R.id.remote_menu);
        grid.performItemClick(null, 1, 1);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        TestHost.run(200);
        assertSame(before, written());
        PrefsHelper.putInt("ready_status", 0);
    }
}
