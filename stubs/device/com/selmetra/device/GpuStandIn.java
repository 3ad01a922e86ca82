// Stand-in for the device's GPU (no GPU here): a GL10 and a GL20 that answer version strings, hand
// out ids, report shaders compiled and programs linked, and draw nothing.
package com.selmetra.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.graphics.GL20;

public final class GpuStandIn
{
	private static final AtomicInteger ids = new AtomicInteger();

	private GpuStandIn()
	{
	}

	public static javax.microedition.khronos.opengles.GL10 gl10()
	{
		return create(javax.microedition.khronos.opengles.GL10.class);
	}

	public static GL20 gl20()
	{
		return create(GL20.class);
	}

	private static <T> T create(Class<T> type)
	{
		return type.cast(Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					switch (method.getName())
					{
						case "glGetString":
							return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
						case "glGetError":
							return GL20.GL_NO_ERROR;
						case "glCheckFramebufferStatus":
							return GL20.GL_FRAMEBUFFER_COMPLETE;
						case "glGetShaderiv":
						case "glGetProgramiv":
							int name = (Integer) args[1];
							((IntBuffer) args[2]).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
							return null;
						// Every glGetIntegerv query writes 4096, whatever the parameter, where
						// real GL writes a value that depends on the parameter.
						case "glGetIntegerv":
							((IntBuffer) args[1]).put(0, 4096);
							return null;
						case "glGetShaderInfoLog":
						case "glGetProgramInfoLog":
							return "";
						default:
							if (method.getReturnType() == int.class)
								return ids.incrementAndGet();
							if (method.getReturnType() == boolean.class)
								return false;
							return null;
					}
				}));
	}
}
