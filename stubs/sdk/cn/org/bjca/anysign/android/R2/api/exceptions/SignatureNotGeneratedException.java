// Stand-in for BJCA AnySign's SignatureNotGeneratedException: no necessary signature has been drawn.
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class SignatureNotGeneratedException extends Exception {

    public SignatureNotGeneratedException(String message) {
        super(message);
    }
}
