package com.mellerex.oldphotos.mvp.model;

import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;
import com.mellerex.oldphotos.mvp.contract.PayInfoContract;

import io.reactivex.Observable;

/**
 * Model for payment info. Each method passes its arguments on unchanged and returns the request
 * Observable.
 */
public class PayInfoModel implements PayInfoContract.IPayInfoModel {
    @Override
    public Observable<ResponseData<OrderMoneyEntity>> getOrderMoney() {
        return HttpAPI.getInstence().getServiceApi().getOrderMoney();
    }

    @Override
    public Observable<ResponseData<PayOrderEntity>> getPayOrder(int page, int page_size) {
        // page and page_size reach the server as given. No range check happens here.
        return HttpAPI.getInstence().getServiceApi().getPayOrder(page, page_size);
    }

    @Override
    public Observable<ResponseData> getOrderStatus(String order_id, String product_id, String pay_channel) {
        // The status query needs the order id, product id and pay channel together.
        return HttpAPI.getInstence().getServiceApi().getOrderStatus(order_id, product_id, pay_channel);
    }

    @Override
    public Observable<ResponseData<UserInfoEntity>> getUserInfo() {
        return HttpAPI.getInstence().getServiceApi().getUserInfo();
    }
}
