/*
 * Drives the payment screen: it fetches order prices, creates pay orders, reports order status and
 * fetches user info through PayInfoModel, then routes each response to the view. Every method
 * composes the model's observable with schedulersTransformer(-1), wraps its observer in getResult
 * and branches on the response code in onNext. The view sits behind weakReferenceView and each
 * call to it is guarded by isAttach(), so a response arriving while that check is false changes
 * nothing on screen.
 */
package com.mellerex.oldphotos.mvp.presenter;

import com.mellerex.oldphotos.base.BasePresenter;
import com.mellerex.oldphotos.http.ResultObserver;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;
import com.mellerex.oldphotos.mvp.contract.PayInfoContract;
import com.mellerex.oldphotos.mvp.model.PayInfoModel;

public class PayInfoPresenter extends BasePresenter<PayInfoContract.IPayInfoModel, PayInfoContract.IPayInfoView> {

    public PayInfoPresenter(PayInfoContract.IPayInfoView iPayInfoView) {
        super(iPayInfoView, new PayInfoModel());
    }

    public void getOrderMoney() {

        mModel.getOrderMoney()
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<OrderMoneyEntity>>() {

                    @Override
                    public void onNext(ResponseData<OrderMoneyEntity> data) {
                        // Code 200 hands the whole ResponseData to updateOrdersMoney, 3000 or 4000
                        // restart login, and any other code, such as 1001, ends in a toast of
                        // data.getMsg().
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateOrdersMoney(data);
                        } else if (data.getCode() == 3000 || data.getCode() == 4000) {
                            //登录无效，需要重新登录
                            if (isAttach()) weakReferenceView.get().reStartLogin();
                        } else {
                            if (isAttach()) weakReferenceView.get().showToast(data.getMsg());
                        }
                    }

                }));
    }

    public void getPayOrder(int payType, int priceId) {
        mModel.getPayOrder(payType, priceId)
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<PayOrderEntity>>() {

                    @Override
                    public void onNext(ResponseData<PayOrderEntity> data) {
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updatePayOrder(data);
                        } else if (data.getCode() == 3000 || data.getCode() == 4000) {
                            // Here codes 3000 and 4000 reach updatePayOrder, the same callback as
                            // success, so the view must read data.getCode() to tell them apart.
                            if (isAttach()) weakReferenceView.get().updatePayOrder(data);
                        } else {
                            if (isAttach()) weakReferenceView.get().showToast(data.getMsg());
                        }
                    }
                }));
    }

    public void getOrderStatus(String resultCode, String orderNum, String status) {
        mModel.getOrderStatus(resultCode, orderNum, status)
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData>() {

                    @Override
                    public void onNext(ResponseData data) {
                        // Only code 200 reaches updateOrderStatus; every other code is dropped
                        // with no toast or login prompt.
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateOrderStatus(data);
                        }
                    }
                }));
    }

    public void getUserInfo() {
        mModel.getUserInfo()
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<UserInfoEntity>>() {

                    @Override
                    public void onNext(ResponseData<UserInfoEntity> data) {
                        // This handler has no login branch, so codes 3000 and 4000 fall into the
                        // else and show the server message like any other failure.
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateUserInfo(data);
                        } else {
                            if (isAttach()) weakReferenceView.get().showToast(data.getMsg());
                        }
                    }
                }));
    }
}
