/*
 * Robolectric tests of RecordActivity's record list and of RecordPresenter's handling of server
 * response codes. records fills the server directly through ServiceAPI with a paid order and then
 * twelve type-1 uploads, giving a full first page of 10 and a second page of 2. It then pages with
 * pull gestures on the refresh layout, opens a row and deletes two selected rows. responseCodes
 * gives the presenter a view from MineTest.recorder that logs each callback into calls, and waits
 * for each entry before changing the token, so the entries follow the requests in order.
 */
package com.mellerex.oldphotos;

import static com.mellerex.oldphotos.HomeTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.http.ServiceAPI;
import com.mellerex.oldphotos.model.entity.RecordListEntity;
import com.mellerex.oldphotos.mvp.contract.RecordContract;
import com.mellerex.oldphotos.mvp.presenter.RecordPresenter;
import com.mellerex.oldphotos.mvp.ui.activity.RecordActivity;
import com.mellerex.oldphotos.mvp.ui.activity.ResultActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;

public class RecordTest extends AppTestBase {

    /**
     * Uses the app's own service object, so these calls carry the same stored token as the app's
     * requests.
     */
    private static final ServiceAPI API = HttpAPI.getInstence().getServiceApi();

    /** One type-1 repair of a small PNG, sent as the app sends it; returns its log id. */
    private static String upload() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 8x8 bitmap is enough, since only the record the upload creates matters.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // blockingFirst waits for each answer, so every upload is recorded before the next one
        // starts and before the list is opened.
        return API.getUpload(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "1")
                .addFormDataPart("file", "p.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))
                .build()).blockingFirst().getData().getLog_id();
    }

    private static String id(ListView list, int row) {
        // Reads the id from the adapter's item rather than from a row view, so it also works for
        // rows that are not on screen.
        return ((RecordListEntity.ListBean) list.getItemAtPosition(row)).getId();
    }

    /** No-data image, 10 a page, load more to 12 and no further, refresh, an emptied last page, open a row, delete the selected rows. */
    @Test
    public void records() {
        String token = newUser();
        // The first launch, before any upload, must show the no-data image.
        View none = launch(RecordActivity.class, intent(RecordActivity.class)).findViewById(R.id.iv_nodata);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // markPaid must return true, because the uploads below rely on this paid order.
        assertTrue(server.markPaid(API.getPayOrder(2, 3).blockingFirst().getData().getOrder_num()));
        for (int k = 0; k < 11; k++) {
            upload();
        }
        // The last upload is the newest record, so row 0 is expected to hold it.
        String last = upload();
        RecordActivity a = launch(RecordActivity.class, intent(RecordActivity.class));
        ListView list = a.findViewById(R.id.listview);
        View pager = a.findViewById(R.id.smartRefresh);
        // One page holds 10 rows although 12 records exist.
        waitFor(() -> list.getCount() == 10);
        Intent row = tapItem(a, list, 0);
        // Opening row 0 passes the type, the log id, and the server file URLs built from the log
        // id, with _old.png for the original and _repair.jpg for the result.
        assertEquals(1, opens(row, ResultActivity.class).getIntExtra("type", 0));
        assertEquals(last, row.getStringExtra("log_id"));
        assertEquals(server.baseUrl() + "/files/log" + last + "_old.png", row.getStringExtra("old_path"));
        assertEquals(server.baseUrl() + "/files/log" + last + "_repair.jpg", row.getStringExtra("repair_path"));
        // Scrolling to row 9 and pulling up loads page 2 (12 rows); a second pull finds no more
        // rows and leaves 12.
        list.setSelection(9);
        pull(pager, -800);
        waitFor(() -> list.getCount() == 12);
        pull(pager, -800);
        settle();
        assertEquals(12, list.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.iv_nodata).getVisibility());
        list.setSelection(0);
        // Pulling down at the top reloads page 1 alone, which brings the list back to 10 rows.
        pull(pager, 800);
        waitFor(() -> list.getCount() == 10);
        // The last page empties on the server: load-more keeps the shown rows.
        StringBuilder older = new StringBuilder();
        for (RecordListEntity.ListBean b : API.getRecordList(2, 10).blockingFirst().getData().getList()) {
            older.append(b.getId()).append(',');
        }
        // Deleting page 2's records on the server leaves an empty last page for the next
        // load-more.
        API.delRecordList(older.toString()).blockingFirst();
        idle(2000);
        list.setSelection(9);
        pull(pager, -800);
        settle();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(10, list.getCount());
        list.setSelection(0);
        TextView del = a.findViewById(R.id.tv_del);
        // tv_del toggles edit mode, and its text changes while editing. Leaving edit mode with
        // nothing selected sends no delete and shows no toast.
        tap(del);
        assertEquals("完成", del.getText().toString());
        tap(del);
        settle();
        assertNull(lastToast());
        tap(del);
        // The id is captured before deleting, because afterwards row 0 must hold neither of the
        // two deleted records.
        String second = id(list, 1);
        tap(list.getChildAt(0).findViewById(R.id.iv_del));
        tap(list.getChildAt(1).findViewById(R.id.iv_del));
        tap(del);
        // Waits for both the toast and the reload, which shows when row 0 no longer holds the
        // newest record.
        waitFor(() -> "删除成功".equals(lastToast()) && !id(list, 0).equals(last));
        // After the server-side deletion 10 records remain, and removing the two selected rows
        // leaves 8.
        assertEquals(8, server.recordCount(token));
        assertEquals(8, list.getCount());
        assertNotEquals(second, id(list, 0));
    }

    /** Response codes: no token (3000) and an unknown token (4000) ask for login, 200 updates, others toast the message. */
    @Test
    public void responseCodes() {
        List<String> calls = new ArrayList<>();
        RecordPresenter p = new RecordPresenter(MineTest.recorder(RecordContract.IRecordView.class, calls));
        // With no token stored, the first call ends in reStartLogin.
        p.getRecordList(1, 10);
        waitFor(() -> calls.size() == 1);
        PreferenceUUID.getInstence().putToken("unknown");
        p.getRecordList(1, 10);
        waitFor(() -> calls.size() == 2);
        newUser();
        p.getRecordList(1, 10);
        waitFor(() -> calls.size() == 3);
        // An empty id list is answered with a toast from the presenter, and no deletion takes
        // place.
        p.delRecordList("");
        waitFor(() -> calls.size() == 4);
        assertEquals(List.of("reStartLogin", "reStartLogin", "updateRecordList", "showToast:请选择要删除的记录"), calls);
    }
}
