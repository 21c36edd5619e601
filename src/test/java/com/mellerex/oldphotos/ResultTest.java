/*
 * Robolectric tests of ResultActivity and of ImageUtil.saveBitmap. result uploads a two-tone JPEG
 * through RepairTest.upload to get real server paths, then opens ResultActivity with them. It
 * checks in turn the drawn compare view, saving to DCIM, the first-time overlay that a second
 * launch no longer shows, the recommended-type grid and the manual-repair link. The main Looper is
 * idled before drawing and before each grid click, so that loads and layout have finished.
 */
package com.mellerex.oldphotos;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mellerex.oldphotos.model.entity.UploadEntity;
import com.mellerex.oldphotos.mvp.ui.activity.ContactActivity;
import com.mellerex.oldphotos.mvp.ui.activity.RepairInfoActivity;
import com.mellerex.oldphotos.mvp.ui.activity.ResultActivity;
import com.mellerex.oldphotos.utils.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResultTest extends AppTestBase {

    /** Both images shown, save to DCIM, the first-time overlay, recommended types and manual repair. */
    @Test
    public void result() throws Exception {
        newUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        UploadEntity up = RepairTest.upload(1, RepairTest.jpeg(320, 240));
        Intent in = intent(ResultActivity.class).putExtra("type", 1).putExtra("old_path", up.getOld_path())
                .putExtra("repair_path", up.getRepair_path()).putExtra("log_id", up.getLog_id());
        ResultActivity a = launch(ResultActivity.class, in);
        ViewGroup images = a.findViewById(R.id.ll_img);
        waitFor(() -> images.getChildCount() > 0);
        // The images load after the compare view is added, so the test idles a second before
        // drawing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View compare = images.getChildAt(0);
        Bitmap shot = Bitmap.createBitmap(compare.getWidth(), compare.getHeight(), Bitmap.Config.ARGB_8888);
        compare.draw(new Canvas(shot));
        // The left side shows the original, grey 90 in its top half; at the same height on the
        // right, the red channel is near 0. 15 is the allowed delta.
        assertEquals(90, Color.red(shot.getPixel(shot.getWidth() / 4, shot.getHeight() / 3)), 15);
        assertEquals(0, Color.red(shot.getPixel(shot.getWidth() * 3 / 4, shot.getHeight() / 3)), 15);

        tap(a.findViewById(R.id.tv_save));
        waitFor(() -> "图片已保存至相册".equals(lastToast()));
        // Only the first file is read, and it must be a JPEG 320 pixels wide like the upload.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/老照片修复馆").listFiles();
        BitmapFactory.Options o = RepairTest.size(new FileInputStream(saved[0]));
        assertEquals("image/jpeg 320", o.outMimeType + " " + o.outWidth);

        View dim = a.findViewById(R.id.view1);
        ViewGroup parent = (ViewGroup) dim.getParent();
        // The hint is found as the sibling directly after view1 in the same parent.
        View hint = parent.getChildAt(parent.indexOfChild(dim) + 1);
        assertEquals(View.VISIBLE, hint.getVisibility());
        tap(hint);
        assertEquals(View.GONE, dim.getVisibility());
        assertEquals(View.GONE, hint.getVisibility());
        // A relaunch with the same intent no longer shows the overlay, so its dismissal outlives
        // the activity.
        ResultActivity again = launch(ResultActivity.class, in);
        assertEquals(View.GONE, again.findViewById(R.id.view1).getVisibility());
        tap(again.findViewById(R.id.iv_return));
        assertTrue(again.isFinishing());

        GridView grid = a.findViewById(R.id.gridview);
        // Position 3 only shows a toast and starts nothing.
        click(grid, 3);
        assertEquals("该功能即将上线", lastToast());
        // Positions 0, 1 and 2 open RepairInfoActivity with types 3, 8 and 5 in that order.
        int[] types = {3, 8, 5};
        for (int i = 0; i < 3; i++) {
            click(grid, i);
            Intent next = nextStarted(a);
            assertEquals(RepairInfoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("type", 0));
        }
        tap(a.findViewById(R.id.tv_artificial));
        assertEquals(ContactActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** ImageUtil.saveBitmap refuses a null bitmap and a path it cannot write. */
    @Test
    public void saveBitmapRefusals() throws Exception {
        File file = RepairTest.jpeg(8, 8);
        assertFalse(ImageUtil.saveBitmap(null, new File(file.getParent(), "a.jpg").getPath()));
        // Using a file as the parent directory makes the path unwritable.
        assertFalse(ImageUtil.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), new File(file, "a.jpg").getPath()));
    }

    private static void click(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performItemClick returns true only when an item click listener handled the click, and it
        // accepts a null view.
        assertTrue(grid.performItemClick(null, position, position));
    }
}
