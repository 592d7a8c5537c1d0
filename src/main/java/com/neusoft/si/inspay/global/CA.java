/*
 * Wraps the signature SDK's SignatureAPI for one handwritten signature field. A CA is built with a
 * context, a channel and a result listener. initApi then creates and commits a fresh API with a
 * fixed XML template and a single signature object with id 22, placed by keyword.
 * popSignatureDialog opens that object's input dialog, and results come back through the listener.
 * getData fetches the upload datagram once the API reports it is ready, and finalizeAPI releases
 * the current API. The api field is the shared state and is replaced on every initApi.
 */
package com.neusoft.si.inspay.global;

import android.content.Context;
import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R2.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R2.api.SignRule;
import cn.org.bjca.anysign.android.R2.api.SignatureAPI;
import cn.org.bjca.anysign.android.R2.api.SignatureObj;
import cn.org.bjca.anysign.android.R2.api.Signer;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.SignatureNotGeneratedException;

/**
 * 处理CA电子签名插入, 解析
 */
public class CA {

    private Context context;

    /**
     * The channel is read only when initApi builds the SignatureAPI, so setChannel affects the
     * next initApi, not the current API.
     */
    private String channel;
    private OnSignatureResultListener onSignatureResultListener;

    private SignatureAPI api;
    /**
     * This class never fills the bitmap itself: callers store it through setSignature, and initApi
     * resets it to null.
     */
    private Bitmap signature;

    public CA(Context context, String channel, OnSignatureResultListener onSignatureResultListener) {
        this.context = context;
        this.channel = channel;
        this.onSignatureResultListener = onSignatureResultListener;
    }


    /**
     * Rebuilds the API on every call, finalizing the previous one, and clears the stored signature
     * bitmap. The signature is placed to the right of the keyword found in the document, shifted
     * by keywordOffset. Any failure is only printed.
     */
    public void initApi(String keyword, int keywordOffset) {
        finalizeAPI();
        signature = null;
        try {
            //初始化API对象
            api = new SignatureAPI(context, null, channel);
            //设置签名的回调方法
            api.setOnSignatureResultListener(onSignatureResultListener);
            //设置模板
            String TEMPLATE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><source>" +
                    "<title>辽阳市城镇居民基本医疗保险缴费凭证</title><cname>张三</cname><idno>220725198802133645</idno><birthday>1988-02-13</birthday>" +
                    "<category>男60、女50周岁以上普通居民</category><registryFormNumber>000225</registryFormNumber><communityOrSchool>广阳区解放道万方街</communityOrSchool>" +
                    "<paymentYears>2017年</paymentYears><currentYearPayment>260.00</currentYearPayment><prepayYears>0</prepayYears><prepayMoney>0</prepayMoney><backYears></backYears>" +
                    "<backMoney></backMoney><amountInWords>贰佰陆拾元整</amountInWords><amount>￥260.00</amount><paymentDate>2016年3月22日</paymentDate></source>";

            api.setTemplate(10, TEMPLATE.getBytes("UTF-8"), Constants.CA_CHANNEL_LIAOYANG_INSURANCE, Constants.MEDICAL_INSURANCE_LIAONING_LIAOYANG);
            //定义签名规则
            SignRule rule_key_word = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
            //设置关键字段
            rule_key_word.setKWRule(new SignRule.KWRule(keyword, SignRule.KWRule.SigAlignMethod.to_right_of_keyword, keywordOffset, 1));
            //定义一个签名域对象
            SignatureObj obj_22 = new SignatureObj(22, rule_key_word, Constants.CA_SIGN_DIALOG_TITLE);
            //签名对话框高度
            obj_22.single_dialog_height = 300;
            obj_22.nessesary = false;
            obj_22.IsTSS = false;
            // Name and idcard are read from Singleton when initApi runs, so later changes there
            // reach the signer only after another initApi.
            obj_22.Signer = new Signer(Singleton.getInstance().getName(), Singleton.getInstance().getIdcard());
            // The id 22 is also hard-coded in popSignatureDialog, so both must change together.
            api.addSignatureObj(obj_22);
            //执行commit操作，提交设置
            api.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹出签名输入框
    public void popSignatureDialog() {
        try {
            // If initApi has never run, api is null, and the resulting exception is caught and
            // printed like an SDK error.
            api.showInputDialog(22);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取CA签名数据
    public String getData() {
        // The result stays null when the API is not ready to upload or when one of the three SDK
        // exceptions occurs, so callers get null rather than an exception in those cases.
        String signData = null;
        try {
            if (api.isReadyToUpload()) {
                signData = (String) api.getUploadDataGram();
            }
        } catch (SignatureNotGeneratedException e) {
            e.printStackTrace();
        } catch (ConfigNotFoundException e) {
            e.printStackTrace();
        } catch (BadFormatException e) {
            e.printStackTrace();
        }
        return signData;
    }

    // 清理CA签名数据
    public void finalizeAPI() {
        // The null check lets this run before the first initApi, which is what happens when
        // initApi calls it on a fresh instance.
        if (api != null) {
            api.finalizeAPI();
        }
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Bitmap getSignature() {
        return signature;
    }

    public void setSignature(Bitmap signature) {
        this.signature = signature;
    }

}
