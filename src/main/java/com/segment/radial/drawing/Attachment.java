/*
 * Abstract base for attachments that carry a required non-null name, which toString returns.
 */
package com.segment.radial.drawing;

/** Base class for named attachments. */
public abstract class Attachment {
	String name;

	public Attachment(String name) {
		if (name == null) throw new IllegalArgumentException("name cannot be null.");
		this.name = name;
	}

	@Override
	public String toString () {
		return name;
	}
}
