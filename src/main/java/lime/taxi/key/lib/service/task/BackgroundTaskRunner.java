package lime.taxi.key.lib.service.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on a cached thread pool. Each finished task is delivered on the main thread to
 * the listener registered for its owner id.
 */
public class BackgroundTaskRunner {
	
	private static BackgroundTaskRunner instance = new BackgroundTaskRunner();
	
	private volatile AtomicInteger ownerCounter = new AtomicInteger(0);
	private volatile AtomicInteger taskCounter = new AtomicInteger(0);
	private SparseArray<ResultListener> listeners = new SparseArray<>();
	private Executor executor = Executors.newCachedThreadPool();
	private void postResult(final int ownerId, final int taskId, final Runnable result){
		// All results are delivered on the main thread (the looper of the running application).
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dispatchResult(ownerId, taskId, result);
			}
		});	
	}
	
	private void dispatchResult(final int ownerId, final int taskId, final Runnable result){
		ResultListener listener;
		synchronized (listeners) {
			// The listener is looked up at delivery time. If it was removed before then, the
			// result is dropped with a warning.
			listener = listeners.get(ownerId);
		}
		if (listener != null){
			listener.onResult(taskId, result);
		} else {
			Log.w(BackgroundTaskRunner.class.getName(), String.format("Background task %s cannot found listener for owner %s. Result discarded", taskId, ownerId));
		}
	}
	
	private int nextTaskId(){
		return taskCounter.incrementAndGet();
	}
	
	public static BackgroundTaskRunner getInstance(){
		return instance;
	}
	
	public void removeListener( int ownerId ){
		synchronized (listeners) {
			listeners.remove(ownerId);
		}
	}
	
	public void addListener( int ownerId, ResultListener listener ){
		synchronized (listeners) {
			listeners.put(ownerId, listener);
		}
	}
	
	public int nextOwnerId(){
		int result = ownerCounter.incrementAndGet();
		// Skips 0 when the counter wraps around, so 0 is never handed out as an owner id.
		if(result == 0){
			result = ownerCounter.incrementAndGet();
		}
		return result;
	}
	
	public int runInBackground(final int ownerId, final Runnable task){
		final int taskId = nextTaskId();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					task.run();
				}catch(Throwable e){
					Log.w(BackgroundTaskRunner.class.getName(), String.format("Exception while running background task %s for owner %s", taskId, ownerId), e);
				}
				postResult(ownerId, taskId, task);
			}
		});
		// Returned before the task runs. Listeners match results by this id.
		return taskId;
	}
	
	public static interface ResultListener{
		/**
		 * @param taskId task id returned to the caller on task creation.
		 * @param result result of execution. Type is the type of passed task
		 */
		public void onResult(int taskId, Runnable result);
	}
}
