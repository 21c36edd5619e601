/*
 * Robolectric tests of the pay page, PayInfoActivity, and of WXPayEntryActivity, run against the
 * test server that AppTestBase exposes as server. payPage creates a user and waits until the
 * balance and the coin packs have loaded. picks, pick and agree read and drive the two grids and
 * the agreement box. lastOrder finds the current user's newest order on the server. Each test sets
 * the agreement, the chosen row and the pay channel before tapping tv_pay, then waits for the
 * server's order record or a toast to show the outcome.
 */
package com.mellerex.oldphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.mvp.ui.activity.PayInfoActivity;
import com.mellerex.oldphotos.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayTest extends AppTestBase {

    /** The pay page after its prices and user info have arrived. */
    private static PayInfoActivity payPage() {
        // A new user is created first so that the page loads a balance of 7 coins, which the wait
        // below expects.
        newUser();
        PayInfoActivity a = launch(PayInfoActivity.class, intent(PayInfoActivity.class));
        TextView coins = a.findViewById(R.id.tv_coins);
        // Both conditions are needed because the balance text and the three coin-pack rows arrive
        // separately, and picks reads row views that exist only once the grid has laid them out.
        waitFor(() -> coins.getText().toString().equals("剩余金币:7") && grid(a, R.id.gv_goldcoins).getChildCount() == 3);
        return a;
    }

    private static GridView grid(PayInfoActivity a, int id) {
        return a.findViewById(id);
    }

    /** Which rows are shown checked: plans then coin packs, e.g. "000|010". */
    private static String picks(PayInfoActivity a) {
        // Appends one character per row, '1' when the row's ll_pay is selected; for example, no
        // plan selected and the middle of three coin packs selected gives "000|010".
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.gridview, R.id.gv_goldcoins}) {
            GridView g = grid(a, id);
            // The bar is added only before the second grid, so it separates the plans from the
            // coin packs.
            if (s.length() > 0) s.append('|');
            for (int i = 0; i < g.getChildCount(); i++) s.append(g.getChildAt(i).findViewById(R.id.ll_pay).isSelected() ? '1' : '0');
        }
        return s.toString();
    }

    private static void pick(PayInfoActivity a, int gridId, int position) {
        GridView g = grid(a, gridId);
        g.performItemClick(g.getChildAt(position), position, position);
        // Settling lets the new selection state reach the row views before picks reads them.
        settle();
    }

    private static void agree(PayInfoActivity a) {
        CheckBox box = a.findViewById(R.id.ck_agree);
        // performClick toggles the box, so a second call to agree would uncheck it; the assert
        // catches that case.
        box.performClick();
        assertTrue(box.isChecked());
    }

    /** The user's newest order on the server, or null. */
    private static Map<String, String> lastOrder() {
        Map<String, String> last = null;
        // The loop keeps the last match in server order, so the newest order wins; the method
        // returns null when the user has no order.
        for (Map<String, String> o : server.orders()) {
            if (o.get("user_id").equals(PreferenceUUID.getInstence().getUserId())) last = o;
        }
        return last;
    }

    /** Lists, hot pick, agreement gate, WeChat order, header, Back and the exit dialog. */
    @Test
    public void purchaseWithWeChat() {
        PayInfoActivity a = payPage();
        assertEquals("ID:" + PreferenceUUID.getInstence().getUserId(), ((TextView) a.findViewById(R.id.tv_id)).getText().toString());
        // Before any tap, the second coin pack is shown selected.
        assertEquals("000|010", picks(a));
        // Paying before agreeing only shows a toast, and no order reaches the server, as the null
        // check below confirms.
        tap(a.findViewById(R.id.tv_pay));
        settle();
        assertEquals("请阅读并同意协议", lastToast());
        assertEquals(null, lastOrder());
        agree(a);
        tap(a.findViewById(R.id.tv_pay));
        // Even when the WeChat install toast appears, the order has already been created on the
        // server.
        waitFor(() -> "请先安装微信应用".equals(lastToast()));
        Map<String, String> order = lastOrder();
        // The default channel gives type 1, against type 2 after ll_zfb in the next test; price_id
        // 12 is the preselected pack and paid is 0.
        assertEquals("1/12/0", order.get("type") + "/" + order.get("price_id") + "/" + order.get("paid"));
        // Back is sent through onKeyDown and opens the exit dialog instead of finishing the page;
        // only iv_exit in that dialog finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        tap(exit.findViewById(R.id.iv_exit));
        assertTrue(a.isFinishing());
    }

    /** One pick across both grids; Alipay unpaid reports status 3, a paid answer closes the page. */
    @Test
    public void onePickAcrossGridsAndAlipay() {
        PayInfoActivity a = payPage();
        // A pick in either grid clears the other, so at most one row across both grids is
        // selected; for example, plan 0 and then coin pack 2 turns "100|000" into "000|001".
        pick(a, R.id.gridview, 0);
        assertEquals("100|000", picks(a));
        pick(a, R.id.gv_goldcoins, 2);
        assertEquals("000|001", picks(a));
        pick(a, R.id.gridview, 2);
        assertEquals("001|000", picks(a));
        // ll_zfb switches the channel to Alipay before the agreement and the pay tap.
        tap(a.findViewById(R.id.ll_zfb));
        agree(a);
        tap(a.findViewById(R.id.tv_pay));
        // An unpaid Alipay answer marks the order as status 3, the same status a failed WeChat
        // answer reaches in weChatPayResult.
        waitFor(() -> lastOrder() != null && "3".equals(lastOrder().get("status")));
        // Type 2 is the Alipay channel and price_id 3 is the third plan, the last one picked.
        assertEquals("2/3", lastOrder().get("type") + "/" + lastOrder().get("price_id"));
        assertEquals("支付失败", lastToast());
        // After loginIn the user is no longer a guest, so a paid answer closes the page instead of
        // asking to bind.
        PreferenceUUID.getInstence().loginIn();
        PayTask.setNextResultStatusForTest("9000");
        tap(a.findViewById(R.id.tv_pay));
        waitFor(a::isFinishing);
        assertEquals("支付成功", lastToast());
    }

    /** The intent WeChat's SDK delivers for a pay response with errCode code. */
    private static Intent wxAnswer(int code) {
        // PayResp.toBundle writes errCode into the extras, and the _mmessage extras carry the
        // content, version and package that WXPayEntryActivity receives with them.
        PayResp resp = new PayResp();
        resp.errCode = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int version = 638058496;
        return intent(WXPayEntryActivity.class).putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", pkg).putExtra("_mmessage_checksum", a.a(content, version, pkg));
    }

    private static void deliver(int code, String toast) {
        // The entry activity finishes after handling each answer, whatever the code.
        assertTrue(launch(WXPayEntryActivity.class, wxAnswer(code)).isFinishing());
        assertEquals(toast, lastToast());
    }

    /** Cancelled and failed orders are reported; success binds a guest or closes the pay page. */
    @Test
    public void weChatPayResult() {
        PayInfoActivity a = payPage();
        agree(a);
        tap(a.findViewById(R.id.tv_pay));
        // Waits until the server's newest order is the one the app stored as its order id, so the
        // status checks that follow refer to that order.
        waitFor(() -> lastOrder() != null && lastOrder().get("order_num").equals(PreferenceUUID.getInstence().getOrderId()));
        // Code -2 moves the order to status 2 and code -1 moves it to status 3, each with its own
        // toast.
        deliver(-2, "用户取消了订单");
        waitFor(() -> "2".equals(lastOrder().get("status")));
        deliver(-1, "支付失败");
        waitFor(() -> "3".equals(lastOrder().get("status")));
        // A success while still a guest shows alertDialogSuccess and leaves the pay page open;
        // after loginIn the same answer finishes the page.
        deliver(0, "支付成功");
        assertTrue(PayInfoActivity.alertDialogSuccess.isShowing() && !a.isFinishing());
        PreferenceUUID.getInstence().loginIn();
        deliver(0, "支付成功");
        assertTrue(a.isFinishing());
    }
}
