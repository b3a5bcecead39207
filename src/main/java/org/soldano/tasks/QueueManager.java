package org.soldano.tasks;

import org.soldano.main.ItemCleanManager;

/**
 * Runs one queued task per call.
 */
public class QueueManager implements Runnable {
	public static CustomQueue queue = new CustomQueue();
	public static boolean paused = false;
	@Override
	public void run() {
		//am I running?
		if(ItemCleanManager.isRunning){
			//am I paused?
			if(!paused){
				// is the queue empty, end the threads
				if(queue.isEmpty()){
					// An empty queue while running and unpaused ends the whole run.
					ItemCleanManager.endThreads();
				}else{
					// run the first task now, so that what it queues is seen by the next isEmpty()
					queue.poll().run();
				}
			}
		}
	}
}
