/*
 * Stand-in for libGDX's Android backend, written for this project: the GL20 that Gdx.gl and Gdx.gl20 point at.
 * It draws nothing. Every call returns 0, false, "" or nothing, except that shaders report compiled and programs
 * linked (with no attributes or uniforms), framebuffers report complete, and the glGen and glCreate calls hand
 * out distinct non-zero ids, so libGDX's Texture, SpriteBatch, ShapeRenderer, BitmapFont, ShaderProgram and Mesh
 * construct and draw on it.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

final class NoOpGL {
    private NoOpGL() {
    }

    static GL20 create() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glGenTexture":
                        case "glGenBuffer":
                        case "glGenFramebuffer":
                        case "glGenRenderbuffer":
                        case "glCreateShader":
                        case "glCreateProgram":
                            return ids.incrementAndGet();
                        case "glGenTextures":
                        case "glGenBuffers":
                        case "glGenFramebuffers":
                        case "glGenRenderbuffers": {
                            IntBuffer out = (IntBuffer) args[1];
                            for (int i = 0; i < (Integer) args[0]; i++) {
                                out.put(out.position() + i, ids.incrementAndGet());
                            }
                            return null;
                        }
                        case "glGetShaderiv":
                            put((IntBuffer) args[2], (Integer) args[1] == GL20.GL_COMPILE_STATUS ? 1 : 0);
                            return null;
                        case "glGetProgramiv":
                            put((IntBuffer) args[2], (Integer) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
                            return null;
                        case "glCheckFramebufferStatus":
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        case "glGetString":
                            return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
                        case "toString":
                            return "GL20 stand-in";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return zero(method.getReturnType());
                    }
                });
    }

    private static void put(IntBuffer out, int value) {
        out.put(out.position(), value);
    }

    private static Object zero(Class<?> type) {
        if (type == void.class) {
            return null;
        } else if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == String.class) {
            return "";
        }
        return null;
    }
}
