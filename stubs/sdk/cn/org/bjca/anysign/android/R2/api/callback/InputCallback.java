// Stand-in for BJCA AnySign's InputCallback, named by EditTextWorker.
package cn.org.bjca.anysign.android.R2.api.callback;

public interface InputCallback {
}
