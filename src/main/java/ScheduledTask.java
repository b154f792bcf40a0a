/**
 * A task that the SchedulerThread runs at its scheduled time.
 */
public abstract class ScheduledTask implements Runnable {

	// Status codes
		/** Initial state. */
		static final int VIRGIN         = 0;
		/** Set when a one-shot task is taken off the queue to run. */
		static final int EXECUTED       = 2;
		/** Tasks in this state are dropped from the queue without running. */
		static final int CANCELLED      = 3;

		/**
		 * Guards state, time and period while the scheduler thread examines
		 * the task.
		 */
		final Object lock = new Object();
		
		/**
		 * The state of this task, chosen from the constants above.
		 */
		int state = VIRGIN;
		
		/**
		 * The time at which the task is next scheduled to run.
		 */
		long time;
		

		/**
		 * Period in milliseconds for repeating tasks.  A positive
		 * value indicates fixed-rate execution.  A negative value indicates
		 * fixed-delay execution.  A value of 0 indicates a non-repeating task.
		 */
		long period = 0;

		protected ScheduledTask(EasyAlbum catalog)
		{
			
		}
		
		 public abstract void run();

	}
