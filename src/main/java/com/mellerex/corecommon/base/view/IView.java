package com.mellerex.corecommon.base.view;

/**
 * What every MVP view offers its presenter.
 */
public interface IView {
    void showToast(String msg);

    /** Goes on to the next screen after a success. */
    void startIntent();

    /** The server refused the token (3000/4000): log in again. */
    void reStartLogin();

    /** The server asked for payment (5000). */
    void reStartPay();

    void noData();

    void requestError();
}
