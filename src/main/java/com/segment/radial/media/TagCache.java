/*
 * Keeps one TextureRef per string tag in a lazily created singleton, with each ref as the key and
 * its tag as the value. getOrCreate searches the values linearly and either reuses a matching ref
 * or stores a new one. remove drops a ref, and dispose empties the table and clears the singleton
 * so the next getInstance starts fresh.
 */
package com.segment.radial.media;

import java.util.Enumeration;
import java.util.Hashtable;

public final class TagCache implements com.segment.base.lifecycle.Disposable
{
    private Hashtable<TextureRef, String> entries;
    private static TagCache instance;
    
    
    
    private TagCache()
    {
        entries = new Hashtable<TextureRef, String>();
    }
    
    
    
    protected final TextureRef getOrCreate(String tag)
    {
        Enumeration<TextureRef> keys = entries.keys();
    
        while (keys.hasMoreElements()) 
        {
            TextureRef ref = keys.nextElement();
            String key = entries.get(ref);
            
            if (key.equals(tag))
                return ref;
        }
        
        TextureRef ref = new TextureRef(tag);
        entries.put(ref, tag);
        return ref;
    }

    public final void remove(TextureRef ref)
    {
    	entries.remove(ref);
    }
    
    @Override
    public final void dispose()
    {
        entries.clear();
        entries  = null;
        instance = null;
    }
    
    public static TagCache getInstance()
    {
        if (instance == null) 
            instance = new TagCache();
        
        return instance;
    }
}
