/*
 * Loads and deletes paged records for the record screen through RecordModel, using the same
 * compose, getResult and code-switch pattern in both methods. Each response maps to one of four
 * outcomes: 200 updates the view, 3000 or 4000 call reStartLogin, 5000 calls reStartPay, and any
 * other code shows the server message as a toast.
 */
package com.mellerex.oldphotos.mvp.presenter;

import com.mellerex.oldphotos.base.BasePresenter;
import com.mellerex.oldphotos.http.ResultObserver;
import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.RecordListEntity;
import com.mellerex.oldphotos.mvp.contract.RecordContract;
import com.mellerex.oldphotos.mvp.model.RecordModel;

public class RecordPresenter extends BasePresenter<RecordContract.IRecordModel, RecordContract.IRecordView> {

    public RecordPresenter(RecordContract.IRecordView iRecordView) {
        super(iRecordView, new RecordModel());
    }

    /**
     * pageNum and pageSize go to the model unchanged and the presenter keeps no paging state, so
     * the caller tracks which page it last asked for between calls.
     */
    public void getRecordList(int pageNum, int pageSize) {
        mModel.getRecordList(pageNum, pageSize)
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData<RecordListEntity>>() {

                    @Override
                    public void onNext(ResponseData<RecordListEntity> data) {
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateRecordList(data);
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
     * ids is a single string passed straight to the model, so joining several record ids into it
     * is the caller's job. On success the view gets updateDelRecordList, and this presenter does
     * not reload the list after a delete.
     */
    public void delRecordList(String ids) {
        mModel.delRecordList(ids)
                .compose(schedulersTransformer(-1))
                .subscribe(getResult(new ResultObserver<ResponseData>() {

                    @Override
                    public void onNext(ResponseData data) {
                        if (data.getCode() == 200) {
                            if (isAttach()) weakReferenceView.get().updateDelRecordList(data);
                        } else if (data.getCode() == 3000 || data.getCode() == 4000) {
                            if (isAttach()) weakReferenceView.get().reStartLogin();
                        } else if (data.getCode() == 5000) {
                            if (isAttach()) weakReferenceView.get().reStartPay();
                        } else {
                            if (isAttach()) weakReferenceView.get().showToast(data.getMsg());
                        }
                    }
                }));
    }
}
