/*
 * Draws a 2D GL texture onto the default framebuffer as a quad, using a shader program, attribute
 * and uniform locations, buffers and sizes held in package-level fields. adjustAspect rewrites the
 * vertex buffer from the image and viewport sizes, and draw then renders the texture with whatever
 * quad the buffer holds.
 */
package com.rentarel.effect;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class TextureRenderer {
    /**
     * Bottom vertices sample t = 1 and top vertices t = 0, so the texture's t axis is drawn
     * reversed; the order matches VERTEX_COORDS.
     */
    static final float[] TEX_COORDS = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Corners ordered bottom-left, bottom-right, top-left, top-right, the order a triangle strip
     * needs for two triangles covering the viewport.
     */
    static final float[] VERTEX_COORDS = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    int program;
    int textureUniform;
    int positionAttrib;
    int texCoordAttrib;
    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    int viewportWidth;
    int viewportHeight;
    int imageWidth;
    int imageHeight;

    public final void draw(int texture) {
        // Binding framebuffer 0 sends output to the default surface rather than any offscreen
        // target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(this.program);
        GlUtil.checkGlError("glUseProgram");
        GLES20.glViewport(0, 0, this.viewportWidth, this.viewportHeight);
        GlUtil.checkGlError("glViewport");
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
        GlUtil.checkGlError("vertex attribute setup");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlUtil.checkGlError("glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GlUtil.checkGlError("glBindTexture");
        // 0 points the sampler at texture unit 0, the one activated above.
        GLES20.glUniform1i(this.textureUniform, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // 4 vertices give two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    // Scales the quad so the image keeps its aspect ratio inside the viewport.
    final void adjustAspect() {
        float bottom = -1.0f;
        float top = 1.0f;
        if (this.vertexBuffer != null) {
            float imageAspect = ((float) this.imageWidth) / this.imageHeight;
            float ratio = ((float) this.viewportWidth) / this.viewportHeight / imageAspect;
            float left;
            float right;
            // Example: a 1920x1080 viewport with a 1000x1000 image gives ratio = 1.78, so x spans
            // about -0.56 to 0.56.
            if (ratio > 1.0f) {
                left = -1.0f / ratio;
                right = 1.0f / ratio;
            } else {
                // The viewport is relatively taller than the image, so width stays full and y
                // shrinks instead; for example, a ratio of 0.5 gives y from -0.5 to 0.5.
                right = 1.0f;
                top = ratio;
                left = -1.0f;
                bottom = -ratio;
            }
            // position(0) rewinds so glVertexAttribPointer reads from the first vertex; the corner
            // order matches VERTEX_COORDS.
            this.vertexBuffer.put(new float[]{left, bottom, right, bottom, left, top, right, top}).position(0);
        }
    }
}
