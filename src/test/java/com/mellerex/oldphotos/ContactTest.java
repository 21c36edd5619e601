/*
 * Drives the contact screen against the API server. The video is registered with ShadowMediaPlayer
 * as 1000 ms long and the created player is captured. Each of the screen's two forms is then
 * filled and submitted, and the test checks the last recorded request and the joined dialog.
 * Finally it checks that an empty phone is refused before any request and that the player keeps
 * playing past its length.
 */
package com.mellerex.oldphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.mellerex.oldphotos.mvp.ui.activity.ContactActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class ContactTest extends AppTestBase {
    private static final String VIDEO = "https://jmy-video.baidu.com/5455ebde3f4ec2ae3c033fb7756a2578_1080_1080.mp4";

    /** Both forms send the request and show the joined dialog; an empty phone only toasts; the video loops. */
    @Test
    public void manualRepairRequest() {
        newUser();
        // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay, so playback can
        // start as soon as the screen prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The one-element array lets the create-listener lambda hand the player back to the test.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        ContactActivity a = launch(ContactActivity.class, intent(ContactActivity.class));
        // Each row holds one form's name, phone, remarks and submit view ids, read below as f[0]
        // to f[3].
        int[][] forms = {{R.id.et_name, R.id.et_phone, R.id.et_remarks, R.id.tv_join},
                {R.id.et_name1, R.id.et_phone1, R.id.et_remarks1, R.id.tv_join1}};
        for (int i = 0; i < 2; i++) {
            int[] f = forms[i];
            // Gives each form its own phone, 13800138000 and 13800138001, so the two recorded
            // requests can be told apart.
            String phone = "1380013800" + i;
            ((TextView) a.findViewById(f[0])).setText("张三");
            ((TextView) a.findViewById(f[1])).setText(phone);
            ((TextView) a.findViewById(f[2])).setText("修复一张合影");
            tap(a.findViewById(f[3]));
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            List<Map<String, String>> sent = server.artificialRequests();
            // Only the newest recorded request is compared, so it has to be the one this pass just
            // sent.
            Map<String, String> last = sent.get(sent.size() - 1);
            assertEquals("张三 " + phone + " 修复一张合影", last.get("name") + " " + last.get("phone") + " " + last.get("note"));
            Dialog joined = ShadowDialog.getLatestDialog();
            // The dialog must be closed before the next pass, because the wait checks whether the
            // latest dialog is showing.
            tap(joined.findViewById(R.id.tv_know));
            assertFalse(joined.isShowing());
        }
        int count = server.artificialRequests().size();
        ((TextView) a.findViewById(R.id.et_phone)).setText("");
        tap(a.findViewById(R.id.tv_join));
        assertEquals("请输入您的手机号", lastToast());
        // settle gives any request that did go out time to reach the server before the counts are
        // compared.
        settle();
        assertEquals(count, server.artificialRequests().size());

        waitFor(() -> player[0] != null && player[0].isPlaying());
        // 1200 ms runs past the 1000 ms duration. A player still playing with its position under
        // 1000 has wrapped around instead of stopping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(player[0].isPlaying());
        assertTrue(player[0].getCurrentPosition() < 1000);
    }
}
