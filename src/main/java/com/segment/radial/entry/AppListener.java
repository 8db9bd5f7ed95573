/*
 * Drives the libGDX application lifecycle for the game. The constructor registers a Secant
 * receiver for screen and unlock broadcasts. create sets up the GameEngine, GL blending, the
 * camera and input, and reads the virtual screen size. render either shows a start picture and
 * then loads assets, or runs a full frame through the FrameListener, the engine and app.drawFrame.
 * pause and resume track visibility and pause or resume sounds, resize maps the physical size onto
 * the virtual one, and dispose tears everything down, including the static media caches.
 */
package com.segment.radial.entry;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.Display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.segment.core.frame.FrameListener;
import com.segment.core.ui.ReadyListener;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.FontAtlas;
import com.segment.radial.media.GameEngine;
import com.segment.radial.media.RecordStorage;
import com.segment.radial.media.SoundInstance;
import com.segment.radial.media.TagCache;
import com.segment.radial.ui.widgets.UiCache;
import com.segment.radial.ui.widgets.UiStrings;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public final class AppListener extends GestureDetector.GestureAdapter implements com.badlogic.gdx.ApplicationListener, com.segment.base.lifecycle.Disposable
{
    private Application   app;
    private ShapeRenderer          spriteBatch;
    private Camera                 camera;
    /**
     * False while the start picture is showing and true once assets are loaded and game frames
     * run; render branches on it.
     */
    private boolean                loading;
    private SpriteBatch        renderer;
    private GameEngine             engine;
    private Texture                texture;	
    /**
     * Set after the start picture has been drawn once, so the following render call loads the
     * assets.
     */
    private boolean                textureReady;
    private long                   startTime;
    private int                    screenWidth;
    private int                    screenHeight;
    private Secant             screenReceiver;
    /**
     * Cleared by pause and set by resume; Secant reads it through isVisible before resuming sounds
     * on unlock.
     */
    private boolean                visible = true;
    private ReadyListener          readyListener;
    private FrameListener FrameListener;

    /**
     * Static so code elsewhere can reach the render thread; it is reassigned in both create and
     * resume.
     */
    public static Thread  renderThread;
    


    public AppListener(Application app, int width, int height)
    {
        this.app = app;
        screenWidth = width;
        screenHeight= height;
        
        // The display size is handed to app before the GL surface exists; resize later replaces it
        // with the surface size.
        Display display = app.getWindowManager().getDefaultDisplay();
        app.setSize(display.getWidth(), display.getHeight());
    
        // The receiver hears unlock, screen-on and screen-off broadcasts and stays registered
        // until dispose unregisters it.
        IntentFilter intent = new IntentFilter(Intent.ACTION_USER_PRESENT);
        intent.addAction(Intent.ACTION_SCREEN_ON);
        intent.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new Secant(this);
        app.registerReceiver(screenReceiver, intent);
    }
    
    

    @Override
    public final void create()
    { 
        startTime    = System.currentTimeMillis();
        renderThread = Thread.currentThread();
        
        engine       = new GameEngine();
        renderer     = engine.getRenderer();
        spriteBatch  = engine.getShapeRenderer();

        // Alpha blending mixes each fragment by its alpha with what is already drawn, and the
        // scissor test is switched on for later clipping.
        Gdx.gl.glEnable(GL10.GL_BLEND);
        Gdx.gl.glEnable(GL10.GL_SCISSOR_TEST);
        Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            
        camera = new OrthographicCamera();

        Gdx.input.setInputProcessor(new GameInputProcessor(app, this));
        
        try
        {
        	// The first label-table entry holds two shorts, the virtual width and height, followed
        	// by a long handed to AssetLoader.setKey. On failure setVirtualSize is skipped, though
        	// any size read before the failure is already stored.
        	InputStream     input  = AssetLoader.openStream(AssetLoader.labelTable[0]);
        	DataInputStream stream = new DataInputStream(input);
        	
            screenWidth  = stream.readShort();
            screenHeight = stream.readShort();
            
            AssetLoader.setKey(stream.readLong());
            stream.close();
            
            engine.setVirtualSize(screenWidth, screenHeight);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }

        textureReady = false;
        
        // With a start picture present, loading waits for render; without one, assets load here at
        // once and the first frame is already a game frame.
        String startPic = AssetLoader.appendEntry16(new StringBuilder()).toString();
        FileHandle fileHandle = Gdx.files.internal(startPic);
        if (fileHandle.exists())
        {
        	texture = new Texture(fileHandle);
        	texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            loading = false;
        }
        else
        {
            if (readyListener != null)
            	readyListener.onReady();
            	
        	engine.loadLanguage(app.getLanguage());
            loadAssets();
            // resizeStage receives the physical size first and the virtual size second.
            app.resizeStage(app.getWidth(), app.getHeight(), screenWidth, screenHeight);
            
            loading = true;
        }
    }

    public final void setReadyListener(ReadyListener listener)
    {
        readyListener = listener;
    }
    
    public final void setFrameListener(FrameListener listener)
    {
        FrameListener = listener;
    }

    private void loadAssets()
    {
        UiStrings.defaultText = AssetLoader.stringTable[2];
        if (UiStrings.defaultText == null)
            UiStrings.defaultText = "";
        
        engine.loadResources();
    }

    public final boolean isVisible()
    {
        return visible;
    }

    @Override
    public final void pause()
    {
        // Clearing visible first lets Secant skip resuming sounds on an unlock while the app is
        // paused.
        visible = false;
        SoundInstance.pauseAll();
    }
    
    @Override
    public final void resume()
    {
        visible = true;
        
        if (FrameListener != null)
            FrameListener.resumeRendering();
            
        // Sounds resume here only while the screen is reported on; otherwise Secant resumes them
        // when the user unlocks.
        if (screenReceiver.isScreenOn())
        	SoundInstance.resumeAll();

        renderThread = Thread.currentThread();
    }

    @Override
    public final void render()
    {
        camera.update();
    
        // Both batches share the camera's projection, so all drawing is in virtual-screen units.
        Matrix4 matrix = camera.combined;
        renderer.setProjectionMatrix(matrix);
        spriteBatch.setProjectionMatrix(matrix);

        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        
        if (!loading)
        {
            // The start picture is drawn for one frame before the assets are loaded
            renderer.begin();
            renderer.draw(texture, 0, 0, screenWidth, screenHeight);
            
            // Trace: the first render call only sets textureReady; the second draws the picture
            // again and then loads, so the picture is shown for two frames and loading happens
            // during the second.
            if (textureReady)
            {                        
                if (readyListener != null)
                    readyListener.onReady();
                
                engine.loadLanguage(app.getLanguage());
                loadAssets();
                app.resizeStage(app.getWidth(), app.getHeight(), screenWidth, screenHeight);
                loading = true;
                
            }
            else
                textureReady = true;
                
            renderer.end();

            // The picture is released once, after the batch has flushed its draw; loading stays
            // true, so this branch never runs again.
            if (loading)
            {
                texture.dispose();
                texture = null;
            }
        }
        else
        {
            // Seconds since create, not since the last frame: 2500 ms after create gives 2.5f.
            float deltaTime = (System.currentTimeMillis() - startTime)/(float)1000;
            FrameListener.update(deltaTime);    
    
            // app draws between beginFrame and endFrame, and the record of sounds played is
            // cleared before endFrame.
            engine.beginFrame();
            app.drawFrame(engine);
            SoundInstance.clearPlaying();
            
            engine.endFrame();
        }
    }

    @Override
    public final void resize(int x, int y)
    {
        // The camera is centred on the virtual screen and spans exactly its size, so virtual (0,0)
        // is the bottom-left corner.
        camera.position.set(screenWidth/2.0f, screenHeight/2.0f, 0.0f);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        
        app.setSize(x, y);
        // Factors are physical over virtual size: a 1920-pixel-wide surface with a virtual width
        // of 960 gives 2.0.
        GameEngine.setScaleFactors((double)x/screenWidth,(double)y/screenHeight);
    }

    @Override
    public final void dispose()
    {
    	// The engine goes first, then the receiver and app, then the static caches, so a later
    	// create starts from emptied statics.
    	readyListener = null;
    	engine.release();
    	engine = null;
    	
        app.unregisterReceiver(screenReceiver);
        screenReceiver = null;
        app.release();
        
        SoundInstance.releaseAll();
        AssetLoader.reset();
        RecordStorage.reset();
        FontAtlas.releaseAll();
        TagCache.getInstance().dispose();
        UiCache.releaseAll();
    }

    @Override
    public final boolean pan(float x, float y, float startX, float startY)
    {
        // Each pan is forwarded with its current and start positions; returning true marks the
        // gesture as handled.
        if (app != null)
        	app.onGesture(x, y, startX, startY);
        
        return true;
    }
}
