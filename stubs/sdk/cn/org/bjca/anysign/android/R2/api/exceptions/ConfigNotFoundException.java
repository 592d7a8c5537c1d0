// Stand-in for BJCA AnySign's ConfigNotFoundException: the template or signature object is not set up.
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class ConfigNotFoundException extends Exception {

    public ConfigNotFoundException(String message) {
        super(message);
    }
}
