/*
 * Forwards the profile screen's requests (VIP code exchange, user info, feedback and a
 * human-service request) to the shared service, returning its Observable unsubscribed. The three
 * submit calls return a raw ResponseData, of which MinePresenter reads only the code and message.
 */
package com.mellerex.oldphotos.mvp.model;

import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.MineContract;

import io.reactivex.Observable;

public class MineModel implements MineContract.IMineModel {
    @Override
    public Observable<ResponseData> getExchangevip(String vipno) {
        return HttpAPI.getInstence().getServiceApi().getExchangevip(vipno);
    }

    @Override
    public Observable<ResponseData<UserInfoEntity>> getUserInfo() {
        return HttpAPI.getInstence().getServiceApi().getUserInfo();
    }

    @Override
    public Observable<ResponseData> getfeedback(String content, String contact) {
        return HttpAPI.getInstence().getServiceApi().getfeedback(content, contact);
    }

    @Override
    public Observable<ResponseData> getArtificial(String name, String phone, String note) {
        return HttpAPI.getInstence().getServiceApi().getArtificial(name, phone, note);
    }
}
