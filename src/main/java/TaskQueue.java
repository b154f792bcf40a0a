/**
 * Priority queue for ScheduledTask instances using a binary heap ordered by
 * execution time. The heap starts at index 1.
 */
final class TaskQueue {
	private ScheduledTask[] tasks;
	private int size;

	TaskQueue(EasyAlbum catalog) {
		tasks = new ScheduledTask[128];
		size = 0;
	}

	final void add(ScheduledTask task) {
		// Grow backing store if necessary
		if (++size == tasks.length) {
			ScheduledTask[] newQueue = new ScheduledTask[2 * tasks.length];
			System.arraycopy(tasks, 0, newQueue, 0, size);
			tasks = newQueue;
		}
		
		tasks[size] = task;
		siftUp(size);
	}

	final ScheduledTask peek() {
		return tasks[1];
	}
	
	final void removeFirst() {
		tasks[1] = tasks[size];
		tasks[size--] = null;  // Drop extra reference to prevent memory leak
		siftDown(1);
	}

	final void setTopTime(long newTime) {
		tasks[1].time = newTime;
		siftDown(1);
	}

	final boolean isEmpty() {
		return size == 0;
	}

	final void clear() {
		// Drop the references so the tasks can be collected
		for (int i = 1; i <= size; i++) {
			tasks[i] = null;
		}
		
		size = 0;
	}
	
	private void siftUp(int index) {
		int parent;		
		while ((index > 1) && (tasks[(parent = index >> 1)].time > tasks[index].time)) {
			// Swap
			ScheduledTask tmp = tasks[parent];
			tasks[parent] = tasks[index];
			tasks[index] = tmp;
			
			index = parent;
		}
		
	}

	private void siftDown(int index) {
		int child;
		while ((child = (index << 1)) <= size) {
			if ((child < size) && (tasks[child].time > tasks[child+1].time)) {
				child++;
			}
			
			if (tasks[index].time <= tasks[child].time) {
				break;
			}
			
			// Swap
			ScheduledTask tmp = tasks[child];
			tasks[child] = tasks[index];
			tasks[index] = tmp;
			
			index = child;
		}
		
	}
}
