/*
 * Robolectric tests of the repair flow: RepairInfoActivity's sample images and source picker,
 * ConfirmRepairActivity's upload and its refusals, and PictureCuttingActivity with CropImageView.
 * jpeg writes two-tone test photos, confirm opens them in ConfirmRepairActivity, and repair taps
 * tv_repair and waits for either a started activity or a shown dialog. assertShows draws the
 * before/after compare view and compares strips on each side of the divider with the sample
 * drawables scaled by fitted. ResultTest reuses upload, jpeg and size.
 */
package com.mellerex.oldphotos;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.camera.CropImageView;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.entity.UploadEntity;
import com.mellerex.oldphotos.mvp.ui.activity.ConfirmRepairActivity;
import com.mellerex.oldphotos.mvp.ui.activity.LoginActivity;
import com.mellerex.oldphotos.mvp.ui.activity.PayInfoActivity;
import com.mellerex.oldphotos.mvp.ui.activity.PictureCuttingActivity;
import com.mellerex.oldphotos.mvp.ui.activity.RepairInfoActivity;
import com.mellerex.oldphotos.mvp.ui.activity.ResultActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

public class RepairTest extends AppTestBase {
    /**
     * Each row holds the repair type, then the old and new drawables of the first sample, then
     * those of the second. Type 8 is launched last, so the sheet and confirm checks in
     * repairDetails run with type 8.
     */
    private static final int[][] SAMPLES = {
            {1, R.drawable.icon_repair_one, R.drawable.icon_repair_one1, R.drawable.icon_repair_two, R.drawable.icon_repair_two1},
            {3, R.drawable.icon_color_one, R.drawable.icon_color_one1, R.drawable.icon_color_two, R.drawable.icon_color_two1},
            {5, R.drawable.icon_dongman_one, R.drawable.icon_dongman_one1, R.drawable.icon_dongman_two, R.drawable.icon_dongman_two1},
            {8, R.drawable.icon_mohu_one, R.drawable.icon_mohu_one1, R.drawable.icon_mohu_two, R.drawable.icon_mohu_two1}};

