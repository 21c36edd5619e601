/*
 * Starts a WeChat payment from an order entity. weiXinPay creates and registers a shared IWXAPI
 * with the order's app id, checks that WeChat is installed, copies the order's pay_info fields
 * into a PayReq, and sends it.
 */
package com.mellerex.oldphotos.wxapi;

import android.widget.Toast;

import com.mellerex.oldphotos.app.ODApplication;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayUtils {

    /**
     * Created once by getWXAPI and read by judgeCanGo, which relies on getWXAPI having run first.
     */
    private static IWXAPI iwxapi;

    public static IWXAPI getWXAPI(String appid){

        // Only the first call creates and registers the API. Later calls return the same instance
        // even when given a different appid.
        if(iwxapi == null){
            iwxapi = WXAPIFactory.createWXAPI(ODApplication.context(), null);
            iwxapi.registerApp(appid);
        }
        return iwxapi;
    }

    private static boolean judgeCanGo(){

        if(!iwxapi.isWXAppInstalled()){
            Toast.makeText(ODApplication.context(), "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static void weiXinPay(PayOrderEntity payOrderEntity){

        PayReq request;
        // A null order returns silently before pay_info is touched.
        if(payOrderEntity == null){
            return;
        }
        getWXAPI(payOrderEntity.getPay_info().getAppid());

       // If WeChat is not installed, a toast is shown and no request is sent.
       if(judgeCanGo()){
           if(payOrderEntity != null ){
               request = new PayReq();

               // Each PayReq field is copied one-to-one from pay_info; packageValue comes from
               // getPackageX.
               request.appId = payOrderEntity.getPay_info().getAppid();
               request.partnerId = payOrderEntity.getPay_info().getPartnerid();
               request.prepayId = payOrderEntity.getPay_info().getPrepayid();
               request.nonceStr = payOrderEntity.getPay_info().getNoncestr();
               request.timeStamp = payOrderEntity.getPay_info().getTimestamp();
               request.packageValue = payOrderEntity.getPay_info().getPackageX();
               request.sign = payOrderEntity.getPay_info().getSign();

               iwxapi.sendReq(request);

           }
       }
    }

}
