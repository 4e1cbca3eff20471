/*
 * Calls are answered from the method name and return type alone, so, unlike a real GL, no call
 * sees state set by an earlier one.
 */
package gl;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the device's OpenGL ES 2.0 renderer, which does not exist where the wallpaper runs
 * headless. It answers as a working GL would and draws nothing: objects get fresh non-zero ids,
 * shaders compile and programs link, framebuffers are complete; every other call returns 0, false
 * or null.
 */
public final class StandInGL20 {
    private StandInGL20() {
    }

    public static GL20 create() {
        final AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "glCreateShader":
                            case "glCreateProgram":
                            case "glGenBuffer":
                            case "glGenTexture":
                            case "glGenFramebuffer":
                            case "glGenRenderbuffer":
                                return ids.incrementAndGet();
                            case "glGetShaderiv":
                            case "glGetProgramiv":
                                int name = (Integer) args[1];
                                // Only compile and link status are written to the buffer; a real
                                // GL fills it for whatever parameter is queried.
                                if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
                                    ((IntBuffer) args[2]).put(0, GL20.GL_TRUE);
                                }
                                return null;
                            case "glCheckFramebufferStatus":
                                return GL20.GL_FRAMEBUFFER_COMPLETE;
                            case "glGetShaderInfoLog":
                            case "glGetProgramInfoLog":
                            case "glGetString":
                                return "";
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            case "toString":
                                return "StandInGL20";
                        }
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) return false;
                        if (type == int.class) return 0;
                        if (type == long.class) return 0L;
                        if (type == float.class) return 0f;
                        return null;
                    }
                });
    }
}
