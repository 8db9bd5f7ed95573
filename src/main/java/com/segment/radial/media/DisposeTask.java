/*
 * Disposes a TextureRef's texture and clears the field, so running it again does nothing.
 */
package com.segment.radial.media;

final class DisposeTask implements Runnable
{
    final TextureRef target;

    DisposeTask(TextureRef textureRef)
    {
        target = textureRef;
    }

    @Override
    public final void run()
    {
        if (target.texture != null)
        {
            target.texture.dispose();
            target.texture = null;
        }
    }
}
