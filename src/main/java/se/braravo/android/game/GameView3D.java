/*
 * GLSurfaceView that renders a GameViewer3D through Renderer3D only on demand: redraw requests one
 * frame, and pause and resume map to the view's own onPause and onResume.
 */
package se.braravo.android.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

public class GameView3D extends GLSurfaceView implements GameView {

    private Renderer3D renderer;
    
    public GameView3D(Context context,GameViewer3D viewer) {
        super(context);
        
        renderer = new Renderer3D(viewer);
        // The renderer must be set before the render mode, which GLSurfaceView accepts only after
        // setRenderer.
        setRenderer(renderer);
        
        //buffer updated only when requested.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void setTouchListener(View.OnTouchListener object) {
        this.setOnTouchListener(object);
    }

    @Override
    public void redraw() {
        this.requestRender();
    }

    @Override
    public void pauseRendering() {
        this.onPause();
    }

    @Override
    public void resumeRendering() {
        this.onResume();
    }
}
