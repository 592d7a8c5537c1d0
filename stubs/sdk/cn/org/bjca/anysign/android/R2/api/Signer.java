// Stand-in for BJCA AnySign's Signer: who signs a signature object.
package cn.org.bjca.anysign.android.R2.api;

public class Signer {
    final String name;
    final String idNo;

    public Signer(String name, String idNo) {
        this.name = name;
        this.idNo = idNo;
    }
}
