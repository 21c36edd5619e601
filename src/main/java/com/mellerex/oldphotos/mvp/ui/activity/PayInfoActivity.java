/*
 * Shows the purchase screen where the user picks one plan or coin package and pays by WeChat or
 * Alipay. The presenter loads the price lists, user info and orders, and answers through the
 * update* callbacks that fill these views. Both grids share price_id, so exactly one item across
 * them is the selection. A pay tap checks agreement, then goes through getPayOrder and
 * updatePayOrder to the chosen SDK. The Alipay result comes back on mHandler, while the back key
 * and the return icon open a retention dialog that lets the user pay or leave.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.ui.CustomGridView;
import com.mellerex.corecommon.utils.MyClickUtils;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.adapter.CoinsListAdapter;
import com.mellerex.oldphotos.adapter.PayListAdapter;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.customview.MyClickableSpan;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.pay.AuthResult;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;
import com.mellerex.oldphotos.model.pay.PayZfbResult;
import com.mellerex.oldphotos.mvp.contract.PayInfoContract;
import com.mellerex.oldphotos.mvp.presenter.PayInfoPresenter;
import com.mellerex.oldphotos.wxapi.WXPayUtils;
import com.fm.openinstall.OpenInstall;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The presenter calls the update* methods here after each request it gets from this activity.
 */
public class PayInfoActivity extends BaseActivity<PayInfoPresenter> implements PayInfoContract.IPayInfoView {
    private ImageView mIvReturn;

