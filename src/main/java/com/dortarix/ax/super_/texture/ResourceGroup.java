package com.dortarix.ax.super_.texture;

import com.dortarix.ax.util.TimingCounters;

import java.util.List;

/**
 * Holder for a group of {@link ManagedResource ManagedResources}.
 * The group registers itself with {@link ResourceRegistry} and as holder
 * of each of its resources. Releasing the group releases all of them.
 *
 */
public final class ResourceGroup extends ManagedResource {
	/**
	 * The resources of this group.
	 */
	private List<ManagedResource> children;

	/**
	 * True if this was already released.
	 */
	public boolean released = false;
			
	/**
	 * Create a new group and register it as holder of all its children.
	 * @param children The resources of this group.
	 */
	public ResourceGroup(List<ManagedResource> children) {
		this.children = children;
		// While the group holds each child, the child's own isInUse is true. purgeIdle then skips
		// the children and only the group's idle check can release them.
		for (ManagedResource resource : children)
			resource.addHolder(this);
		lastUsed = TimingCounters.tickStampA;
		ResourceRegistry.register(this);
	}
	
	@Override
	public final long getLastUsed() {
		// The group counts as used as recently as its most recently used child.
		long lastUsed = super.getLastUsed();
		for (ManagedResource resource : children)
			lastUsed = resource.getLastUsed() > lastUsed
					? resource.getLastUsed() : lastUsed;
		return lastUsed;
	}
	
	@Override
	public final boolean isInUse() {
		// A child held by anything besides this group keeps the whole group alive.
		for (ManagedResource resource : children)
			if (resource.isHeldBy(this))
				return true;
		return super.isInUse();
	}
	
	@Override
	public final void release() {
		// The flag makes release idempotent. Children are released even if other holders still
		// hold them.
		if (released) return;
		ResourceRegistry.unregister(this);
		released = true;
		for (ManagedResource resource : children) {
			resource.removeHolder(this);
			resource.release();
		}
	}
}
