/*
 * Adapts a GameViewer3D to GLSurfaceView.Renderer: each frame the GL thread calls onDrawFrame,
 * which hands the GL context to the viewer, while surface creation and size changes are not passed
 * on.
 */
package se.braravo.android.game;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer3D implements GLSurfaceView.Renderer {

    private GameViewer3D gameViewer;
    
    public Renderer3D(GameViewer3D viewer) {
        gameViewer = viewer;
    }
    
    @Override
    public void onDrawFrame(GL10 gl) {
        gameViewer.drawFrame(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        
    }
}
