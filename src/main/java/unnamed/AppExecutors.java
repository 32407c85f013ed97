/*
 * Holds a four-thread pool built with WorkerThreadFactory, a volatile Handler field and a lock
 * object. createHandler builds an asynchronous Handler for a given Looper where it can, and falls
 * back to an ordinary Handler otherwise.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors extends ExecutorBase {
	public final ExecutorService executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
	public volatile Handler mainHandler;
	public final Object lock = new Object();

	public static Handler createHandler(Looper looper) {
		// On API 28 and up this delegates to PersonConverter.createAsync; below that the
		// three-argument Handler constructor is reached by reflection, with true passed as its
		// last argument.
		if (Build.VERSION.SDK_INT >= 28) {
			return PersonConverter.createAsync(looper);
		} else {
			// Every reflective failure ends in a plain Handler on the same looper, including an
			// exception thrown inside the constructor.
			try {
				Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(
						Looper.class, Handler.Callback.class, boolean.class
				);
				return constructor.newInstance(looper, null, true);
			} catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {
			} catch (InvocationTargetException e) {
				return new Handler(looper);
			}

			return new Handler(looper);
		}
	}
}
