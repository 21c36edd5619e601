package com.mellerex.oldphotos.mvp.contract;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;

import io.reactivex.Observable;

/**
 * Payment screen contract, covering user info, order status, the paid-order list and the order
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
     * getOrderStatus takes isSuc as a String, not a boolean.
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
         * @param orderNo
         * @param isSuc
         * @param remarks
         * @return
         */
        Observable<ResponseData> getOrderStatus(String orderNo, String isSuc, String remarks);
        /**
         * 支付订单
         * @param page
         * @param pageSize
         * @return
         */
        Observable<ResponseData<PayOrderEntity>> getPayOrder(int page, int pageSize);
        /**
         * 订单金额
         * @return
         */
        Observable<ResponseData<OrderMoneyEntity>> getOrderMoney();
    }
}
