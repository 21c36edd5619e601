/*
 * Backs the result screen by fetching recommendations, repair details, configuration, a save check
 * and user info, and by uploading a request body, all through ResultModel. Each method composes
 * the model observable with schedulersTransformer, wraps a ResultObserver in getResult and reports
 * to the view only while isAttach() is true. getUpload is the one call that passes 0 to
 * schedulersTransformer instead of -1, and the one that overrides onError.
 */
package com.mellerex.oldphotos.mvp.presenter;

import com.mellerex.oldphotos.base.BasePresenter;
import com.mellerex.oldphotos.http.ResultObserver;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.RecommendEntity;
import com.mellerex.oldphotos.model.entity.RepairInfoEntity;
import com.mellerex.oldphotos.model.entity.UploadEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.ResultContract;
import com.mellerex.oldphotos.mvp.model.ResultModel;

import okhttp3.RequestBody;

public class ResultPresenter extends BasePresenter<ResultContract.IResultModel, ResultContract.IResultView> {

    public ResultPresenter(ResultContract.IResultView iResultView) {
        super(iResultView, new ResultModel());
    }

    /**
     * Like getconfig and getUserInfo in this class, this acts only on code 200; any other code
     * leaves the view untouched, with no toast or login prompt.
     */
    public void getRecommend() {
        mModel.getRecommend()
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<RecommendEntity>>() {

                    @Override
                    public void onNext(ResponseData<RecommendEntity> data) {
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateRecommend(data);
                        }
                    }
                }));
    }

    public void getRepairInfo(int type) {
        mModel.getRepairInfo(type)
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<RepairInfoEntity>>() {

                    @Override
                    public void onNext(ResponseData<RepairInfoEntity> data) {
                        // type is forwarded to the model unchanged; the code switch sends 3000 or
                        // 4000 to reStartLogin, 5000 to reStartPay and anything else to a toast.
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateRepairInfo(data);
                        } else if (data.getCode() == 3000 || data.getCode() == 4000) {
                            //登录无效，需要重新登录
                            if (isAttach()) weakReferenceView.get().reStartLogin();
                        } else if (data.getCode() == 5000) {
                            if (isAttach()) weakReferenceView.get().reStartPay();
                        } else {
                            if (isAttach()) weakReferenceView.get().showToast(data.getMsg());
                        }
                    }
                }));
    }

    /**
     * The caller builds the OkHttp RequestBody and it is forwarded as is; this presenter sets no
     * content type or parts on it.
     */
    public void getUpload(RequestBody body) {
        mModel.getUpload(body)
                .compose(schedulersTransformer(0))
                .subscribe(getResult(new ResultObserver<ResponseData<UploadEntity>>() {

                    @Override
                    public void onNext(ResponseData<UploadEntity> data) {
                        // Both branches call updateUpload, so the view receives every parsed
                        // response whatever its code and must check data.getCode() itself to tell
                        // success from failure.
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateUpload(data);
                        } else {
                            if (isAttach()) weakReferenceView.get().updateUpload(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so the base observer's error handling still
                        // happens, then requestCheckError tells the view the upload ended in an
                        // error instead of a response.
                        super.onError(e);
                        if (isAttach()) weakReferenceView.get().requestCheckError();
                    }
                }));
    }

    public void getconfig() {
        mModel.getconfig()
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<ConfigEntity>>() {

                    @Override
                    public void onNext(ResponseData<ConfigEntity> data) {
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateConfig(data);
                        }
                    }
                }));
    }

    /**
     * logId is passed to the model unchanged; outcomes follow the same 200, 3000 or 4000, 5000 and
     * other-code split as getRepairInfo.
     */
    public void getCheckSave(String logId) {
        mModel.getCheckSave(logId)
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData>() {

                    @Override
                    public void onNext(ResponseData data) {
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateCheckSave(data);
                        } else if (data.getCode() == 3000 || data.getCode() == 4000) {
                            //登录无效，需要重新登录
                            if (isAttach()) weakReferenceView.get().reStartLogin();
                        } else if (data.getCode() == 5000) {
                            if (isAttach()) weakReferenceView.get().reStartPay();
                        } else {
                            if (isAttach()) weakReferenceView.get().showToast(data.getMsg());
                        }
                    }
                }));
    }

    public void getUserInfo() {
        mModel.getUserInfo()
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<UserInfoEntity>>() {

                    @Override
                    public void onNext(ResponseData<UserInfoEntity> data) {
                        // Unlike getUserInfo in PayInfoPresenter, a non-200 response here is
                        // ignored rather than shown as a toast.
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateUserInfo(data);
                        }
                    }
                }));
    }
}
