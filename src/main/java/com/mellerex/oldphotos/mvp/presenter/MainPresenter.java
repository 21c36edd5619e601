/*
 * Runs the main screen's start-up sequence and its follow-up fetches through MainModel. getIp
 * looks up the public address and, once that look-up ends either way, calls androidInfo.
 * androidInfo registers the device and fills in a user id and token only where none is stored yet.
 * getUserInfo, getconfig and getversion each pass a 200 response to the view and drop any other.
 * Every view call is guarded by isAttach because the view is held through a weak reference.
 */
package com.mellerex.oldphotos.mvp.presenter;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.base.BasePresenter;
import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.http.ResultObserver;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.InfoEntity;
import com.mellerex.oldphotos.model.entity.IpResponseEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.entity.VersionEntity;
import com.mellerex.oldphotos.mvp.contract.MainContract;
import com.mellerex.oldphotos.mvp.model.MainModel;

public class MainPresenter extends BasePresenter<MainContract.IMainModel, MainContract.IMainView> {
    public MainPresenter(MainContract.IMainView iMainView) {
        super(iMainView, new MainModel());
    }


    /***
     *   获取ip地址, then the device registration (androidInfo)
     * */
    public void getIp() {
        mModel.getIp()
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<IpResponseEntity>() {
                    @Override
                    public void onNext(IpResponseEntity entity) {
                        // RxJava delivers onNext before onComplete, so any address refreshIp
                        // stores is in place before onComplete starts androidInfo. While the view
                        // is detached, the address is not refreshed.
                        if (isAttach()) {
                            HttpAPI.getInstence().refreshIp(entity.getQuery());
                        }
                    }

                    // Registration goes out once the look-up has answered, and without an address
                    // when it failed.
                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called here, so whatever ResultObserver.onError
                        // does is skipped for this look-up. Because onError and onComplete never
                        // both fire, androidInfo never starts twice for one getIp.
                        androidInfo(PreferenceUUID.getInstence().getChannel());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        androidInfo(PreferenceUUID.getInstence().getChannel());
                    }
                }));
    }


    /***
     *   设备参数提交
     * */
    public void androidInfo(String channel) {
        mModel.androidInfo(channel)
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<InfoEntity>>() {
                    @Override
                    public void onNext(ResponseData<InfoEntity> entity) {
                        if (entity.getCode() == 200) {
                            if (isAttach()) {
                                // A stored, non-empty user id or token is kept, so a logged-in
                                // session is not replaced by the registration's values. Each value
                                // is filled independently: for example, a stored id with an empty
                                // token keeps the id and takes only the server's token.
                                if ("".equals(PreferenceUUID.getInstence().getUserId()) || PreferenceUUID.getInstence().getUserId() == null) {
                                    PreferenceUUID.getInstence().putUserId(entity.getData().getUser_id());
                                }
                                if ("".equals(PreferenceUUID.getInstence().getToken()) || PreferenceUUID.getInstence().getToken() == null) {
                                    PreferenceUUID.getInstence().putToken(entity.getData().getToken());
                                }

                                weakReferenceView.get().updateAndroidInfo(entity);
                            }
                        } else {
                            if (isAttach()) {
                                weakReferenceView.get().showToast(entity.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error's text reaches the view only after super.onError has run.
                        super.onError(e);

                        if (isAttach()) {
                            weakReferenceView.get().updateAndroidInfoError(e.toString());
                        }
                    }


                }));
    }


    /***
     *   获取用户信息
     * */
    public void getUserInfo() {
        mModel.getUserInfo()
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<UserInfoEntity>>() {
                    @Override
                    public void onNext(ResponseData<UserInfoEntity> entity) {
                        // Unlike androidInfo, a non-200 response is dropped with no message.
                        // getconfig and getversion below behave the same way.
                        if (entity.getCode() == 200) {
                            if (isAttach()) {
                                weakReferenceView.get().updateUserInfo(entity);
                            }
                        }

                    }
                }));
    }

    /***
     *   获取配置参数信息
     * */
    public void getconfig() {
        mModel.getconfig()
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<ConfigEntity>>() {
                    @Override
                    public void onNext(ResponseData<ConfigEntity> entity) {
                        if (entity.getCode() == 200) {
                            if (isAttach()) {
                                weakReferenceView.get().updateConfig(entity);
                            }
                        }

                    }
                }));
    }

    /***
     *   获取app当前版本信息
     * */
    public void getversion() {
        mModel.getversion()
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<VersionEntity>>() {
                    @Override
                    public void onNext(ResponseData<VersionEntity> entity) {
                        if (entity.getCode() == 200) {
                            if (isAttach()) {
                                weakReferenceView.get().updateVersion(entity);
                            }
                        }

                    }
                }));
    }


}
