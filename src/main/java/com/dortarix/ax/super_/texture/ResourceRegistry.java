package com.dortarix.ax.super_.texture;

import com.dortarix.ax.util.TimingCounters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** 
 * Registry of all {@link ManagedResource}s. Provides
 * a method to release idle resources.
 *
 */
public final class ResourceRegistry {
	
	/**
	 * Holds all currently active resources as registered by {@link #register(ManagedResource)}.
	 */
	private final static HashSet<ManagedResource> activeResources = new HashSet<ManagedResource>();
	
	/**
	 * Temporary used for expired resources during {@link #purgeIdle()}.
	 */
	private final static List<ManagedResource> expiredResources = new ArrayList<ManagedResource>();
	
	/**
	 * The interval  used to check for idle resources (used by
	 * {@link #purgeIdle()}).
	 */
	public static int checkInterval = 60000;

	/**
	 * The time to keep idle resources (see {@link #purgeIdle()}).
	 */
	public static int idleTimeout = 300000;

	/**
	 * The time {@link #purgeIdle()} last checked for idle resources.
	 */
	private static long lastCheck = TimingCounters.tickStampA;

	/**
	 * Release all resources that are not in use (see {@link ManagedResource#isInUse()})
	 * and were not used for longer than {@link #idleTimeout}. The check runs at most
	 * once per {@link #checkInterval}.
	 */
	public static void purgeIdle() {		
		// Reads the tick once, so every idle comparison in this pass uses the same time.
		final long now = TimingCounters.tickStampA;
		if (now < lastCheck + checkInterval)
			return;
		// Moved forward before scanning, so calls within checkInterval of this one return at once.
		lastCheck = now;
		synchronized (activeResources) {
			for (ManagedResource resource : activeResources) {
				if (resource.isInUse())
					continue;
				// A resource expires only when it has been idle for strictly longer than
				// idleTimeout.
				if (resource.getLastUsed() + idleTimeout < now)
					expiredResources.add(resource);
			}
			// Releasing runs after the scan because release() calls unregister, which removes from
			// activeResources. Removing during the first loop would throw
			// ConcurrentModificationException. The lock is reentrant, so unregister can take it
			// again here.
			for (ManagedResource resource : expiredResources)
				resource.release();
			// This list is shared and static and is touched only under the activeResources lock.
			// It must be empty before the next pass.
			expiredResources.clear();
		}
	}
		
	/**
	 * @return The number of currently active ManagedResources
	 */
	public static int count() {
		synchronized (activeResources) {	
			return activeResources.size();			
		}
	}
		
	/** Register a resource for purging. Called by {@link ManagedResource}s when they are used. */
	static void register(ManagedResource resource) {
		synchronized (activeResources) {
			activeResources.add(resource);			
		}
	}
	
	/** Unregister a resource. Called by {@link ManagedResource}s when they are released. */
	static void unregister(ManagedResource resource) {
		synchronized (activeResources) {
			activeResources.remove(resource);			
		}
	}
}
