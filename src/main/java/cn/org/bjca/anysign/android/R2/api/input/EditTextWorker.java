/*
 * Keeps an EditText, a callback and a running flag; start2 hands this worker to an EditTextTask on
 * a new thread, and stop clears the flag.
 */
package cn.org.bjca.anysign.android.R2.api.input;

import android.widget.EditText;

/**
 * 持有输入框和回调，并在后台线程中执行任务 */
public final class EditTextWorker {
	
	private boolean running;
	private cn.org.bjca.anysign.android.R2.api.callback.InputCallback callback;
	private EditText editText;
	private int count;
	
	private EditTextWorker(final EditText editText){
		running = true;
		this.count = 99;
		this.editText = editText;
	}
	
	public final void stop(){
		// Only clears the flag and does not interrupt the started thread.
		running = false;
	}
	
	public final void setCallback(final cn.org.bjca.anysign.android.R2.api.callback.InputCallback callback){
		this.callback = callback;
	}
	
	public final void start2(){
		// Each call starts another thread over the same worker.
		new Thread(new EditTextTask(this)).start();
	}
}
