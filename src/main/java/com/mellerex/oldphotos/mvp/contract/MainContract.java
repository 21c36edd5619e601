/*
 * Splits the main screen's work between IMainModel, whose methods return RxJava Observables, and
 * IMainView, whose methods receive the results. Four of the five model calls wrap their entity in
 * ResponseData and match a view update of the same type. getIp returns a bare IpResponseEntity and
 * has no view method. updateAndroidInfoError takes only a String rather than a ResponseData.
 */
package com.mellerex.oldphotos.mvp.contract;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.InfoEntity;
import com.mellerex.oldphotos.model.entity.IpResponseEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.entity.VersionEntity;

import io.reactivex.Observable;

/**
 * Main screen contract, covering user info, version, device registration and config.
 */
public interface MainContract {

    interface IMainView extends IView {
        /**
         * 刷新用户信息
         *
         * @param data
         */
        void updateUserInfo(ResponseData<UserInfoEntity> data);

        /**
         * 刷新检查更新
         *
         * @param data
         */
        void updateVersion(ResponseData<VersionEntity> data);

        /**
         * 刷新图片信息
         *
         * @param data
         */
        void updateAndroidInfo(ResponseData<InfoEntity> data);

        /**
         * Receives what getconfig emits; ResultContract's view takes the same ConfigEntity payload
         * through its own updateConfig.
         */
        void updateConfig( ResponseData<ConfigEntity> data);

        /**
         * 图片信息获取失败
         *
         * @param data
         */
        void updateAndroidInfoError(String data);
    }

    interface IMainModel extends IModel {
        /**
         * 个人信息
         *
         * @return
         */
        Observable<ResponseData<UserInfoEntity>> getUserInfo();

        /**
         * 检查更新
         *
         * @return
         */
        Observable<ResponseData<VersionEntity>> getversion();

        /**
         * 获取图片信息报
         *
         * @return
         */
        Observable<ResponseData<InfoEntity>> androidInfo(String channel);

        /**
         * Not wrapped in ResponseData, so a caller reads IpResponseEntity directly with no
         * response envelope around it.
         */
        Observable<IpResponseEntity> getIp();

        Observable<ResponseData<ConfigEntity>>  getconfig();
    }
}
