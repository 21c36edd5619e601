/*
 * Pairs the home screen's model with its view: getHomeList and getBanner each return an RxJava
 * Observable of ResponseData, and updateHomeList and updateBanner take exactly those payload
 * types. A caller that subscribes to one model call can hand each emitted item straight to the
 * matching view method.
 */
package com.mellerex.oldphotos.mvp.contract;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.BannerEntity;
import com.mellerex.oldphotos.model.entity.HomeListEntity;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContract {
    interface IHomeView extends IView {
        /**
         * 刷新首页
         *
         * @param data
         */
        void updateHomeList(ResponseData<HomeListEntity> data);

        /**
         * 刷新banner
         *
         * @param data
         */
        void updateBanner(ResponseData<List<BannerEntity>> data);
    }

    interface IHomeModel extends IModel {
        /**
         * 首页
         *
         * @return
         */
        Observable<ResponseData<HomeListEntity>> getHomeList();

        /**
         * banner
         *
         * @return
         */
        Observable<ResponseData<List<BannerEntity>>> getBanner();
    }
}
