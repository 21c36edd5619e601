/*
 * Forwards the payment screen's requests to the shared service: the price list, creating a pay
 * order, reporting an order's outcome and refreshing user info. Each returns the service's
 * Observable without subscribing, leaving threading and result handling to the caller.
 */
package com.mellerex.oldphotos.mvp.model;

import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;
import com.mellerex.oldphotos.mvp.contract.PayInfoContract;

import io.reactivex.Observable;

public class PayInfoModel implements PayInfoContract.IPayInfoModel {
    @Override
    public Observable<ResponseData<OrderMoneyEntity>> getOrderMoney() {
        return HttpAPI.getInstence().getServiceApi().getOrderMoney();
    }

    @Override
    public Observable<ResponseData<PayOrderEntity>> getPayOrder(int payType, int priceId) {
        // payType (1 WeChat, 2 Alipay) and priceId reach the server as given. No range check
        // happens here.
        return HttpAPI.getInstence().getServiceApi().getPayOrder(payType, priceId);
    }

    @Override
    public Observable<ResponseData> getOrderStatus(String resultCode, String orderNum, String status) {
        // The three strings reach the server unchanged. Nothing here checks that orderNum matches
        // an order returned by getPayOrder.
        return HttpAPI.getInstence().getServiceApi().getOrderStatus(resultCode, orderNum, status);
    }

    @Override
    public Observable<ResponseData<UserInfoEntity>> getUserInfo() {
        return HttpAPI.getInstence().getServiceApi().getUserInfo();
    }
}
