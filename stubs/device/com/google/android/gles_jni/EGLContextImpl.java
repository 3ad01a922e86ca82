// Stand-in for the device's EGL context (no GPU here): EGL10's static fields build one, and the
// real class needs native code.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext
{
	public EGLContextImpl(long context)
	{
	}

	@Override
	public GL getGL()
	{
		return null;
	}
}
