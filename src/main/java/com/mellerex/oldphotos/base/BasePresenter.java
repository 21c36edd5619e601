package com.mellerex.oldphotos.base;

import com.mellerex.corecommon.base.view.IModel;
import com.mellerex.corecommon.base.view.IView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the view weakly and the model, and keeps every subscription so that detach() disposes them.
 */
public class BasePresenter<M extends IModel, V extends IView> {
    /** Seconds a request may take when the caller passes -1; 0 (the upload) waits without limit. */
    private static final long DEFAULT_TIMEOUT = 30;

    protected M mModel;
    protected WeakReference<V> weakReferenceView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view, M model) {
        this.weakReferenceView = new WeakReference<>(view);
        this.mModel = model;
    }

    public boolean isAttach() {
        return weakReferenceView != null && weakReferenceView.get() != null;
    }

    /**
     * Work on an I/O thread, results on the main thread. timeout: -1 the default limit, 0 none,
     * any other value that many seconds.
     */
    public <T> ObservableTransformer<T, T> schedulersTransformer(int timeout) {
        long seconds = timeout < 0 ? DEFAULT_TIMEOUT : timeout;
        return upstream -> (seconds > 0 ? upstream.timeout(seconds, TimeUnit.SECONDS) : upstream)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public <T, O extends DisposableObserver<T>> O getResult(O observer) {
        disposables.add(observer);
        return observer;
    }

    public void showToast(String msg) {
        if (isAttach()) {
            weakReferenceView.get().showToast(msg);
        }
    }

    public void detach() {
        disposables.clear();
        if (weakReferenceView != null) {
            weakReferenceView.clear();
        }
    }
}
