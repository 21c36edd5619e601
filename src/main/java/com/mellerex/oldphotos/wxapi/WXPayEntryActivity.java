/*
 * Receives the result of a WeChat payment and turns it into user feedback and order-status
 * reports. initView creates the IWXAPI and passes it the launching intent. onNewIntent passes each
 * later intent the same way, so the SDK calls back onResp. onResp maps the pay error code to local
 * codes, shows a toast, and on error or cancel asks the presenter to report the order status using
 * the order id held by PreferenceUUID. On success, paySuccess acts on static members of
 * PayInfoActivity, and the activity then finishes itself.
 */
package com.mellerex.oldphotos.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;
import com.mellerex.oldphotos.mvp.contract.PayInfoContract;
import com.mellerex.oldphotos.mvp.presenter.PayInfoPresenter;
import com.mellerex.oldphotos.mvp.ui.activity.PayInfoActivity;
import com.fm.openinstall.OpenInstall;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity<PayInfoPresenter> implements IWXAPIEventHandler, PayInfoContract.IPayInfoView {

    private String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;
    private int errCode;
    private int status;

    @Override
    protected void initView() {
        // The api field must be set here before onNewIntent uses it; handleIntent parses the
        // intent and dispatches to onReq or onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected PayInfoPresenter createPresenter() {
        return new PayInfoPresenter(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_wxentry;
    }

    @Override
    public void startIntent() {}

    @Override
    protected void initData() {}

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, and the SDK then reads the result
        // carried by that intent rather than the old one.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses are handled; a response of any other type skips the toast and finish,
        // and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {//支付成功
                // The errCode and status pairs match the strings sent to the presenter in the
                // other branches: 0 and 0 on success, -1 and 3 on error, -2 and 2 on cancel.
                errCode = 0;
                status = 0;
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                // Success records an OpenInstall effect point named pay_success with value 1; this
                // branch sends no order-status request.
                OpenInstall.reportEffectPoint("pay_success", 1);
                paySuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {//错误
                errCode = -1;
                status = 3;
                 // The error code and status go to the presenter as strings, together with the
                 // stored order id.
                 mPresenter.getOrderStatus("-1",PreferenceUUID.getInstence().getOrderId(),"3");
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//支付取消
                errCode = -2;
                status = 2;
                mPresenter.getOrderStatus("-2",PreferenceUUID.getInstence().getOrderId(),"2");
                Toast.makeText(this, "用户取消了订单", Toast.LENGTH_SHORT).show();
            }
            // A pay response with any other error code gets no toast and no status report, but the
            // activity still closes.
            finish();
        }
    }

    /**
     * A user who is not logged in sees the success dialog kept statically by PayInfoActivity; a
     * logged-in user has the stored PayInfoActivity instance finished instead. Both static
     * references are null-checked before use.
     */
    private void paySuccess(){
        if(!PreferenceUUID.getInstence().isUserLogin()){

            if(PayInfoActivity.alertDialogSuccess!= null){
                PayInfoActivity.alertDialogSuccess.show();
            }

        }else {
            if(PayInfoActivity.payInfoActivity != null){
                PayInfoActivity.payInfoActivity.finish();
            }
        }
        finish();
    }

    /**
     * These view callbacks come from PayInfoContract.IPayInfoView; this activity does nothing with
     * their data, including the reply to getOrderStatus.
     */
    @Override
    public void updateOrdersMoney(ResponseData<OrderMoneyEntity> responseData) {

    }

    @Override
    public void updatePayOrder(ResponseData<PayOrderEntity> responseData) {

    }

    @Override
    public void updateOrderStatus(ResponseData responseData) {

    }

    @Override
    public void updateUserInfo(ResponseData<UserInfoEntity> responseData) {

    }
}
