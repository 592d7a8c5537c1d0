// Stand-in for BJCA AnySign's listener holder.
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;

public interface Interface {

    interface OnSignatureResultListener {
        /** Called when the signer confirms the drawing of signature object {@code index}. */
        void onSignResult(int index, Bitmap signature);
    }
}
