/*
 * Loads and serves the game's bitmap fonts as a static array of instances read from one asset
 * table. loadAll reads a count and then, for each font, a file name and a base size, resolving the
 * font file through language-specific and shared paths. get and getDefault hand out the instances,
 * and releaseAll disposes them. Each instance measures text with its own GlyphLayout and scales
 * its font relative to the base size it was loaded with.
 */
package com.segment.radial.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.segment.platform.graphics.Font;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FontAtlas implements Font
{
    private GlyphLayout layout;
    private BitmapFont   font;
    /**
     * Pixel size the font file was made for, read as one byte; setSize scales relative to it.
     */
    private int                  baseSize;
    /**
     * Last size passed to setSize; starts at 0.
     */
    private int                   currentSize;
    /**
     * textSize divided by baseSize, kept so that setScale can multiply on top of it.
     */
    private float                 scale;
    
    private static FontAtlas[] instances;
    
    
    
    private FontAtlas()
    {
    }
    
    
    
    private void load(DataInputStream stream, String LangID) throws IOException
    {
        layout = new GlyphLayout();
        
        StringBuilder localPath;
        
        localPath = new StringBuilder();
       
        // Each record in the stream is a UTF file name followed by one byte of base size.
        String fileName = stream.readUTF();
        baseSize = stream.readByte();

        // The language-specific font is tried first, then the shared one; each with and without the path prefix
        localPath = AssetLoader.appendTable(localPath, (byte)1);
        String relativePath = localPath.append(LangID).append("/").append(fileName).toString();
        
        // insert changes localPath itself, so it must be cleared before the shared path is built
        // from it.
        String prefixedPath = localPath.insert(0, AssetLoader.getInternalPath()).toString();
        FileHandle fileHandle = Gdx.files.absolute(prefixedPath);
        
        if (!fileHandle.exists())
        {
            fileHandle = Gdx.files.internal(relativePath);
            
            if (!fileHandle.exists())
            {
            	localPath.delete(0, localPath.length());        	
                String sharedPath = AssetLoader.appendTable(localPath, (byte)1).append(fileName).toString();
                
                fileHandle = Gdx.files.absolute(AssetLoader.getInternalPath() + sharedPath);
                
                if (!fileHandle.exists())
                {
                    // This last candidate is used even if exists() is false on it.
                    fileHandle = Gdx.files.internal(sharedPath);                
                }
            }
        }
        
        font = new BitmapFont(fileHandle);
        // Glyph positions are not rounded to whole pixels, so scaled text can sit at fractional
        // coordinates.
        font.setUseIntegerPositions(false);
  
        // Every page texture of the font gets linear filtering, so scaled glyphs are smoothed.
        for (TextureRegion page : font.getRegions())
        	page.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
    
    public static Font getDefault()
    {
        // Index 0 is the default; both getters rely on loadAll having filled the array.
        return instances[0];
    }
    
    public static Font get(int index)
    {
        return instances[index];
    }
    
    public static void loadAll(String LangID)
    {
        InputStream input = null;
        try
        {
            input = AssetLoader.openStream(AssetLoader.appendEntry12(new StringBuilder()).toString());
            
            if (input != null)
            {
                DataInputStream stream = new DataInputStream(input);
                // A failure part-way leaves later slots null and the failing slot without a font,
                // and releaseAll copes with both. When openStream returns null, the array is left
                // as it was.
                int count = stream.readShort();
                
                instances = new FontAtlas[count];
                
                for (int i = 0;i < count;i++)
                {
                    instances[i] = new FontAtlas();
                    instances[i].load(stream, LangID);     
                }
                
                stream.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void releaseAll()
    {
        if (instances != null)
        {
            for (int i = 0;i < instances.length;++i)
            {
                if (instances[i] != null)
                    instances[i].dispose();
                instances[i] = null;
            }

            instances = null;
        }
    }	
    
    @Override
    public final int stringWidth(CharSequence text)
    {
        // Width is measured at the font's current scale and truncated to whole pixels.
        layout.setText(font, text);
        return (int)layout.width;
    }
    
    @Override
    public final int getHeight()
    {
        return (int)font.getLineHeight();
    }

    @Override
    public final int getAscent()
    {
        return (int)font.getAscent();
    }

    public final BitmapFont getFont()
    {
        return font;
    }

    @Override
    public final void setSize(int textSize)
    {
        // Example: with baseSize 32, setSize(16) sets scale 0.5, and calling setSize(16) again
        // skips the work.
        if (currentSize != textSize)
        {
            scale = (float)textSize/baseSize;
            font.getData().setScale(scale, scale);
            currentSize = textSize;
        }
    }

    @Override
    public final void setScale(float x, float y)
    {
        // Factors combine with the size scale: after setSize gives 0.5, setScale(2, 2) sets 1.0.
        // currentSize is left unchanged, so a following setSize with the same size keeps this
        // combined scale.
        x *= scale;
        y *= scale;

        font.getData().setScale(x,y);
    }

    @Override
    public final void dispose()
    {
        layout = null;
        if (font != null)
        {
        	font.dispose();
            font = null;
        }
    }
}
