/*
 * Textured polygon attachment that turns a slot's bone transforms into interleaved world vertices
 * for drawing. Each vertex takes five floats: world x, world y and packed color, written by
 * computeVertices, then u and v, written by updateVertices. updateVertices must run after the
 * local vertices are set and before computeVertices, since it allocates the buffer computeVertices
 * fills. A sprite may take its mesh data from a parent and share the parent's arrays.
 */
package com.segment.radial.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;

public final class PolygonSprite extends VertexAttachment {
	private final Color color =
	new Color(1, 1, 1, 1);
	private TextureRegion region;
	private PolygonSprite parent;
	private float[] vertices, localVertices;
	private short[] triangles, hull;
	private int offset;
	private float originX, originY;
	private String name;

	public PolygonSprite(String name) {
		super(name);
	}

	public void setRegion(TextureRegion region) {
		if (region == null) throw new IllegalArgumentException("region cannot be null.");
		this.region = region;
	}

	public TextureRegion getRegion() {
		if (region == null) throw new IllegalStateException("Region has not been set: " + this);
		return region;
	}

	/**
	 * Sizes the buffer to five floats for each local x, y pair, then writes texture coordinates at
	 * offsets 3 and 4 of each vertex. Local 0..1 coordinates are mapped into the region's u, v
	 * range, and with no region the full 0..1 range is used. For example, 8 local floats give 4
	 * vertices and a 20-float buffer.
	 */
	public void updateVertices() {
		float[] localVertices = this.localVertices;
		int verticesLength = localVertices.length;
		int worldVerticesLength = (verticesLength >> 1) * 5;
		if (vertices == null || vertices.length != worldVerticesLength)
			vertices = new float[worldVerticesLength];
		float x = 0, y = 0, width = 1, height = 1;
		TextureRegion region = this.region;
		if (region != null) {
			x = region.getU();
			y = region.getV();
			width = region.getU2() - x;
			height = region.getV2() - y;
		}
		float[] vertices = this.vertices;
		// Rotated atlas regions swap the two axes.
		if (region instanceof TextureAtlas.AtlasRegion
				&& ((TextureAtlas.AtlasRegion)region).rotate) {
			// Here u comes from local y and v from flipped local x, so local (0, 0) maps to (u,
			// v2).
			for (int i = 0, v = 3; i < verticesLength; i += 2, v += 5) {
				vertices[v] = x + localVertices[i + 1] * width;
				vertices[v + 1] = y + height - localVertices[i] * height;
			}
		} else {
			for (int i = 0, v = 3; i < verticesLength; i += 2, v += 5) {
				vertices[v] = x + localVertices[i] * width;
				vertices[v + 1] = y + localVertices[i + 1] * height;
			}
		}
	}

