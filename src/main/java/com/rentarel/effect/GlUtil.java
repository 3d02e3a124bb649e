package com.rentarel.effect;

import android.opengl.GLES20;

/**
 * Static helpers for shader compilation and GL error checks; each call needs a current GL context
 * on the calling thread.
 */
public final class GlUtil {
    public static int compileShader(int shaderType, String str) {
        int shader = GLES20.glCreateShader(shaderType);
        // A zero handle is returned as is, without throwing, so callers must check for it.
        if (shader == 0) {
            return shader;
        }
        GLES20.glShaderSource(shader, str);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        // 35713 = GL_COMPILE_STATUS
        GLES20.glGetShaderiv(shader, 35713, compileStatus, 0);
        if (compileStatus[0] != 0) {
            return shader;
        }
        // The log is read before the delete, because deleting the shader discards it.
        str = GLES20.glGetShaderInfoLog(shader);
        GLES20.glDeleteShader(shader);
        throw new RuntimeException("Could not compile shader " + shaderType + ":" + str);
    }

    public static void checkGlError(String str) {
        // Each glGetError call returns and clears only one error flag, so only the first pending
        // error is reported.
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            throw new RuntimeException(str + ": glError " + glGetError);
        }
    }
}
