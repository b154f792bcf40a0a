/**
 * This "helper class" implements the scheduler thread that schedules and
 * runs tasks.
 */
final class SchedulerThread extends Thread {
	
	// Cleared to let the thread exit once the queue is empty.
	boolean running = true;
	
	private TaskQueue queue;
	
	SchedulerThread(final EasyAlbum catalog, TaskQueue q) {
		queue = q;
	}

	public final void run() {
		try{
			runLoop();
		} 
		finally {
			synchronized(queue) {
				running = false;
				queue.clear(); // Eliminate obsolete references
			}
		}
	}

    private void runLoop() {
    	while(true) {
    		try {
    			ScheduledTask task;
    			boolean due;
    			long currentTime;
    			long executionTime;
    			
				synchronized(queue) {
					// Wait for queue to become non-empty
					while(queue.isEmpty() && running) {
						queue.wait();
					}
					
					if (queue.isEmpty()) {
						return; // Queue is empty and will forever remain; die.
					}
					
					// Queue nonempty; look at the first task
					task = queue.peek();
					synchronized(task.lock) {
						// Cancelled tasks are dropped without running
						if (task.state == ScheduledTask.CANCELLED) {
							queue.removeFirst();
							continue; // No action required, poll queue again
						}
						
						// Is the task due?
						currentTime = System.currentTimeMillis();
						executionTime = task.time;
						due = executionTime <= currentTime;
						if (due) {
							if (task.period == 0) {
								queue.removeFirst();
								task.state = ScheduledTask.EXECUTED;
							} else {
								// Repeating task, reschedule
								queue.setTopTime(task.period < 0 ? currentTime - task.period : executionTime + task.period);
							}
						}
					}
					if (!due) {
						// Not due yet, wait until it is
						queue.wait(executionTime - currentTime);
					}
				}
				if (due) {
					task.run();
				}
    		} catch(InterruptedException e) { }
    	}
    }
}
