package com.mellerex.oldphotos.mvp.contract;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;

import io.reactivex.Observable;

/**
 * "Mine" screen contract: user info, feedback, artificial service and VIP exchange.
 */
public interface MineContract {

    interface IMineView extends IView {
        /**
         * 刷新用户信息
         *
         * @param data
         */
        void updateUserInfo(ResponseData<UserInfoEntity> data);
        /**
         * 刷新反馈信息
         *
         * @param data
         */
        void updateFeedback(ResponseData data);
        /**
         * Like updateFeedback, it takes the raw ResponseData with no typed payload.
         */
        void updateArtificial(ResponseData data);
        void updateExchangevip(ResponseData data);
    }

    /**
     * getArtificial takes three Strings in the order type, name, mobile, so a swap still compiles.
     */
    interface IMineModel extends IModel {
        /**
         * 个人信息
         *
         * @return
         */
        Observable<ResponseData<UserInfoEntity>> getUserInfo();

        /**
         * 反馈
         *
         * @param msg
         * @param name
         * @return
         */
        Observable<ResponseData> getfeedback(String msg, String name);

        /**
         * 人工服务接口
         */
        Observable<ResponseData> getArtificial(String type, String name, String mobile);

        /**
         * vip
         * @param number 兑换码
         * @return
         */
        Observable<ResponseData> getExchangevip(String number);
    }
}
