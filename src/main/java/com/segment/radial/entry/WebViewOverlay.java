/*
 * Shows a WebView in its own window panel above the activity, positioned in game coordinates that
 * are scaled to pixels. Setters only change the layout parameters. applyLayout, loadUrl and update
 * post the actual window changes to the UI thread through three runnables built once in the
 * constructor. dispose marks the overlay and lets update post a single teardown that removes the
 * panel and drops the view references.
 */
package com.segment.radial.entry;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.segment.core.ui.Overlay;

public final class WebViewOverlay implements Overlay
{
    private Activity              activity;
    private LinearLayout          container;
    private WebView               webView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager         windowManager;

    private float                 scaleX;
    private float                 scaleY;
    private int                   yOffset;

    private Runnable              loadTask;
    private Runnable              attachTask;
    private Runnable              layoutTask;

    private String                url;
    private boolean               layoutDirty;
    private boolean               attachRequested;
    private boolean               destroyRequested;

    /**
     * A web view in its own panel over the activity's window, added there on the first load.
     */
    public WebViewOverlay(Activity activity)
    {
        this.activity = activity;
        windowManager = activity.getWindowManager();
        layoutParams = new WindowManager.LayoutParams();
        // Touches outside the panel go to the windows behind it, and the gravity makes x and y
        // offsets from the top-left corner.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        container = new LinearLayout(activity);
        webView = new WebView(activity);
        // -1 is MATCH_PARENT, so the web view fills the panel.
        container.addView(webView, -1, -1);
        // Attaching checks for a parent first, so repeated loads add the panel only once. loadTask
        // reads url when it runs, so two loadUrl calls before it runs both load the later URL.
        attachTask = () -> { if (container.getParent() == null) windowManager.addView(container, layoutParams); };
        loadTask = () -> { attachTask.run(); webView.loadUrl(url); };
        layoutTask = () -> { if (container.getParent() != null) windowManager.updateViewLayout(container, layoutParams); };
    }

    /** A new overlay at the scale of one disposed before it. */
    WebViewOverlay(Activity activity, WebViewOverlay disposed)
    {
        this(activity);
        setScale(disposed.scaleX, disposed.scaleY);
    }

    final boolean isDisposed()
    {
        return destroyRequested;
    }

    public final void setScale(float scaleX, float scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public final void loadUrl(String url)
    {
        this.url = url;
        activity.runOnUiThread(loadTask);
    }
    
    @Override
    public final void setX(int x)
    {
        // Example: setX(100) with scaleX 1.5 gives 150 pixels; both factors are 0 until setScale
        // is called.
        layoutParams.x = (int)(x*scaleX);
        
        // Each setter clears layoutDirty so that the next applyLayout posts again.
        layoutDirty = false;
    }

    @Override
    public final void setY(int y)
    {
        layoutParams.y = -yOffset + (int)(y*scaleY);
        
        layoutDirty = false;
    }
    
    @Override
    public final void setWidth(int width)
    {
        layoutParams.width = (int)(width*scaleX);
        
        layoutDirty = false;
    }

    @Override
    public final void setHeight(int height)
    {
        layoutParams.height = (int)(height*scaleY);
        
        layoutDirty = false;
    }

    @Override
    public final void applyLayout()
    {
        // Here layoutDirty means an update is already posted: repeated applyLayout calls with no
        // setter in between post nothing more.
        if (!layoutDirty)
        {
            layoutDirty = true;
            activity.runOnUiThread(layoutTask);
        }
    }
    
    @Override
    public final void setBounds(int x, int y, int width, int height)
    {
        layoutParams.x      = (int)(x*scaleX);
        layoutParams.y      = -yOffset + (int)(y*scaleY);
        layoutParams.width  = (int)(width*scaleX);
        layoutParams.height = (int)(height*scaleY);

        layoutDirty = false;
    }


    public final void refresh()
    {
        webView.reload();
    }

    public final void goBack()
    {
        webView.goBack();
    }

    public final void goForward()
    {
        webView.goForward();
    }

    @Override
    public final void update()
    {
        if (attachRequested)
        {
            attachRequested = false;
            activity.runOnUiThread(attachTask);            
        }
        else
        {
            if (destroyRequested && activity != null)
            {
                // activity is cleared before posting, so later update or dispose calls find it
                // null and the teardown is posted only once.
                Activity owner = activity;
                activity = null;
                owner.runOnUiThread(() -> {
                // On the UI thread the panel is removed only if it was attached; then the web view
                // is destroyed and the view and task references are dropped.
                if (container.getParent() != null) windowManager.removeView(container);
                layoutParams = null;
                
                webView.destroy();
                webView = null;

                container = null;
                windowManager = null;
                
                loadTask = null;
                attachTask = null;
                layoutTask = null;
                });
            }
        }
    }

    @Override
    public final void dispose()
    {
        destroyRequested = true;
        update();
    }
}
