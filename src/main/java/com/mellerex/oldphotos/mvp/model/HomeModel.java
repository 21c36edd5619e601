/*
 * Hands the home presenter its two home requests straight from the shared Retrofit service. Each
 * call returns a new Observable, and through the RxJava2 call adapter no request is sent until it
 * is subscribed.
 */
package com.mellerex.oldphotos.mvp.model;

import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.BannerEntity;
import com.mellerex.oldphotos.model.entity.HomeListEntity;
import com.mellerex.oldphotos.mvp.contract.HomeContract;

import io.reactivex.Observable;

import java.util.List;

/**
 * Model for the home screen.
 */
public class HomeModel implements HomeContract.IHomeModel {
    @Override
    public Observable<ResponseData<HomeListEntity>> getHomeList() {
        // getInstence builds the shared client on its first use, so whichever request comes first
        // pays that cost.
        return HttpAPI.getInstence().getServiceApi().getHomeList();
    }

    @Override
    public Observable<ResponseData<List<BannerEntity>>> getBanner() {
        return HttpAPI.getInstence().getServiceApi().getBanner();
    }
}
