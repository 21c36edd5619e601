/*
 * Forwards the result screen's requests to the shared service: recommendations, repair info by
 * type, photo upload, config, the save check and user info. Each method returns the service's
 * Observable unsubscribed, so threading and response codes are handled by whichever presenter
 * subscribes.
 */
package com.mellerex.oldphotos.mvp.model;

import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.RecommendEntity;
import com.mellerex.oldphotos.model.entity.RepairInfoEntity;
import com.mellerex.oldphotos.model.entity.UploadEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.ResultContract;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class ResultModel implements ResultContract.IResultModel {
    @Override
    public Observable<ResponseData<RecommendEntity>> getRecommend() {
        return HttpAPI.getInstence().getServiceApi().getRecommend();
    }

    @Override
    public Observable<ResponseData<RepairInfoEntity>> getRepairInfo(int type) {
        // type is forwarded unchanged, with no range check here.
        return HttpAPI.getInstence().getServiceApi().getRepairInfo(type);
    }

    @Override
    public Observable<ResponseData<UploadEntity>> getUpload(RequestBody file) {
        // The caller builds the RequestBody, including its media type, and this method forwards it
        // as is, adding nothing of its own.
        return HttpAPI.getInstence().getServiceApi().getUpload(file);
    }

    @Override
    public Observable<ResponseData<ConfigEntity>> getconfig() {
        return HttpAPI.getInstence().getServiceApi().getconfig();
    }

    @Override
    public Observable<ResponseData> getCheckSave(String logId) {
        // The save check is keyed by the same log_id used for records.
        return HttpAPI.getInstence().getServiceApi().getCheckSave(logId);
    }

    @Override
    public Observable<ResponseData<UserInfoEntity>> getUserInfo() {
        return HttpAPI.getInstence().getServiceApi().getUserInfo();
    }

}
