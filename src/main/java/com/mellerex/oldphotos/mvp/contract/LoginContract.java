package com.mellerex.oldphotos.mvp.contract;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.CodeEntity;
import com.mellerex.oldphotos.model.entity.LoginEntity;

import io.reactivex.Observable;

/**
 * Login screen contract. The SMS code and the login result arrive through separate callbacks.
 */
public interface LoginContract {
    interface ILoginView extends IView {
        /**
         * 刷新注册
         *
         * @param data
         */
        void updateLogin(ResponseData<LoginEntity> data);

        /**
         * 刷新sms
         *
         * @param data
         */
        void updateSendSms(ResponseData<CodeEntity> data);
    }

    /**
     * login takes the phone, the SMS code and the login type.
     */
    interface ILoginModel extends IModel {
        /**
         * 注册
         * @return
         */
        Observable<ResponseData<LoginEntity>> login(String phone, String code, String type);

        /**
         * sms
         *
         * @return
         */
        Observable<ResponseData<CodeEntity>> sendSms(String phone);
    }
}
