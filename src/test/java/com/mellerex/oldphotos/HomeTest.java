/*
 * Opens MainActivity with consent stored and checks the Home page against the server's banners and
 * entry lists. open waits until the banner holds three items and start-up has launched an
 * activity, then clears those launches so later taps can be read through nextStarted. The static
 * helpers drive the looper, touch events and adapter clicks, and MineTest reuses opens.
 */
package com.mellerex.oldphotos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.BannerEntity;
import com.mellerex.oldphotos.model.entity.HomeListEntity;
import com.mellerex.oldphotos.mvp.presenter.HomePresenter;
import com.mellerex.oldphotos.mvp.ui.activity.ContactActivity;
import com.mellerex.oldphotos.mvp.ui.activity.HtmlActivity;
import com.mellerex.oldphotos.mvp.ui.activity.MainActivity;
import com.mellerex.oldphotos.mvp.ui.activity.RepairInfoActivity;
import com.mellerex.oldphotos.mvp.ui.fragment.HomeFragment;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class HomeTest extends AppTestBase {
    private MainActivity main;
    private HomeFragment home;
    private Banner<?, ?> banner;

    private void open() {
        PreferenceUUID.getInstence().setAgreePrivacy();
        main = launch(MainActivity.class, intent(MainActivity.class));
        banner = main.findViewById(R.id.banner);
        // Waiting for a start-up launch as well keeps it from being mistaken for a launch a test
        // triggers, and settle lets the remaining start-up requests land.
        waitFor(() -> banner.getRealCount() == 3 && shadowOf(main).peekNextStartedActivity() != null);
        settle();
        shadowOf(main).clearNextStartedActivities();
        // Home is taken as index 0 of the FragmentManager's list, the first page the pager
        // attached.
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private Intent tapBanner(int i) {
        // Stopping auto-play keeps the banner from moving between positioning and the tap.
        banner.stop();
        // The banner's pager position runs one ahead of the data index, hence i + 1, and the idle
        // lets the jump settle.
        banner.setCurrentItem(i + 1, false);
        idle(1000);
        // The first child of ViewPager2's inner RecyclerView is taken as the page just shown.
        tap(((RecyclerView) banner.getViewPager2().getChildAt(0)).getChildAt(0));
        return nextStarted(main);
    }

    private void banners(String list) {
        // Wraps the list in the server's answer shape, code 200 plus a data array, and hands it
        // straight to the fragment without the network.
        home.updateBanner(new Gson().fromJson("{\"code\":200,\"data\":" + list + "}",
                new TypeToken<ResponseData<List<BannerEntity>>>() {}.getType()));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger drag of dy pixels (down > 0) across v, then its release. */
    static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Sends 22 events 16 ms apart: k = 0 is ACTION_DOWN, k = 1 to 20 are ACTION_MOVE steps of
        // dy/20 each, and k = 21 is ACTION_UP at the full distance. For dy = 800 each step moves
        // 40 px.
        for (int k = 0; k <= 21; k++) {
            idle(16);
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), k == 0 ? 0 : k > 20 ? 1 : 2,
                    v.getWidth() / 2f, v.getHeight() / 2f + dy * Math.min(k, 20) / 20f, 0));
        }
        // The second of idle gives the refresh layout time to animate and fire its listener.
        idle(1000);
    }

    /** A tap on row i of a list or grid; returns the activity it started, if any. */
    static Intent tapItem(Activity a, AdapterView<?> v, int i) {
        idle(1000);
        // Children are indexed from the first visible row, so position i is child i minus that
        // offset.
        View row = v.getChildAt(i - v.getFirstVisiblePosition());
        // The item listener receives i as both the position and the id.
        v.performItemClick(row, i, i);
        return nextStarted(a);
    }

    /** Asserts that i starts type and returns it. */
    static Intent opens(Intent i, Class<?> type) {
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void assertRepair(Intent i, int type) {
        assertEquals(type, opens(i, RepairInfoActivity.class).getIntExtra("type", 0));
    }

    /** The server's banners fill the banner and route taps by url_type; empty shows the placeholder; each pull refills it. */
    @Test
    public void banner() {
        open();
        assertRepair(tapBanner(0), 1);
        // The second banner opens an in-app web page at the server's own address.
        assertEquals(server.baseUrl() + "/api/index/vest", opens(tapBanner(1), HtmlActivity.class).getStringExtra("htmlUrl"));
        assertRepair(tapBanner(2), 3);
        // A single banner with url_type 2 is expected to open its url through ACTION_VIEW.
        banners("[{\"url_type\":2,\"url\":\"https://site.example/a\"}]");
        Intent out = tapBanner(0);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://site.example/a", out.getDataString());
        // Two rounds show that pull-to-refresh works more than once. Each round empties the banner
        // to one placeholder that opens nothing, then an 800 px pull reloads the three server
        // banners.
        for (int k = 0; k < 2; k++) {
            banners("[]");
            assertEquals(1, banner.getRealCount());
            assertNull(tapBanner(0));
            pull(main.findViewById(R.id.smartRefresh), 800);
            waitFor(() -> banner.getRealCount() == 3);
        }
    }

    /** getHomeList puts the server's entries in; list and grid taps route by type, 9 toasts. */
    @Test
    public void entries() {
        open();
        // A fresh presenter bound to the live fragment requests the list again, and the section
        // title changing is the sign that the answer was applied.
        new HomePresenter(home).getHomeList();
        TextView two = main.findViewById(R.id.tv_two);
        waitFor(() -> two.getText().toString().equals("特色功能"));
        assertEquals("照片修复", ((TextView) main.findViewById(R.id.tv_one)).getText().toString());
        AdapterView<?> list = main.findViewById(R.id.listview);
        AdapterView<?> grid = main.findViewById(R.id.gridview);
        assertEquals(2, list.getCount());
        assertEquals(4, grid.getCount());
        assertEquals(server.baseUrl() + "/img/home_colour.png",
                ((HomeListEntity.SpecialBean.ListBeanX) grid.getItemAtPosition(0)).getHome_img());
        assertRepair(tapItem(main, list, 0), 1);
        opens(tapItem(main, list, 1), ContactActivity.class);
        // Grid positions 0 to 2 open the repair screen with types 3, 8 and 5, while position 3
        // starts nothing and only toasts.
        int[] types = {3, 8, 5};
        for (int p = 0; p < 3; p++) {
            assertRepair(tapItem(main, grid, p), types[p]);
        }
        assertNull(tapItem(main, grid, 3));
        assertEquals("该功能即将上线", lastToast());
    }
}
