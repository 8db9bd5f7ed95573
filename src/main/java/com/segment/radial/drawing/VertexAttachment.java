package com.segment.radial.drawing;

/**
 * An attachment whose vertices are placed by bones. With bones null, vertexData holds x, y pairs
 * placed by the slot's bone; otherwise bones holds, per vertex, a bone count then that many bone
 * indices, and vertexData holds x, y and weight per bone entry.
 */
public abstract class VertexAttachment extends Attachment {
	int[] bones;
	float[] vertexData;
	int worldVerticesLength;

	public VertexAttachment(String name) {
		super(name);
	}

	/** Whether deform keys set for the given attachment apply to this one. */
	public boolean appliesTo(VertexAttachment attachment) {
		return this == attachment;
	}
}
