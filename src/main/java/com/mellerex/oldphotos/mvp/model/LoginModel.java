/*
 * Builds the login screen's two requests and returns the service's Observable for each without
 * subscribing. sendSms also signs its request from the phone number's prefix and the current time.
 */
package com.mellerex.oldphotos.mvp.model;

import com.mellerex.corecommon.utils.Tools;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.CodeEntity;
import com.mellerex.oldphotos.model.entity.LoginEntity;
import com.mellerex.oldphotos.mvp.contract.LoginContract;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.ILoginModel {
    @Override
    public Observable<ResponseData<LoginEntity>> login(String phone, String code, String type) {
        return HttpAPI.getInstence().getServiceApi().login(phone, code, type);
    }

    @Override
    public Observable<ResponseData<CodeEntity>> sendSms(String phone) {
        // The same millisecond value is hashed and also sent as a string. For example, phone
        // 13800001111 at times 12345 signs "138000" + the fixed literal + "12345". The phone must
        // have at least six characters, or substring throws.
        long times = System.currentTimeMillis();
        String phonePrefix = phone.substring(0, 6);
        String signSource = phonePrefix + "bj8791" + times;
        String sign = Tools.md5(signSource);
        return HttpAPI.getInstence().getServiceApi().sendSms(phone, sign, String.valueOf(times));
    }
}
