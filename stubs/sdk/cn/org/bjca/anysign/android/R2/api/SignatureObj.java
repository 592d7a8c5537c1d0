// Stand-in for BJCA AnySign's SignatureObj: one place to sign, its rule and its signer.
package cn.org.bjca.anysign.android.R2.api;

public class SignatureObj {
    final int index;
    final SignRule rule;
    final String title;

    /** Height of the drawing area, in dp. */
    public int single_dialog_height = 200;
    public boolean nessesary = true;
    /** Time-stamp service; not rebuilt. */
    public boolean IsTSS;
    public Signer Signer;

    public SignatureObj(int index, SignRule rule, String title) {
        this.index = index;
        this.rule = rule;
        this.title = title;
    }
}
