/*
 * Helpers for GLES20 calls: compileShader turns source into a shader object and checkGlError turns
 * a pending GL error into an exception, both needing a current GL context on the calling thread.
 */
package com.rentarel.effect;

import android.opengl.GLES20;

public final class GlUtil {
    /**
     * Returns 0 when glCreateShader fails; on a compile failure it reads the log, deletes the
     * shader, then throws with the log.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader == 0) {
            return shader;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] != 0) {
            return shader;
        }
        String log = GLES20.glGetShaderInfoLog(shader);
        GLES20.glDeleteShader(shader);
        throw new RuntimeException("Could not compile shader " + shaderType + ":" + log);
    }

    public static void checkGlError(String op) {
        // Reads a single error flag per call, so other queued errors may remain for the next
        // check.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
