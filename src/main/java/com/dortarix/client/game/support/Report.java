/*
 * Report entry holding reporter, severity, text and a resolved flag, comparable for sorted lists.
 */
package com.dortarix.client.game.support;

public final class Report implements Comparable {
	public int reportId;
	public int reporterId;
	public int severity;
	public String reason;
	public String details;
	public boolean resolved;

	public Report(int reportId, int reporterId, int severity, String reason, String details, boolean resolved) {
		this.reportId = reportId;
		this.reporterId = reporterId;
		this.severity = severity;
		this.reason = reason;
		this.details = details;
		this.resolved = resolved;
	}

	// Resolved reports first, then by descending severity.
	@Override
	public final int compareTo(Object o) {
		Report other = (Report) o;
		// Example: resolved severity 2 against unresolved severity 9 gives -1; two unresolved with
		// severities 3 and 7 give 4, so 7 sorts first.
		return this.resolved && !other.resolved ? -1 : (!this.resolved && other.resolved ? 1 : other.severity - this.severity);
	}
}
