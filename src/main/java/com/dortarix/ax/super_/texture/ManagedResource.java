package com.dortarix.ax.super_.texture;

import com.dortarix.ax.util.TimingCounters;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class to support resource releasing.
 * Objects using a resource can be registered as its holders. A resource
 * without holders that was not used for some time might be released
 * automatically by {@link ResourceRegistry}.
 *
 */
public abstract class ManagedResource {
	/**
	 * The time this resource was last used.
	 */
	public long lastUsed = TimingCounters.tickStampA;

	/**
	 * (optional) List of objects that are currently holding this resource.
	 */
	private Set<Object> holders = null;

	/**
	 * Release the resources.
	 */
	public abstract void release();

	/**
	 * @return The time this resource was last used.
	 */
	public long getLastUsed() {
		return lastUsed;
	}
	
	/**
	 * Remove obj as holder. If this object was never added as holder by addHolder(),
	 * this method does nothing.
	 * 
	 * @param obj Object to remove as holder.
	 */
	public final synchronized void removeHolder(Object obj) {
		if (holders == null)
			return;
		holders.remove(obj);
		// The set is dropped when emptied and rebuilt by the next addHolder. Both null and empty
		// mean "no holders".
		if (holders.isEmpty())
			holders = null;
	}
	
	/**
	 * Notify this resource that it is based on obj and shall not be
	 * released while obj is active.
	 * 
	 * @param obj The object this resource is based on.
	 */
	public final synchronized void addHolder(Object obj) {
		if (holders == null)
			holders = new HashSet<Object>();
		// Adding the same holder twice has no extra effect. A single removeHolder clears it.
		holders.add(obj);
	}

	/**
	 * Check whether there are any holders of this resource.
	 * 
	 * @return True if any holder is registered.
	 */
	public synchronized boolean isInUse() {
		return holders != null && !holders.isEmpty();
	}
	
	/**
	 * Check whether this resource has a holder other than the
	 * given object.
	 * 
	 * @param obj Object to ignore
	 * @return True if any registered holder is not the given object.
	 */
	public final boolean isHeldBy(Object obj) {
		// Returns true only if some holder other than obj exists. No holders, or obj alone, gives
		// false.
		if (holders == null || holders.isEmpty())
			return false;
		// holders is an unsynchronized HashSet. If it changes during iteration, the exception is
		// swallowed and false is returned.
		try {
			for (Object holder : holders)
				if (holder != obj)
					return true;
		} catch (ConcurrentModificationException ex) {
			// concurrent changes of the holders are ignored
		}
		return false;
	}
}
