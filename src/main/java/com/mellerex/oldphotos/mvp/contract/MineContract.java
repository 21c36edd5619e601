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
     * getArtificial takes the name, the phone and a note.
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
         * @param content
         * @param contact
         * @return
         */
        Observable<ResponseData> getfeedback(String content, String contact);

        /**
         * 人工服务接口
         */
        Observable<ResponseData> getArtificial(String name, String phone, String note);

        /**
         * vip
         * @param number 兑换码
         * @return
         */
        Observable<ResponseData> getExchangevip(String number);
    }
}