    /** FileProvider keeps its roots in a static map, but each test gets a new external storage dir. */
    @Before
    public void clearFileProviderRoots() throws Exception {
        // Reflection on the private sCache field is needed to empty it before each test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Each type's samples and notice image, the thumbnails, the album/camera sheet, then ConfirmRepairActivity (an album pick only with a path). */
    @Test
    public void repairDetails() {
        newUser();
        // The permissions are granted first, so the album and camera choices start their intents
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        RepairInfoActivity a = null;
        for (int[] s : SAMPLES) {
            a = launch(RepairInfoActivity.class, intent(RepairInfoActivity.class).putExtra("type", s[0]));
            // The compare view is the first child of ll_img.
            View compare = ((ViewGroup) a.findViewById(R.id.ll_img)).getChildAt(0);
            assertShows(compare, s[1], s[2]);
            // iv_two switches to the second sample, showing img_two and hiding img_one, and the
            // compare view then draws the second pair.
            tap(a.findViewById(R.id.iv_two));
            assertEquals(View.VISIBLE, a.findViewById(R.id.img_two).getVisibility());
            assertEquals(View.INVISIBLE, a.findViewById(R.id.img_one).getVisibility());
            assertShows(compare, s[3], s[4]);
            ImageView tip = a.findViewById(R.id.iv_tip);
            // The notice image loads asynchronously, so each type waits for it before the next
            // launch.
            waitFor(() -> tip.getDrawable() != null);
        }
        tap(a.findViewById(R.id.tv_repair));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        tap(sheet.findViewById(R.id.tv_album));
        Intent album = nextStarted(a);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The second tv_repair tap shows the same sheet, so the sheet reference read above is
        // still valid.
        tap(a.findViewById(R.id.tv_repair));
        tap(sheet.findViewById(R.id.tv_camera));
        Intent camera = nextStarted(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result carries no data; the confirm intent instead points to the activity's own
        // temp.png.
        shadowOf(a).receiveResult(camera, RESULT_OK, null);
        Intent confirm = nextStarted(a);
        assertEquals(ConfirmRepairActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(8, confirm.getIntExtra("type", 0));
        assertTrue(confirm.getStringExtra("old_path").endsWith("temp.png"));
        assertEquals(7, confirm.getIntExtra("use_number", 0));
        assertEquals(2, confirm.getIntExtra("number", 0));
        // An album pick opens the confirm screen only once the provider gives a file path.
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        Intent picked = new Intent().setData(Uri.parse("content://gallery/images/1"));
        shadowOf(a.getContentResolver()).setCursor(picked.getData(), rows);
        shadowOf(a).receiveResult(album, RESULT_OK, picked);
        // The cursor has a DATA column but no row, so no path is found and nothing starts.
        assertNull(nextStarted(a));
        // The cursor registered above gets a row here, so the second identical result finds the
        // path.
        rows.setResults(new Object[][]{{"/sdcard/p.jpg"}});
        shadowOf(a).receiveResult(album, RESULT_OK, picked);
        assertEquals("/sdcard/p.jpg", nextStarted(a).getStringExtra("old_path"));
    }

    /** The photo, coins and cost show; repair uploads, opens ResultActivity and the server takes the cost. */
    @Test
    public void confirmAndUpload() throws Exception {
        String token = newUser();
        ConfirmRepairActivity a = confirm(1, jpeg(320, 240).getPath());
        assertEquals(320, shownBitmap(a).getWidth());
        assertEquals("7", ((TextView) a.findViewById(R.id.tv_coins)).getText().toString());
        // The cost tip depends on a later answer, so the test settles before reading it.
        settle();
        assertEquals("本次需花费1金币", ((TextView) a.findViewById(R.id.tv_tip)).getText().toString());
        Intent result = repair(a);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("repair_path").startsWith(server.baseUrl()));
        // The original the server keeps at old_path is still 320 pixels wide.
        assertEquals(320, size(new URL(result.getStringExtra("old_path")).openStream()).outWidth);
        assertTrue(result.getStringExtra("log_id") != null);
        // server.coins checks the balance on the server side, not only in the UI.
        assertEquals(1, server.coins(token));
    }

    /** A VIP user sees the no-cost tip once getUserInfo answers. */
    @Test
    public void vipTip() throws Exception {
        newUser();
        // Marking a type-1 order with price 1 as paid is what makes this user VIP for the tip
        // check.
        assertTrue(server.markPaid(HttpAPI.getInstence().getServiceApi().getPayOrder(1, 1).blockingFirst().getData().getOrder_num()));
        ConfirmRepairActivity a = confirm(3, jpeg(64, 48).getPath());
        TextView tip = a.findViewById(R.id.tv_tip);
        waitFor(() -> tip.getText().toString().equals("会员本次修复不消耗金币"));
    }

    /** Upload answers: 3000/4000 open LoginActivity, 5000 opens PayInfoActivity at 0 coins or the coins dialog otherwise. */
    @Test
    public void uploadRefusals() throws Exception {
        String path = jpeg(64, 48).getPath();
        // An empty token and an unknown token each lead ConfirmRepairActivity to start
        // LoginActivity.
        for (String token : new String[]{"", "unknown"}) {
            PreferenceUUID.getInstence().putToken(token);
            assertEquals(LoginActivity.class.getName(), repair(confirm(1, path)).getComponent().getClassName());
        }
        newUser();
        // The new user still has coins, so this refusal shows the coins dialog instead of the pay
        // page.
        ConfirmRepairActivity a = confirm(3, path);
        repair(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("金币不足，请充值", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        tap(d.findViewById(R.id.iv_cancel));
        // The direct type-5 upload spends the balance, so the next refusal, now at 0 coins, opens
        // PayInfoActivity.
        upload(5, new File(path));
        assertEquals(PayInfoActivity.class.getName(), repair(confirm(1, path)).getComponent().getClassName());
    }

    /** tv_cut opens the cropper; the chosen rectangle comes back as a JPEG that replaces the photo and is uploaded. */
    @Test
    public void crop() throws Exception {
        newUser();
        ConfirmRepairActivity a = confirm(1, jpeg(400, 300).getPath());
        tap(a.findViewById(R.id.tv_cut));
        Intent cut = nextStarted(a);
        assertEquals(PictureCuttingActivity.class.getName(), cut.getComponent().getClassName());
        PictureCuttingActivity p = launch(PictureCuttingActivity.class, cut);
        CropImageView v = p.findViewById(R.id.CropWindow);
        // Dragging from the centre by (-2000, -2000) pushes the rectangle against the bitmap's
        // top-left edge, which gives (0, 0, 320, 240) in the 400x300 photo.
        drag(v, v.getWidth() / 2f, v.getHeight() / 2f, -2000, -2000);
        assertEquals(new Rect(0, 0, 320, 240), v.getCropRectInBitmap());
        tap(p.findViewById(R.id.tv_finish));
        assertEquals(RESULT_OK, shadowOf(p).getResultCode());
        Intent data = shadowOf(p).getResultIntent();
        BitmapFactory.Options o = size(new FileInputStream(data.getStringExtra("path")));
        assertEquals("image/jpeg 320x240", o.outMimeType + " " + o.outWidth + "x" + o.outHeight);
        // Feeding the cropper's result back makes the shown photo the 320x240 crop, which is also
        // what gets uploaded.
        shadowOf(a).receiveResult(cut, RESULT_OK, data);
        assertEquals(240, shownBitmap(a).getHeight());
        assertEquals(240, size(new URL(repair(a).getStringExtra("old_path")).openStream()).outHeight);
    }

    /** CropImageView: the rect stays inside the bitmap and keeps aspectX:aspectY; a failed save stays on the screen; outputX/outputY set the saved size. */
    @Test
    public void cropRules() throws Exception {
        PictureCuttingActivity p = launch(PictureCuttingActivity.class, intent(PictureCuttingActivity.class)
                .putExtra("imgpath", jpeg(400, 300).getPath()).putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 50).putExtra("outputY", 60));
        CropImageView v = p.findViewById(R.id.CropWindow);
        Rect r = v.getCropRectInBitmap();
        // With a 1:1 aspect on a 400x300 bitmap, the first rectangle is the largest centred
        // square: 300 wide, with left edge (400 - 300) / 2 = 50.
        assertEquals(new Rect(50, 0, 350, 300), r);
        // s, left and top map bitmap pixels to view coordinates the same way the view fits the
        // bitmap: scaled by the smaller ratio and centred.
        float s = Math.min(v.getWidth() / 400f, v.getHeight() / 300f);
        float left = (v.getWidth() - 400 * s) / 2, top = (v.getHeight() - 300 * s) / 2;
        // The drag grabs the top-left corner and moves it by (100, 60) bitmap pixels. To keep 1:1
        // both sides move by 60, so left becomes 50 + 60 = 110 and top 0 + 60 = 60, giving a 240
        // square.
        drag(v, left + r.left * s, top + r.top * s, 100 * s, 60 * s);
        assertEquals(new Rect(110, 60, 350, 300), v.getCropRectInBitmap());
        // A drag from inside the rectangle moves it without resizing. The move of (+2000, -2000)
        // is stopped at the bitmap edges, so right is 400, top is 0 and the side stays 240.
        drag(v, left + 250 * s, top + 200 * s, 2000, -2000);
        assertEquals(new Rect(160, 0, 400, 240), v.getCropRectInBitmap());
        // A directory in place of temp1.jpg makes the save fail, so the activity shows a toast and
        // stays open; once the directory is removed, the save succeeds.
        File blocked = new File(Environment.getExternalStorageDirectory(), "temp1.jpg");
        assertTrue(blocked.mkdirs());
        tap(p.findViewById(R.id.tv_finish));
        assertEquals("Can't save image !", lastToast());
        assertFalse(p.isFinishing());
        assertTrue(blocked.delete());
        tap(p.findViewById(R.id.tv_finish));
        BitmapFactory.Options o = size(new FileInputStream(shadowOf(p).getResultIntent().getStringExtra("path")));
        // outputX and outputY set the saved size to 50x60, even though the crop is square.
        assertEquals("50x60", o.outWidth + "x" + o.outHeight);
    }

    /** Left of the divider the view shows oldRes, right of it newRes, each fitted centred in the view. */
    private static void assertShows(View v, int oldRes, int newRes) {
        // m leaves out a tenth of the width on each side of the centre, so the divider area is not
        // compared.
        int w = v.getWidth(), h = v.getHeight(), m = w / 10;
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        assertTrue(strip(shot, 0, w / 2 - m).sameAs(strip(fitted(v, oldRes), 0, w / 2 - m)));
        assertTrue(strip(shot, w / 2 + m, w).sameAs(strip(fitted(v, newRes), w / 2 + m, w)));
    }

    private static Bitmap strip(Bitmap b, int left, int right) {
        return Bitmap.createBitmap(b, left, 0, right - left, b.getHeight());
    }

    private static Bitmap fitted(View v, int res) {
        Bitmap b = BitmapFactory.decodeResource(v.getResources(), res);
        Bitmap out = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Fit-centre scaling: a 200x100 image in a 100x100 view gives s = min(0.5, 1) = 0.5, x = 0
        // and y = 25.
        float s = Math.min((float) v.getWidth() / b.getWidth(), (float) v.getHeight() / b.getHeight());
        float x = (v.getWidth() - b.getWidth() * s) / 2, y = (v.getHeight() - b.getHeight() * s) / 2;
        // The bitmap is drawn with filtering, the scaling that the sameAs comparison in
        // assertShows expects.
        new Canvas(out).drawBitmap(b, null, new RectF(x, y, v.getWidth() - x, v.getHeight() - y), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static void drag(View v, float x, float y, float dx, float dy) {
        // Each step holds an action and a factor: DOWN at (x, y), then MOVE and UP at (x + dx, y +
        // dy), with no moves in between.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], x + dx * step[1], y + dy * step[1], 0));
        }
    }

    private static Bitmap shownBitmap(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_img)).getDrawable()).getBitmap();
    }

    private static ConfirmRepairActivity confirm(int type, String path) {
        // The confirm screen receives use_number 7 and the type as number.
        return launch(ConfirmRepairActivity.class, intent(ConfirmRepairActivity.class).putExtra("type", type)
                .putExtra("old_path", path).putExtra("use_number", 7).putExtra("number", type));
    }

    /** Taps tv_repair and waits for the next screen (returned) or a dialog. */
    private static Intent repair(Activity a) {
        tap(a.findViewById(R.id.tv_repair));
        // && binds tighter than ||, so the wait ends at a started activity, or at a latest dialog
        // that exists and is showing; in the dialog case nextStarted returns null.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return nextStarted(a);
    }

    static BitmapFactory.Options size(InputStream in) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth, outHeight and outMimeType, without decoding
        // pixels.
        o.inJustDecodeBounds = true;
        // try-with-resources closes the stream the caller passed in.
        try (InputStream s = in) {
            BitmapFactory.decodeStream(s, null, o);
        }
        return o;
    }

    /** A two-tone JPEG (grey 90 on top, 160 below) in the app's external files dir. */
    static File jpeg(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(90, 90, 90));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(160, 160, 160));
        new Canvas(b).drawRect(0, h / 2f, w, h, paint);
        // createTempFile picks a unique name on each call, so one test can make several photos.
        File f = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getExternalFilesDir(null));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** Uploads as ConfirmRepairActivity does, for the stored token. */
    static UploadEntity upload(int type, File f) {
        // blockingFirst waits for the server's answer and returns its data.
        return HttpAPI.getInstence().getServiceApi().getUpload(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f))
                .build()).blockingFirst().getData();
    }
}
