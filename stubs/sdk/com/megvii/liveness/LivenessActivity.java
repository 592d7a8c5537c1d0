// Stand-in for Megvii's LivenessActivity (camera + face liveness). Without a licence, which can
// never be had here, it does not run: it finishes at once with RESULT_CANCELED.
package com.megvii.liveness;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
