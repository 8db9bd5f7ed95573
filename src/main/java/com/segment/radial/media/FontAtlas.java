package com.segment.radial.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.segment.platform.graphics.Font;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fonts live in one static array in font table order; index 0 is the default.
 */
public final class FontAtlas implements Font
{
    private com.badlogic.gdx.graphics.g2d.MGDjOigp layout;
    private com.badlogic.gdx.graphics.g2d.xKi3rftB3l   font;
    private int                  baseSize;
    private int                   currentSize;
    private float                 scale;
    
    private static FontAtlas[] instances;
    
    
    
    private FontAtlas()
    {
    }
    
    
    
    /**
     * Each record is a UTF file name followed by a one-byte base size, read in stream order.
     */
    private void load(DataInputStream stream, String LangID) throws IOException
    {
        layout = new com.badlogic.gdx.graphics.g2d.MGDjOigp();
        
        StringBuilder localPath;
        
        localPath = new StringBuilder();
       
        String fileName = stream.readUTF();
        // Read as a signed byte, so only base sizes up to 127 keep their written value.
        baseSize = stream.readByte();

        // The language-specific font is tried first, then the shared one; each with and without the path prefix
        localPath = AssetLoader.appendTable(localPath, (byte)1);
        String relativePath = localPath.append(LangID).append("/").append(fileName).toString();
        
        // insert() mutates the builder, which is why it is cleared before the shared path is
        // built.
        String prefixedPath = localPath.insert(0, AssetLoader.getInternalPath()).toString();
        FileHandle fileHandle = Gdx.CIBm.b(prefixedPath);
        
        if (!fileHandle.iNr1())
        {
            fileHandle = Gdx.CIBm.X3(relativePath);
            
            if (!fileHandle.iNr1())
            {
            	localPath.delete(0, localPath.length());        	
                String sharedPath = AssetLoader.appendTable(localPath, (byte)1).append(fileName).toString();
                
                fileHandle = Gdx.CIBm.b(AssetLoader.getInternalPath() + sharedPath);
                
                if (!fileHandle.iNr1())
                {
                    // This last candidate is used even if iNr1() is false on it.
                    fileHandle = Gdx.CIBm.X3(sharedPath);                
                }
            }
        }
        
        font = new com.badlogic.gdx.graphics.g2d.xKi3rftB3l(fileHandle);
        font.Rr();
  
        // Every page texture gets linear filtering so scaled text stays smooth.
        for (com.badlogic.gdx.graphics.g2d.aHlfrvm page : font.b())
        	page.b().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
    
    public static Font getDefault()
    {
        return instances[0];
    }
    
    public static Font get(int index)
    {
        return instances[index];
    }
    
    /**
     * Layout: a short count, then that many font records. A null stream leaves instances as it
     * was; a failure mid-loop leaves later slots null.
     */
    public static void loadAll(String LangID)
    {
        InputStream input = null;
        try
        {
            input = AssetLoader.openStream(AssetLoader.appendEntry12(new StringBuilder()).toString());
            
            if (input != null)
            {
                DataInputStream stream = new DataInputStream(input);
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
                instances[i].dispose();
                instances[i] = null;
            }

            instances = null;
        }
    }	
    
    @Override
    public final int stringWidth(CharSequence text)
    {
        // One layout object is reused for every measurement; the width is truncated to int.
        layout.Hnfz(font, text);
        return (int)layout.X3;
    }
    
    @Override
    public final int getHeight()
    {
        return (int)font.CIBm();
    }

    @Override
    public final int getAscent()
    {
        return (int)font.iNr1();
    }

    public final com.badlogic.gdx.graphics.g2d.xKi3rftB3l getFont()
    {
        return font;
    }

    @Override
    public final void setSize(int textSize)
    {
        if (currentSize != textSize)
        {
            // Example: base size 32 and text size 48 give scale 1.5. currentSize starts at 0, so
            // setSize(0) as a first call is ignored.
            scale = (float)textSize/baseSize;
            font.qpDE().Hnfz(scale, scale);
            currentSize = textSize;
        }
    }

    @Override
    public final void setScale(float x, float y)
    {
        // The extra factors multiply the size scale; before any setSize() that scale is 0.
        x *= scale;
        y *= scale;

        font.qpDE().Hnfz(x,y);
    }

    @Override
    public final void dispose()
    {
        layout = null;
        if (font != null)
        {
        	font.X3();
            font = null;
        }
    }
}
