/*
 * Loads the home screen's list and banner through HomeModel and hands the responses to the view
 * held by BasePresenter. Each request is subscribed with schedulersTransformer(-1) and wrapped by
 * getResult. Every callback checks isAttach before touching the weak view reference, so a closed
 * screen receives nothing. The list request maps the server code to an action, while the banner
 * request passes every response on.
 */
package com.mellerex.oldphotos.mvp.presenter;

import com.mellerex.oldphotos.base.BasePresenter;
import com.mellerex.oldphotos.http.ResultObserver;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.BannerEntity;
import com.mellerex.oldphotos.model.entity.HomeListEntity;
import com.mellerex.oldphotos.mvp.contract.HomeContract;
import com.mellerex.oldphotos.mvp.model.HomeModel;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.IHomeModel, HomeContract.IHomeView> {


    public HomePresenter(HomeContract.IHomeView iHomeView) {
        super(iHomeView, new HomeModel());
    }

    /***
     *   获取首页列表
     * */
    public void getHomeList() {
        // Code routing works as follows: 200 updates the list, 3000 or 4000 sends the user to log
        // in again, 5000 goes to the pay screen, and any other code shows the server's message.
        // For example, code 4000 calls reStartLogin and never updateHomeList.
        mModel.getHomeList()
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<HomeListEntity>>() {
                    @Override
                    public void onNext(ResponseData<HomeListEntity> model) {
                        if (model.getCode() == 200) {
                            if (isAttach()) {
                                weakReferenceView.get().updateHomeList(model);
                            }
                        } else if (model.getCode() == 3000 || model.getCode() == 4000) {
                            if (isAttach()) {
                                weakReferenceView.get().reStartLogin();
                            }
                        } else if (model.getCode() == 5000) {
                            if (isAttach()) {
                                weakReferenceView.get().reStartPay();
                            }
                        } else {
                            if (isAttach()) {
                                weakReferenceView.get().showToast(model.getMsg());
                            }

                        }
                    }
                }));
    }

    /***
     *   获取推荐位
     * */
    public void getBanner() {
        mModel.getBanner()
                .compose(this.schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<List<BannerEntity>>>() {
                    @Override
                    public void onNext(ResponseData<List<BannerEntity>> model) {
                        // Both branches call updateBanner, so the view also receives non-200
                        // responses and must check the code itself before reading the data.
                        if (model.getCode() == 200) {
                            if (isAttach()) {
                                weakReferenceView.get().updateBanner(model);
                            }
                        } else {

                            if (isAttach()) {
                                weakReferenceView.get().updateBanner(model);
                            }

                        }
                    }
                }));
    }
}
