// Stand-in for the device's EGL (no GPU here): takes the place of Android's EGLContext on the test
// class path, so that libGDX's AndroidGraphics can build. Its EGL10 reports one config.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext
{
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				switch (method.getName())
				{
					case "eglChooseConfig":
						((int[]) args[4])[0] = 1;
						return true;
					case "eglGetCurrentContext":
						return EGL10.EGL_NO_CONTEXT;
					case "eglGetError":
						return 0x3000;
					default:
						return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				}
			});

	public static EGL getEGL()
	{
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
