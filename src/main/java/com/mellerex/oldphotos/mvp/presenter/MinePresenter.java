/*
 * Handles the profile screen's actions through MineModel: redeeming a VIP code, loading user info,
 * sending feedback and asking for human service. Feedback is checked locally before it is sent,
 * while the other calls go straight to the server. Responses are routed by code, and every view
 * call is guarded by isAttach because the view is held weakly.
 */
package com.mellerex.oldphotos.mvp.presenter;

import android.text.TextUtils;

import com.mellerex.corecommon.utils.RegularUtils;
import com.mellerex.oldphotos.base.BasePresenter;
import com.mellerex.oldphotos.http.ResultObserver;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.mvp.contract.MineContract;
import com.mellerex.oldphotos.mvp.model.MineModel;

public class MinePresenter extends BasePresenter<MineContract.IMineModel, MineContract.IMineView> {
    public MinePresenter(MineContract.IMineView iMineView) {
        super(iMineView, new MineModel());
    }


    //兑换vip编码
    public void getExchangevip(String vipno) {
        // vipno is sent as entered, with no format or empty check before the request.
        mModel.getExchangevip(vipno)
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData>() {
                    @Override
                    public void onNext(ResponseData entity) {
                        // Any non-200 code only shows the server's message here, including the
                        // 3000, 4000 and 5000 codes that feedback routes separately.
                        if (entity.getCode() == 200) {
                            if (isAttach()) {
                                weakReferenceView.get().updateExchangevip(entity);
                            }
                        } else {
                            if (isAttach()) {
                                weakReferenceView.get().showToast(entity.getMsg());
                            }
                        }

                    }
                }));
    }

    //获取用户信息
    public void getUserInfo() {
        mModel.getUserInfo()
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<UserInfoEntity>>() {
                    @Override
                    public void onNext(ResponseData<UserInfoEntity> entity) {
                        // Unlike MainPresenter.getUserInfo, a failed fetch here shows the server's
                        // message instead of being dropped.
                        if (entity.getCode() == 200) {
                            if (isAttach()) {
                                weakReferenceView.get().updateUserInfo(entity);
                            }
                        } else {
                            if (isAttach()) {
                                weakReferenceView.get().showToast(entity.getMsg());
                            }

                        }
                    }
                }));
    }

    //提交反馈意见
    public void getfeedback(String content, String contact) {
        // Two local checks run in order. First, the content must have at least 15 characters, so a
        // 10-character text stops here with a toast. Second, the contact must pass
        // RegularUtils.isEmail.
        if ((TextUtils.isEmpty(content) || content.length() < 15) && isAttach()) {
            weakReferenceView.get().showToast("请填写15个字以上的问题描述");

        } else if (TextUtils.isEmpty(contact) || !RegularUtils.isEmail(contact)) {
            // This message goes through the presenter's own showToast rather than
            // weakReferenceView, unlike the content check above.
            showToast("请填写正确的联系方式");
        } else {

            mModel.getfeedback(content, contact)
                    .compose(this.schedulersTransformer(-1))
                    .subscribe(getResult(new ResultObserver<ResponseData>() {
                        @Override
                        public void onNext(ResponseData entity) {
                            // On 200, a fixed success toast is shown before updateFeedback. 3000
                            // or 4000 sends the user to log in again, 5000 goes to the pay screen,
                            // and other codes show the server's message, the same routing as
                            // HomePresenter.getHomeList.
                            if (entity.getCode() == 200) {
                                if (isAttach()) {
                                    weakReferenceView.get().showToast("反馈成功");
                                    weakReferenceView.get().updateFeedback(entity);
                                }
                            } else if (entity.getCode() == 3000 || entity.getCode() == 4000) {
                                if (isAttach()) {
                                    weakReferenceView.get().reStartLogin();
                                }
                            } else if (entity.getCode() == 5000) {
                                if (isAttach()) {
                                    weakReferenceView.get().reStartPay();
                                }
                            } else {
                                if (isAttach()) {
                                    weakReferenceView.get().showToast(entity.getMsg());
                                }
                            }
                        }
                    }));
        }

    }

    //提交人工服务
    public void getArtificial(String name, String phone, String note) {
        // Unlike feedback, no local check is made on name, phone or note before sending.
        mModel.getArtificial(name, phone, note)
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData>() {
                    @Override
                    public void onNext(ResponseData entity) {
                        // Same code routing as getfeedback, except that success goes straight to
                        // updateArtificial with no toast of its own.
                        if (entity.getCode() == 200) {
                            if (isAttach()) {
                                weakReferenceView.get().updateArtificial(entity);
                            }
                        } else if (entity.getCode() == 3000 || entity.getCode() == 4000) {
                            if (isAttach()) {
                                weakReferenceView.get().reStartLogin();
                            }
                        } else if (entity.getCode() == 5000) {
                            if (isAttach()) {
                                weakReferenceView.get().reStartPay();
                            }
                        } else {
                            if (isAttach()) {
                                weakReferenceView.get().showToast(entity.getMsg());

                            }
                        }
                    }
                }));
    }

}
