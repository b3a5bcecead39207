package org.soldano.tasks;

import java.util.LinkedList;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * This list holds at most 10 tasks; any extra ones wait in a static list shared by every instance.
 */
public class CustomQueue extends LinkedList<BukkitRunnable>{
	// A queue that can also add to the first position and holds at most 10 tasks itself

	// A list of the overflow tasks. When this queue already holds 10 tasks new ones are added to the wait queue.
	private static LinkedList<BukkitRunnable> waitqueue = new LinkedList();
	private static final long serialVersionUID = 5404906501331281918L;
	
	/**
	 * When full, the task goes to the front of the wait queue, so it still runs after everything
	 * already held here.
	 */
	public void addFirst(BukkitRunnable e){
		if(this.size() < 10){
			super.addFirst(e);
		}else{
			waitqueue.addFirst(e);
		}
	}
	
	
	public boolean add(BukkitRunnable e){
		// if there are waiting tasks, move some of them from the wait queue into this queue
		
		if(!waitqueue.isEmpty() ){
			while(super.size() < 10 && !waitqueue.isEmpty()){
				super.add(waitqueue.poll());
			}
		}

		//	if this queue is not full just add it in here.
		if(this.size() < 10)
			return super.add(e);
		else
			//add to the wait queue
			return waitqueue.add(e);
	}
	
	/**
	 * This list is always drained before the wait queue is touched.
	 */
	public BukkitRunnable poll(){
		// if this queue is empty try the waitqueue
		if(super.isEmpty()){
			return waitqueue.poll();
		}else{
			// get the first element in this queue. (tail for normal adds, head for tasks needed earlier)
			return super.poll();
		}
	}
	
	
	/**
	 * Empties the wait queue too, so a stopped run leaves no task behind.
	 */
	public void clear(){
		super.clear();
		waitqueue.clear();
	}

	/**
	 * QueueManager ends the run on true, so this must also count waiting tasks.
	 */
	public boolean isEmpty(){
		// only return true is both queues are empty. Otherwise we might skip out on added items in the waitqueue
		if(super.isEmpty() && waitqueue.isEmpty())
			return true;
		else
			return false;
	}

}
