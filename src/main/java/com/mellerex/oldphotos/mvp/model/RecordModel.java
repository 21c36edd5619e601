/*
 * Forwards the history screen's list and delete requests to the shared service and returns its
 * Observable unsubscribed.
 */
package com.mellerex.oldphotos.mvp.model;

import com.mellerex.oldphotos.http.HttpAPI;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.RecordListEntity;
import com.mellerex.oldphotos.mvp.contract.RecordContract;

import io.reactivex.Observable;

public class RecordModel implements RecordContract.IRecordModel {
    @Override
    public Observable<ResponseData<RecordListEntity>> getRecordList(int page, int page_size) {
        // page and page_size pass through as given. No check here stops a zero or negative value.
        return HttpAPI.getInstence().getServiceApi().getRecordList(page, page_size);
    }

    @Override
    public Observable<ResponseData> delRecordList(String ids) {
        // ids holds the record ids to delete, each followed by a comma.
        return HttpAPI.getInstence().getServiceApi().delRecordList(ids);
    }
}