	public float[] computeVertices (Slot slot, boolean premultipliedAlpha) {
		Skeleton skeleton = slot.getSkeleton();
		Color skeletonColor = skeleton.getColor();
		Color slotColor = slot.getColor();
		Color color = this.color;
		// Alpha is scaled to 0..255. With premultiplied alpha the color channels are scaled by
		// that alpha instead of by 255, so all-white colors with a combined alpha of 0.5 give 127
		// in every channel.
		float alpha = 255 * (skeletonColor.a * slotColor.a * color.a);
		float multiplier = premultipliedAlpha ? alpha : 255;
		// Packed as alpha, blue, green, red from the high byte to the low byte.
		int lightPackedColor = (int)alpha << 24
									| (int)(skeletonColor.b * slotColor.b * color.b * multiplier) << 16
									| (int)(skeletonColor.g * slotColor.g * color.g * multiplier) << 8
									| (int)(skeletonColor.r * slotColor.r * color.r * multiplier);
		// The mask keeps the packed color from turning into a NaN float.
		float light = Float.intBitsToFloat(lightPackedColor & 0xfeffffff);

		FloatArray deformArray = slot.getAttachmentVertices();

		float[] vertices = this.vertexData;
		float[] worldVertices = this.vertices;
		int[] bones = this.bones;
		if (bones == null) {
			// The count comes from the unskinned data because a deform array's backing items can
			// be longer than its size.
			int verticesCount = vertices.length;
			if (deformArray.size > 0) vertices = deformArray.items;
			Bone bone = slot.getBone();
			float x = bone.getWorldX(), y = bone.getWorldY();
			float a = bone.getA(), b = bone.getB(), c = bone.getC(), d = bone.getD();
			// Each local x, y pair goes through the bone's 2x2 matrix plus its world position.
			for (int w = 0, v = 0; v < verticesCount; v += 2, w += 5) {
				float vx = vertices[v], vy = vertices[v + 1];
				worldVertices[w] = vx * a + vy * b + x;
				worldVertices[w + 1] = vx * c + vy * d + y;
				worldVertices[w + 2] = light;
			}
		} else {
			// Per vertex: a bone count followed by that many bone indices; the vertex data holds x, y and weight per bone.
			Object[] skeletonBones = skeleton.getBones().items;
			if (deformArray.size == 0) {
				int v = 0, skip = 0;
				// skip marks where each vertex starts in the five-float output, so u and v are
				// left untouched.
				for (int i = 0, n = bones.length; i < n; skip += 5) {
					float wx = 0, wy = 0;
					// Reads the influence count and advances i, so nn is the index just past this
					// vertex's bone indices. For example, bones {2, 0, 3, 1, 5} give one vertex
					// weighted by bones 0 and 3 and one vertex weighted by bone 5 alone.
					int nn = bones[i++] + i;
					for (; i < nn; i++, v += 3) {
						Bone bone = (Bone)skeletonBones[bones[i]];
						float vx = vertices[v], vy = vertices[v + 1], weight = vertices[v + 2];
						wx += (vx * bone.getA() + vy * bone.getB() + bone.getWorldX()) * weight;
						wy += (vx * bone.getC() + vy * bone.getD() + bone.getWorldY()) * weight;
					}
					worldVertices[skip] = wx;
					worldVertices[skip + 1] = wy;
					worldVertices[skip + 2] = light;
				}
			} else {
				float[] deform = deformArray.items;
				int v = 0, f = 0, skip = 0;
				for (int i = 0, n = bones.length; i < n; skip += 5) {
					float wx = 0, wy = 0;
					int nn = bones[i++] + i;
					// deform holds one x, y offset for each bone influence, so f steps by 2 while
					// v steps by 3.
					for (; i < nn; i++, v += 3, f += 2) {
						Bone bone = (Bone)skeletonBones[bones[i]];
						float vx = vertices[v] + deform[f], vy = vertices[v + 1] + deform[f + 1], weight = vertices[v + 2];
						wx += (vx * bone.getA() + vy * bone.getB() + bone.getWorldX()) * weight;
						wy += (vx * bone.getC() + vy * bone.getD() + bone.getWorldY()) * weight;
					}
					worldVertices[skip] = wx;
					worldVertices[skip + 1] = wy;
					worldVertices[skip + 2] = light;
				}
			}
		}
		return worldVertices;
	}

	@Override
	public boolean appliesTo (VertexAttachment slot) {
		// True for this attachment itself, or for its parent when useParent is set.
		return this == slot || useParent && parent == slot;
	}

	public short[] getTriangles () {
		return triangles;
	}

	public void setTriangles (short[] triangles) {
		this.triangles = triangles;
	}

	public void setLocalVertices (float[] localVertices) {
		this.localVertices = localVertices;
	}

	/** The color to tint the polygon. */
	public Color getColor () {
		return color;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setHull(short[] hull) {
		this.hull = hull;
	}

	public void setOriginX(float originX) {
		this.originX = originX;
	}

	public void setOriginY(float originY) {
		this.originY = originY;
	}

	/**
	 * Assigns the parent's array references, so the two sprites share mesh arrays. The world
	 * vertex buffer is not taken, so updateVertices must build it.
	 */
	public void setParent(PolygonSprite parent) {
		this.parent = parent;
		if (parent != null) {
			this.bones = parent.bones;
			this.vertexData = parent.vertexData;
			this.localVertices = parent.localVertices;
			this.triangles = parent.triangles;
			this.offset = parent.offset;
			this.worldVerticesLength = parent.worldVerticesLength;
			this.hull = parent.hull;
			this.originX = parent.originX;
			this.originY = parent.originY;
		}
	}

	private boolean useParent;

	public void setUseParent(boolean useParent) {
		this.useParent = useParent;
	}
}
