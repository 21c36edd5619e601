/*
 * Shows a themed consent dialog with two tappable ranges in its body text and with confirm and
 * cancel buttons; each range opens HtmlActivity with its own agreement page URL. onCreate inflates
 * the layout, then looks up the views, fills the styled text and attaches the click handlers, in
 * that order. Either button dismisses the dialog and then reports the choice to the
 * DialogOnListener passed to the public constructor, if there is one.
 */
package com.mellerex.oldphotos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.customview.MyClickableSpan;
import com.mellerex.oldphotos.mvp.ui.activity.HtmlActivity;

public class PrivacyPolicyDialog extends AlertDialog {

    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Kept from construction so that initData can read the string resource and the span click
     * handlers can start HtmlActivity.
     */
    private Context context;
    private TextView mTvContent;
    private DialogOnListener mDialogOnListener;

    /**
     * Only this constructor sets the listener, so dialogs built through the protected constructors
     * just dismiss on either button with no callback.
     */
    public PrivacyPolicyDialog(Context context, DialogOnListener mDialogOnListener) {
        super(context, R.style.CircularDialog);
        this.mDialogOnListener = mDialogOnListener;
        init(context);
    }
    protected PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected PrivacyPolicyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById would otherwise return
        // null and the later steps would fail on those views.
        setContentView(R.layout.layout_privacy_policy_dialog);
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        mTvContent = findViewById(R.id.tv_content);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvCancel = findViewById(R.id.tv_cancel);
    }

    private void initData() {
        String string = context.getString(R.string.privacy_policy_detail);
        SpannableString spannableString = new SpannableString(string);
        MyClickableSpan privacySpan = new MyClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, HtmlActivity.class);
                intent.putExtra("htmlUrl", "http://photos.example/api/agreement/privacy");
                context.startActivity(intent);

            }
        };
        MyClickableSpan userAgreementSpan=new MyClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, HtmlActivity.class);
                intent.putExtra("htmlUrl", "http://photos.example/api/agreement/user");
                context.startActivity(intent);
            }
        };
        // 两个链接文字在 privacy_policy_detail 文案中的固定位置
        spannableString.setSpan(privacySpan, 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link range starts one character after the first one ends; if the resource
        // text is shorter than 52 characters, setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(userAgreementSpan, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route touches to the clickable spans,
        // so neither link would open.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());


        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#427CF9"));
        // The colour spans reuse the same two ranges; the text is never edited afterwards, so the
        // inclusive start flag has no visible effect.
        spannableString.setSpan(colorSpan, 39, 45, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#427CF9")), 46, 52, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvContent.setText(spannableString);
    }

    private void initListener() {
        // 确定
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback finds it
                // already closed.
                dismiss();
                if(null!=mDialogOnListener){
                    mDialogOnListener.onClickConfirm();
                }
            }
        });

        // 取消
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null!=mDialogOnListener){
                    mDialogOnListener.onClickRefuse();
                }
            }
        });
    }

    public interface DialogOnListener {
        void onClickConfirm();

        void onClickRefuse();
    }
}
