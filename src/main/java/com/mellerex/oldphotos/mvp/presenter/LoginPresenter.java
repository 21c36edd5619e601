/*
 * Drives the login screen: it validates the phone number, asks LoginModel for an SMS code, then
 * submits phone and code and stores the returned identity. A successful login writes user id,
 * phone and token to PreferenceUUID and marks the session logged in before the view is told. Every
 * view call is guarded by isAttach, since the view is held only through a weak reference.
 */
package com.mellerex.oldphotos.mvp.presenter;

import android.text.TextUtils;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.corecommon.utils.RegularUtils;
import com.mellerex.oldphotos.base.BasePresenter;
import com.mellerex.oldphotos.http.ResultObserver;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.CodeEntity;
import com.mellerex.oldphotos.model.entity.LoginEntity;
import com.mellerex.oldphotos.mvp.contract.LoginContract;
import com.mellerex.oldphotos.mvp.model.LoginModel;

public class LoginPresenter extends BasePresenter<LoginContract.ILoginModel, LoginContract.ILoginView> {

    public LoginPresenter(LoginContract.ILoginView iLoginView) {
        super(iLoginView, new LoginModel());
    }


    /***
     *
     * 获取验证码
     * */
    public boolean sendSms(String phone) {
        // A false return means nothing was sent and a toast was shown. A true return means only
        // that the request was started, not that an SMS went out.
        if (TextUtils.isEmpty(phone) || !RegularUtils.isMobileNumber(phone)) {
            showToast("请填写正确的手机号");
            return false;
        } else {
            this.mModel.sendSms(phone)
                    .compose(this.schedulersTransformer(-1))
                    .subscribe(getResult(new ResultObserver<ResponseData<CodeEntity>>() {

                        @Override
                        public void onNext(ResponseData<CodeEntity> entity) {
                            if (entity != null) {
                                // Success and failure both reach updateSendSms, so the view must
                                // read the code itself. A null response is dropped with no
                                // message.
                                if (entity.getCode() == 200) {
                                    if (isAttach()) {
                                        weakReferenceView.get().updateSendSms(entity);
                                    }
                                } else if (isAttach()) {

                                    weakReferenceView.get().updateSendSms(entity);
                                }
                            }
                        }
                    }));
        }
        return true;
    }


    //用户登录
    public void login(String phone, String code, String type) {
        mModel.login(phone, code, type)
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<LoginEntity>>() {
                    @Override
                    public void onNext(ResponseData<LoginEntity> loginResponseEntity) {
                        if (loginResponseEntity != null) {
                            // On 200 the identity is stored only while the view is attached.
                            // getData() is read without a null check, so a 200 reply needs a body.
                            if (loginResponseEntity.getCode() == 200) {
                                if (isAttach()) {
                                    // Identity is saved and loginIn is called before either view
                                    // call, so whatever the view does next already finds the new
                                    // user id and token stored.
                                    PreferenceUUID.getInstence().putUserId(loginResponseEntity.getData().getUser_id());
                                    PreferenceUUID.getInstence().putUserPhone(phone);
                                    PreferenceUUID.getInstence().putToken(loginResponseEntity.getData().getToken());
                                    PreferenceUUID.getInstence().loginIn();
                                    weakReferenceView.get().startIntent();
                                    weakReferenceView.get().updateLogin(loginResponseEntity);
                                }
                            } else if (isAttach()) {
                                weakReferenceView.get().showToast(loginResponseEntity.getMsg());
                            }


                        }
                    }
                }));
    }
}
