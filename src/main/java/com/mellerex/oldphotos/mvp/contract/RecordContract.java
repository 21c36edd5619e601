/*
 * Covers a paged record list and its deletion. getRecordList takes a page number and a page size.
 * delRecordList takes the ids as a single String, so several ids reach the model as one value.
 */
package com.mellerex.oldphotos.mvp.contract;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.RecordListEntity;

import io.reactivex.Observable;

public interface RecordContract {

    interface IRecordView extends IView {
        /**
         * 刷新记录列表
         *
         * @param data
         */

        void updateRecordList(ResponseData<RecordListEntity> data);

        /**
         * Takes a raw ResponseData with no payload type, matching what delRecordList returns.
         */
        void updateDelRecordList(ResponseData data);
    }

    interface IRecordModel extends IModel {
        /**
         * 记录列表
         *
         * @return
         */
        Observable<ResponseData<RecordListEntity>> getRecordList(int page, int pageSize);

        /**
         * 删除列表
         *
         * @param idList
         * @return
         */
        Observable<ResponseData> delRecordList(String idList);
    }
}
