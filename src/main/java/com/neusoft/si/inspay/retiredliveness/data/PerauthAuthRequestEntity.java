/*
 * Assembled through its setters and passed as the @Body of
 * LivenessRegisterInfoInterface.registerPerauthAuth.
 */
package com.neusoft.si.inspay.retiredliveness.data;

import java.util.Map;

/**
 * 认证请求: sn, the face images of the liveness (byte arrays go out as Base64), the signature
 * data and ext with the phone under "phoneSelf".
 */
public class PerauthAuthRequestEntity {

    private String sn;
    /**
     * The four face slots are independent, and an unset slot stays null.
     */
    private byte[] faceImg0;
    private byte[] faceImg1;
    private byte[] faceImg2;
    private byte[] faceImg3;
    private byte[] signData;
    private Map<String, String> ext;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public byte[] getFaceImg0() {
        return faceImg0;
    }

    public void setFaceImg0(byte[] faceImg0) {
        // Stores the array reference, not a copy, so changing the array afterwards changes what is
        // sent. The same holds for the other byte[] setters.
        this.faceImg0 = faceImg0;
    }

    public byte[] getFaceImg1() {
        return faceImg1;
    }

    public void setFaceImg1(byte[] faceImg1) {
        this.faceImg1 = faceImg1;
    }

    public byte[] getFaceImg2() {
        return faceImg2;
    }

    public void setFaceImg2(byte[] faceImg2) {
        this.faceImg2 = faceImg2;
    }

    public byte[] getFaceImg3() {
        return faceImg3;
    }

    public void setFaceImg3(byte[] faceImg3) {
        this.faceImg3 = faceImg3;
    }

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // The map is held by reference too, so an entry put under "phoneSelf" after this call
        // still goes out with the request.
        this.ext = ext;
    }
}