    private ImageView mIvHeadpic;
    private TextView mTvUsername, mTvCoins, mTvId, mTvJinbi;
    private CustomGridView mGridview, mGvGoldcoins;
    private LinearLayout mLlWeixin, mLlZfb;
    private ImageView mIvWeixin, mIvZfb;
    private TextView mTvPay, mTvAgree;
    private CheckBox mCkAgree;
    private View mViewJinbi;
    private List<OrderMoneyEntity.ListBean> mList;
    private List<OrderMoneyEntity.ListDataBean> mListCoins;
    private PayListAdapter mPayListAdapter;
    private CoinsListAdapter mCoinsListAdapter;
    /**
     * Id of the single selected item across both grids, sent with every getPayOrder call; it stays
     * 0 until updateOrdersMoney finds a hot item or the user taps one.
     */
    private int price_id;
    /**
     * Read again in updatePayOrder to choose the payment path; only 1 and 2 start a payment.
     */
    private int pay_type = 1; // 1 微信支付 2 支付宝支付
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;//弹出框
    /**
     * Public static, so they can be reached without an instance; each new screen's
     * initPaySuccessTip replaces the previous values.
     */
    public static AlertDialog.Builder builderSuccess;
    public static AlertDialog alertDialogSuccess;//弹出框
    /**
     * Set in initView, so it always points at the most recently created instance of this screen.
     */
    public static PayInfoActivity payInfoActivity;
    /**
     * Message codes that mHandler switches on; pay() posts SDK_PAY_FLAG with the SDK result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * order_num is kept for the getOrderStatus reports after an Alipay result; mAliInfo holds the
     * order string that pay() hands to the SDK.
     */
    private String order_num, mAliInfo;
    /**
     * Hot (is_heat == 1) items picked by updateOrdersMoney as the default selection in each grid.
     */
    private OrderMoneyEntity.ListBean listBean;
    private OrderMoneyEntity.ListDataBean listBeanCoins;
    private List<String> mStringList;

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_info;
    }

    @Override
    protected void initView() {
        mIvReturn = findViewById(R.id.iv_return);
        mIvHeadpic = findViewById(R.id.iv_headpic);
        mTvUsername = findViewById(R.id.tv_username);
        mTvCoins = findViewById(R.id.tv_coins);
        mTvId = findViewById(R.id.tv_id);
        mGridview = findViewById(R.id.gridview);
        mGvGoldcoins = findViewById(R.id.gv_goldcoins);
        mTvJinbi = findViewById(R.id.tv_jinbi);
        mViewJinbi = findViewById(R.id.view_jinbi);
        mLlWeixin = findViewById(R.id.ll_weixin);
        mIvWeixin = findViewById(R.id.iv_weixin);
        mLlZfb = findViewById(R.id.ll_zfb);
        mIvZfb = findViewById(R.id.iv_zfb);
        mCkAgree = findViewById(R.id.ck_agree);
        mTvAgree = findViewById(R.id.tv_agree);
        mTvPay = findViewById(R.id.tv_pay);
        setToolBarVisible(false);
        setImmerseLayout(findViewById(R.id.rl_title));
        // Stored in the static field so payInfoActivity refers to this screen.
        payInfoActivity = this;
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mListCoins = new ArrayList<>();
        mPayListAdapter = new PayListAdapter(this, mList);
        mGridview.setAdapter(mPayListAdapter);
        mCoinsListAdapter = new CoinsListAdapter(this, mListCoins);
        mGvGoldcoins.setAdapter(mCoinsListAdapter);
        // The answer comes later in updateOrdersMoney, which refills mList and mListCoins in
        // place, so the adapters must already hold these same list objects.
        mPresenter.getOrderMoney();
        // Matches the default pay_type of 1, so the highlighted method and the value sent to the
        // server agree.
        mIvWeixin.setSelected(true);

        // The span offsets below depend on this exact text: characters 9 to 16 are the first
        // bracketed title and 17 to 22 the second, with 23 characters in all; changing the text
        // means recomputing 9, 17 and 23.
        SpannableString spannableString = new SpannableString("购买前请阅读并同意《会员付费协议》《隐私政策》");
        MyClickableSpan myClickableSpan = new MyClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PayInfoActivity.this, HtmlActivity.class);
                intent.putExtra("htmlUrl","http://agreements.example/api/agreement/user");
                startActivity(intent);
            }
        };
        MyClickableSpan myClickableSpan2 = new MyClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PayInfoActivity.this, HtmlActivity.class);
                intent.putExtra("htmlUrl","http://agreements.example/api/agreement/privacy");
                startActivity(intent);
            }
        };
        spannableString.setSpan(myClickableSpan,9,17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(myClickableSpan2,17,23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not route taps to the clickable spans, so
        // the two agreement links would not open.
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // One color span over 9 to 23 tints both linked titles together.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4788FF")),9,
                23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 把这个样式设置给TextView
        mTvAgree.setText(spannableString);

        mStringList = new ArrayList<>();
        mStringList.add("修复快(107)");
        mStringList.add("使用方便(60)");
        mStringList.add("修复神器(105)");
        mStringList.add("功能多样(160)");
        mStringList.add("修复专业(47)");
        mStringList.add("画质自然(64)");
        mStringList.add("客服处理快(90)");



        // Both dialogs are built up front; the listeners still check alertDialog for null before
        // showing it.
        initPayTip();
        initPaySuccessTip();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps, so one burst of taps opens the dialog only once.
                if (!MyClickUtils.isClickAllowed()) {
                    return;
                }
                // The return icon does not finish the screen; only the dialog's exit button does.
                if (alertDialog != null) {
                    alertDialog.show();
                }
            }
        });
        mTvUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyClickUtils.isClickAllowed()) {
                    return;
                }
                // Logged-in users tapping their name stay on this screen.
                if (!PreferenceUUID.getInstence().isUserLogin()) {
                    Intent intent = new Intent(PayInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping plan 2 sets price_id to that plan's id, checks only index 2 in
                // mList and clears every coin check, so the two grids never show two selections.
                price_id = mList.get(position).getId();
                for (int i = 0; i < mList.size(); i++) {
                    if (position == i) {
                        mList.get(i).setCheck(1);
                    } else {
                        mList.get(i).setCheck(0);
                    }
                }
                for (int i = 0; i < mListCoins.size(); i++) {
                    mListCoins.get(i).setCheck(0);
                }
                mCoinsListAdapter.notifyDataSetChanged();
                mPayListAdapter.notifyDataSetChanged();
            }
        });
        mGvGoldcoins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirror of the plan grid: a coin tap takes over price_id and clears every plan
                // check.
                price_id = mListCoins.get(position).getId();
                for (int i = 0; i < mListCoins.size(); i++) {
                    if (position == i) {
                        mListCoins.get(i).setCheck(1);
                    } else {
                        mListCoins.get(i).setCheck(0);
                    }
                }
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setCheck(0);
                }
                mPayListAdapter.notifyDataSetChanged();
                mCoinsListAdapter.notifyDataSetChanged();
            }
        });
        mLlWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvWeixin.setSelected(true);
                mIvZfb.setSelected(false);
                // Only the flag and icon states change here; no request is made until the pay
                // button is tapped.
                pay_type = 1;
            }
        });
        mLlZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvWeixin.setSelected(false);
                mIvZfb.setSelected(true);
                pay_type = 2;
            }
        });
        mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计点击支付
                MobclickAgent.onEvent(PayInfoActivity.this,"pay_btn_click");
                // The click goes ahead only when isClickAllowed() returns true.
                if (!MyClickUtils.isClickAllowed()) {
                    return;
                }
                // The analytics event above fires before this gate and the throttle, so it counts
                // taps that are then rejected.
                if (!mCkAgree.isChecked()) {
                    showToast("请阅读并同意协议");
                    return;
                }
                // The server's order comes back in updatePayOrder, which starts the matching SDK.
                mPresenter.getPayOrder(pay_type, price_id);
            }
        });
    }

    @Override
    protected PayInfoPresenter createPresenter() {
        return new PayInfoPresenter(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void startIntent() {


    }

    /**
     * 开启支付宝支付
     *
     * @param activity
     * @param orderInfo
     */
    protected void pay(final Activity activity, final String orderInfo) {
        // updatePayOrder always passes mAliInfo as orderInfo, so an empty server string stops the
        // payment here before any thread starts.
        if (TextUtils.isEmpty(mAliInfo)) {
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayInfoActivity.this);
                // payV2 blocks until the payment flow ends, which is why it runs on its own
                // thread; the result map then goes back to the UI thread through mHandler.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built during construction on the main thread with the no-argument constructor, so it uses
     * that thread's looper and handleMessage may touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayZfbResult payZfbResult = new PayZfbResult((Map<String, String>) msg.obj);
                    String resultInfo = payZfbResult.getResult();
                    String resultStatus = payZfbResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // 上报付费事件
                        OpenInstall.reportEffectPoint("pay_success",2L);
                        // Guests see the bind dialog, whose buttons finish the screen or open
                        // login; logged-in users go straight back.
                        if (!PreferenceUUID.getInstence().isUserLogin()) {
                            if (alertDialogSuccess != null) {
                                alertDialogSuccess.show();
                            }
                        } else {
                            finish();
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Status 6001 is reported with "2", every other non-success status with
                        // "3".
                        mPresenter.getOrderStatus(resultStatus, order_num, "2");
                        showToast("支付失败");
                    } else {
                        mPresenter.getOrderStatus(resultStatus, order_num, "3");
                        showToast("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showToast(authResult.getResult());
                    } else {
                        showToast(authResult.getResult());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must pick one of its
     * two buttons.
     */
    private void initPayTip() {
        builder = new AlertDialog.Builder(this);
        alertDialog = builder.create();
        View viewG = LayoutInflater.from(this).inflate(R.layout.dialog_pay_exittip, null, false);
        TextView tvOpen = viewG.findViewById(R.id.tv_open);
        ImageView ivExit = viewG.findViewById(R.id.iv_exit);
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparency);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(viewG);


        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the checks, so a failed agreement check leaves it
                // closed with only the toast shown; the checks match the pay button's.
                alertDialog.dismiss();
                if (!MyClickUtils.isClickAllowed()) {
                    return;
                }
                if (!mCkAgree.isChecked()) {
                    showToast("请阅读并同意协议");
                    return;
                }
                mPresenter.getPayOrder(pay_type, price_id);
            }
        });
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only path in this class that leaves the screen without paying.
                alertDialog.dismiss();
                finish();
            }
        });
    }

    private void initPaySuccessTip() {
        builderSuccess = new AlertDialog.Builder(this);
        alertDialogSuccess = builderSuccess.create();
        View viewG = LayoutInflater.from(this).inflate(R.layout.dialog_bind_tip, null, false);
        ImageView ivCancel = viewG.findViewById(R.id.iv_cancel);
        TextView tvBind = viewG.findViewById(R.id.tv_bind);
        alertDialogSuccess.getWindow().setBackgroundDrawableResource(R.color.transparency);
        alertDialogSuccess.setCancelable(false);
        alertDialogSuccess.setCanceledOnTouchOutside(false);
        alertDialogSuccess.setView(viewG);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogSuccess.dismiss();
                finish();
            }
        });
        // Opens login and closes this screen, so returning from login does not land back here.
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogSuccess.dismiss();
                Intent intent = new Intent(PayInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void updateOrdersMoney(ResponseData<OrderMoneyEntity> responseData) {
        // Both lists are emptied first, so a refresh from onRestart replaces the items rather than
        // appending duplicates.
        mList.clear();
        mListCoins.clear();
        if (responseData.getData() != null) {
            if (responseData.getData().getList1().size() > 0) {
                mList.addAll(responseData.getData().getList1());
                // The loop keeps overwriting, so with several hot items the last one wins; e.g.
                // hot items at 0 and 3 make item 3 the default.
                for (int i = 0; i < responseData.getData().getList1().size(); i++) {
                    if (responseData.getData().getList1().get(i).getIs_heat() == 1) {
                        listBean = responseData.getData().getList1().get(i);
                    }
                }
            }
            // A hot plan becomes the default selection unless a hot coin package below overrides
            // it.
            if(listBean!=null){
                price_id = listBean.getId();
                listBean.setCheck(1);
            }

            // The coin grid, its title and its divider are shown or hidden together, depending on
            // whether the server returned any coin packages.
            if (responseData.getData().getList2().size() > 0) {
                mGvGoldcoins.setVisibility(View.VISIBLE);
                mTvJinbi.setVisibility(View.VISIBLE);
                mViewJinbi.setVisibility(View.VISIBLE);
                mListCoins.addAll(responseData.getData().getList2());
                for (int i = 0; i < responseData.getData().getList2().size(); i++) {
                    if (responseData.getData().getList2().get(i).getIs_heat() == 1) {
                        listBeanCoins = responseData.getData().getList2().get(i);
                    }
                }
            } else {
                mGvGoldcoins.setVisibility(View.GONE);
                mTvJinbi.setVisibility(View.GONE);
                mViewJinbi.setVisibility(View.GONE);
            }
            // This runs after the plan default, so a hot coin package overrides the hot plan as
            // price_id, and the plan is unchecked so that one item across both grids is picked.
            if(listBeanCoins!=null){
                price_id = listBeanCoins.getId();
                listBeanCoins.setCheck(1);
                if (listBean != null) listBean.setCheck(0);
            }
            // Both adapters are refreshed because check flags may have changed in both lists.
            mPayListAdapter.notifyDataSetChanged();
            mCoinsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> responseData) {
        // The shown count is use_number plus 5; e.g. use_number 10 displays 15.
        if (responseData != null) {
            int is_vip = responseData.getData().getIs_vip();
            int coins = responseData.getData().getUse_number() + 5;
            mTvCoins.setText("剩余金币:" + coins);
            // The VIP badge is set or cleared on every refresh, so a lapsed VIP loses it on the
            // next onResume.
            if (is_vip == 1) {
                mTvUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_vip, 0);
            } else {
                mTvUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void updatePayOrder(ResponseData<PayOrderEntity> responseData) {
        // Only code 200 starts a payment; 3000 and 4000 send the user to login; any other code
        // does nothing visible.
        if (responseData != null) {
            if (responseData.getCode() == 200) {
                order_num = responseData.getData().getOrder_num();
                // The order number is also written to preferences, so it can be read after this
                // screen is gone.
                PreferenceUUID.getInstence().putOrderId(responseData.getData().getOrder_num());
                if (pay_type == 1) {
                    WXPayUtils.weiXinPay(responseData.getData());
                } else if (pay_type == 2) {
                    mAliInfo = responseData.getData().getPay_info().getAli_info();
                    pay(this, mAliInfo);
                }
            } else if (responseData.getCode() == 3000 || responseData.getCode() == 4000) {
                mcode = responseData.getCode();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Non-zero only between a 3000/4000 order answer and the retry in onRestart.
     */
    private int mcode = 0;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mcode == 3000 || mcode == 4000) {
            if (!mCkAgree.isChecked()) {
                showToast("请阅读并同意协议");
                return;
            }
            // Reset before the retry, so a second login prompt is needed to trigger another
            // automatic retry.
            mcode = 0;
            mPresenter.getPayOrder(pay_type, price_id);
        } else {
            mPresenter.getOrderMoney();
        }
    }

    @Override
    public void updateOrderStatus(ResponseData responseData) {

    }

    /**
     * Removing pending messages keeps a late Alipay result from showing toasts or dialogs after
     * the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            //防止内存泄漏
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the screen stays open and shows the retention
        // dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //弹出对话框
            if (alertDialog != null) {
                alertDialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on each return to the screen, so login state, ID, avatar and user info reflect any
     * login done elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.getUserInfo();
        }
        // The ID line is refreshed even when logged out, using whatever id the preferences hold.
        mTvId.setText("ID:" + PreferenceUUID.getInstence().getUserId());
        if (PreferenceUUID.getInstence().isUserLogin()) {
            mIvHeadpic.setImageResource(R.drawable.icon_mine_headpic1);
            mTvUsername.setText(PreferenceUUID.getInstence().getUserPhone());
        } else {
            mIvHeadpic.setImageResource(R.drawable.icon_mine_headpic);
            mTvUsername.setText("点击账号登录");
        }
        //统计付费页面
        MobclickAgent.onResume(this);
        // Page tracking starts here and is closed by the matching onPageEnd in onPause.
        MobclickAgent.onPageStart("付费页");
    }

    /**
     * Must pair with onResume so analytics sees each visit as one complete session.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("付费页");
    }
}
