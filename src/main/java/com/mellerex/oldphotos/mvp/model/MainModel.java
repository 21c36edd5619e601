/*
 * Forwards the main screen's start-up requests to the shared service: the public IP look-up,
 * device registration, and the user, config and version fetches. Each method returns the service's
 * Observable unsubscribed, and MainPresenter subscribes and handles the results. Only androidInfo
 * adds data of its own, gathering device, stored identity and network values.
 */
package com.mellerex.oldphotos.mvp.model;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.Tools;
import com.mellerex.oldphotos.app.ODApplication;
import com.mellerex.oldphotos.constants.Constants;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.InfoEntity;
import com.mellerex.oldphotos.model.entity.IpResponseEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.entity.VersionEntity;
import com.mellerex.oldphotos.mvp.contract.MainContract;

import io.reactivex.Observable;

public class MainModel implements MainContract.IMainModel {
    @Override
    public Observable<IpResponseEntity> getIp() {
        return HttpAPI.getInstence().getServiceApi().getIp(Constants.IP_URI);
    }

    @Override
    public Observable<ResponseData<InfoEntity>> androidInfo(String channel) {
        // Every argument is read when this method runs, not later. So HttpAPI.ip carries whatever
        // was stored before the call, which is why MainPresenter.getIp calls this only after its
        // look-up has ended. The stored user id may still be empty at that point.
        return HttpAPI.getInstence().getServiceApi().androidInfo(
                Tools.getIMEI(ODApplication.context()),
                Tools.getDeviceID(ODApplication.context()),
                PreferenceUUID.getInstence().getChanId(),  //渠道id
                PreferenceUUID.getInstence().getAppId(),   //app id
                PreferenceUUID.getInstence().getOaid(),//oaid
                Tools.getUa(),            //ua
                Tools.getUa2(ODApplication.context()),  //ua2
                HttpAPI.ip,    //ip地址
                Tools.getPhoneOSVersion(),    //安卓系统号
                Tools.getManufacturer(),  //厂商
                Tools.getPhoneType(),   //手机类型
                PreferenceUUID.getInstence().getUserId(), //用户id
                channel
        );
    }

    @Override
    public Observable<ResponseData<UserInfoEntity>> getUserInfo() {
        return HttpAPI.getInstence().getServiceApi().getUserInfo();
    }

    @Override
    public Observable<ResponseData<ConfigEntity>> getconfig() {
        return HttpAPI.getInstence().getServiceApi().getconfig();
    }

    @Override
    public Observable<ResponseData<VersionEntity>> getversion() {
        return HttpAPI.getInstence().getServiceApi().getversion();
    }
}
