// Stand-in for BJCA AnySign's EditTextTask, named by EditTextWorker (which nothing can construct).
package cn.org.bjca.anysign.android.R2.api.input;

public class EditTextTask implements Runnable {

    public EditTextTask(EditTextWorker worker) {
    }

    @Override
    public void run() {
    }
}
