/*
 * Base RxJava observer that leaves onNext to subclasses and ignores errors unless a subclass
 * overrides onError. On completion it shows a short toast when the device has no network
 * connection.
 */
package com.mellerex.oldphotos.http;

import android.widget.Toast;

import com.mellerex.corecommon.utils.NetworkUtils;
import com.mellerex.corecommon.utils.Tools;

import io.reactivex.observers.DisposableObserver;

public  abstract class ResultObserver<T> extends DisposableObserver<T> {
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        if (!NetworkUtils.checkNetworkConnect(Tools.getApplicationByReflection().getApplicationContext())) {
            Toast.makeText(Tools.getApplicationByReflection().getApplicationContext(),"当前网络不可用，请检查网络状态",Toast.LENGTH_SHORT).show();
        }
    }
}
