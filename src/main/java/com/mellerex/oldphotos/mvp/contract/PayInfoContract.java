package com.mellerex.oldphotos.mvp.contract;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;

import io.reactivex.Observable;

/**
 * Payment screen contract, covering user info, order status, a new order and the order
 * amount.
 */
public interface PayInfoContract {
    interface IPayInfoView extends IView {
        /**
         * 刷新用户信息
         *
         * @param data
         */
        void updateUserInfo(ResponseData<UserInfoEntity> data);

        /**
         * Raw ResponseData, so no typed payload is delivered.
         */
        void updateOrderStatus(ResponseData data);

        void updatePayOrder(ResponseData<PayOrderEntity> data);
        /**
         * 刷新支付订单
         * @param data
         */
        void updateOrdersMoney(ResponseData<OrderMoneyEntity> data);
    }

    /**
     * getOrderStatus reports the pay SDK's result code, the order number and its status (2
     * cancelled, 3 failed).
     */
    interface IPayInfoModel extends IModel {
        /**
         * 个人信息
         *
         * @return
         */
        Observable<ResponseData<UserInfoEntity>> getUserInfo();

        /**
         * 支付订单状态
         * @param resultCode
         * @param orderNum
         * @param status
         * @return
         */
        Observable<ResponseData> getOrderStatus(String resultCode, String orderNum, String status);
        /**
         * 支付订单
         * @param payType
         * @param priceId
         * @return
         */
        Observable<ResponseData<PayOrderEntity>> getPayOrder(int payType, int priceId);
        /**
         * 订单金额
         * @return
         */
        Observable<ResponseData<OrderMoneyEntity>> getOrderMoney();
    }
}
