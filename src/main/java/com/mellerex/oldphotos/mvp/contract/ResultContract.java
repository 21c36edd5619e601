package com.mellerex.oldphotos.mvp.contract;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.RecommendEntity;
import com.mellerex.oldphotos.model.entity.RepairInfoEntity;
import com.mellerex.oldphotos.model.entity.UploadEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Result screen contract. Upload, repair info, recommend, save check and config each report
 * through their own callback.
 */
public interface ResultContract {

    interface IResultView extends IView {
        /**
         * 刷新用户信息
         *
         * @param data
         */
        void updateUserInfo(ResponseData<UserInfoEntity> data);

        /**
         * 上传图片
         *
         * @param data
         */
        void updateUpload(ResponseData<UploadEntity> data);

        /**
         * 查询结果
         *
         * @param data
         */
        void updateRepairInfo(ResponseData<RepairInfoEntity> data);

        /**
         * 获取首页推荐列表
         *
         * @param data
         */
        void updateRecommend(ResponseData<RecommendEntity> data);

        /**
         * 保存进度查询
         *
         * @param data
         */
        void updateCheckSave(ResponseData data);

        /**
         * Same ConfigEntity type that MainContract uses.
         */
        void updateConfig(ResponseData<ConfigEntity> data);

        /**
         * 判断是否保存完整
         */
        void requestCheckError();
    }

    /**
     * getUpload takes a ready okhttp3 RequestBody, so the caller builds the upload body.
     * getRepairInfo keys on an int type, while getCheckSave takes logId as a String.
     */
    interface IResultModel extends IModel {
        /**
         * 个人信息
         *
         * @return
         */
        Observable<ResponseData<UserInfoEntity>> getUserInfo();

        /**
         * 上传图片
         *
         * @return
         */
        Observable<ResponseData<UploadEntity>> getUpload(RequestBody requestBody);

        /**
         * 查询结果
         *
         * @param type
         * @return
         */
        Observable<ResponseData<RepairInfoEntity>> getRepairInfo(int type);

        /**
         * 获取首页推荐列表
         *
         * @return
         */
        Observable<ResponseData<RecommendEntity>> getRecommend();

        /**
         * 保存进度查询
         *
         * @param logId
         * @return
         */
        Observable<ResponseData> getCheckSave(String logId);

        Observable<ResponseData<ConfigEntity>> getconfig();
    }
}
