// Stand-in for BJCA AnySign's BadFormatException: the template or the upload data is malformed.
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class BadFormatException extends Exception {

    public BadFormatException(String message) {
        super(message);
    }
}
