/*
 * Draws one input texture as a full-screen quad through a shader program, optionally into its own
 * FrameBuffer. draw builds the program lazily through initProgram, binds the input and vertex data
 * in prepareDraw, issues the strip draw, then undoes the attribute state in disableAttributes.
 * bindFramebuffer targets the owned FrameBuffer first, so its texture, read back by getTextureId,
 * becomes the output once setOutputSize has sized it. destroy frees the GL objects and clears the
 * flags, so a later draw rebuilds the program.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.FloatBuffer;

public class GlFilter {
    public static final float[] IDENTITY_MATRIX;
    public static final float[] TEXTURE_COORDS;
    public static final FloatBuffer TEXTURE_BUFFER;
    public static final FloatBuffer FLIP_TEXTURE_BUFFER;
    public static final float[] VERTEX_COORDS;
    public static final FloatBuffer VERTEX_BUFFER;
    public static final FloatBuffer FLIP_VERTEX_BUFFER;
    public static final FloatBuffer ROTATE_VERTEX_BUFFER;

    static {
        // Corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right), paired
        // one to one with VERTEX_COORDS so the whole texture covers the whole clip-space quad.
        TEXTURE_COORDS = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
        VERTEX_COORDS = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        VERTEX_BUFFER = GlUtil.createFloatBuffer(GlFilter.VERTEX_COORDS);
        // The same corners with x negated, which mirrors the quad left to right.
        FLIP_VERTEX_BUFFER = GlUtil.createFloatBuffer(new float[]{1.0f, -1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f});
        // The same corners with y negated, which turns the quad upside down.
        ROTATE_VERTEX_BUFFER = GlUtil.createFloatBuffer(new float[]{-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f});
        TEXTURE_BUFFER = GlUtil.createFloatBuffer(GlFilter.TEXTURE_COORDS);
        GlUtil.createFloatBuffer(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f});
        // Texture t values swapped between 0 and 1, so the image is sampled flipped vertically.
        FLIP_TEXTURE_BUFFER = GlUtil.createFloatBuffer(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        IDENTITY_MATRIX = new float[16];
        Matrix.setIdentityM(GlFilter.IDENTITY_MATRIX, 0);
    }

    /**
     * Render target for bindFramebuffer; it holds no GL objects until setOutputSize gives it a
     * size.
     */
    public FrameBuffer frameBuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public FloatBuffer flipTextureBuffer;
    /**
     * Locations found by initProgram; glGetAttribLocation and glGetUniformLocation give -1 when
     * the shader has no such active name.
     */
    public int positionHandle;
    public int textureCoordHandle;
    public int programHandle;
    public int inputTextureHandle;
    public int outputWidth;
    public int outputHeight;
    /**
     * Texture sampled on unit 0 by prepareDraw; it is 0 until setTexture or setTextureId stores
     * another id.
     */
    public int inputTextureId;
    public int coordsPerVertex;
    public final String vertexShaderSource;
    public final String fragmentShaderSource;
    /**
     * Set once initProgram has looked up the handles; reset clears it, which makes the next draw
     * call initProgram again.
     */
    public boolean initialized;
    public int vertexCount;
    public boolean enabled;


    /**
     * Runs in two guarded stages: compile and link happen only while programHandle is 0, and
     * handle lookup happens only while initialized is false. Each failure path deletes the shaders
     * or program made so far before throwing, and programHandle is set only after a successful
     * link.
     */
    public void initProgram() {
        if (programHandle == 0) {
            String vertexShaderSource = this.vertexShaderSource;
            String fragmentShaderSource = this.fragmentShaderSource;
            int vertexShaderId = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
            boolean failed = vertexShaderId == 0;
            if (failed) {
                Log.e("GLFrameBase", "createProgram: failed to load vertex shader [" + vertexShaderId + "]");
                throw new RuntimeException("vertexShader: " + vertexShaderSource);
            } else {
                int fragmentShaderId = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
                failed = fragmentShaderId == 0;
                if (failed) {
                    Log.e("GLFrameBase", "createProgram: failed to load fragment shader [" + fragmentShaderId + "]");
                    GLES20.glDeleteShader(vertexShaderId);
                    throw new RuntimeException("fragmentShader: " + fragmentShaderSource);
                } else {
                    int  programId = GLES20.glCreateProgram();
                    failed = programId == 0;
                    if (failed) {
                        Log.e("GLFrameBase", "createProgram: create program failed !!");
                        GLES20.glDeleteShader(vertexShaderId);
                        GLES20.glDeleteShader(fragmentShaderId);
                        throw new RuntimeException("glCreateProgram");
                    } else {
                        GLES20.glAttachShader(programId, vertexShaderId);
                        GlUtil.checkGlError("glAttachShader(vertexShader) in " + getClass().getSimpleName() + " = \n" + vertexShaderSource);
                        GLES20.glAttachShader(programId, fragmentShaderId);
                        GlUtil.checkGlError("glAttachShader(pixelShader) in " + getClass().getSimpleName() + " = \n" + fragmentShaderSource);

                        int[] intBuffer = new int[1];
                        GLES20.glLinkProgram(programId);
                        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, intBuffer, 0);
                        int linkStatus = intBuffer[0];
                        if (linkStatus != GLES20.GL_TRUE) {
                            Log.e("GLFrameBase", "Could not link program: ");
                            Log.e("GLFrameBase", GLES20.glGetProgramInfoLog(programId));
                            GLES20.glDeleteProgram(programId);
                            GLES20.glDeleteShader(vertexShaderId);
                            GLES20.glDeleteShader(fragmentShaderId);
                            Log.e("GLFrameBase", "createProgram: create program failed linkStatus is not GL_TRUE");
                            throw new RuntimeException("glLinkProgram");
                        }

                        // Deleting the shaders after a successful link is allowed; the linked
                        // program keeps working, and GL frees the shaders along with it.
                        GLES20.glDeleteShader(vertexShaderId);
                        GLES20.glDeleteShader(fragmentShaderId);
                        programHandle = programId;
                        GlUtil.checkGlError("mProgram");
                    }
                }
            }
        }

        if (!initialized) {
            GlUtil.checkGlError("start init");
            positionHandle = GLES20.glGetAttribLocation(programHandle, "position");
            GlUtil.checkGlError("position");
            textureCoordHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
            GlUtil.checkGlError("inputTextureCoordinate");
            inputTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture");
            GlUtil.checkGlError("inputImageTexture");
        } else {
            Log.e("GLFrameBase", "program is already created");
        }

        initialized = true;
    }

    /**
     * Returns a compiled shader id, never 0. On compile failure the shader is deleted and the
     * RuntimeException carries the info log and the source.
     */
    public final int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader == 0) {
            throw new RuntimeException("loadShader, glCreateShader error");
        } else {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            boolean isError = compiled[0] == 0;
            if (isError) {
                String message = "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader) + "\nSource : " + source;
                GLES20.glDeleteShader(shader);
                Log.e("GLFrameBase", message);
                throw new RuntimeException(message);
            } else {
                return shader;
            }
        }
    }

    /**
     * Returns 0 here; setTexture forwards it as the second argument of setTextureId, and
     * GridFilterGroup.setFilter adds a filter to renderableFilters only when it returns nonzero.
     */
    public int getDefaultTextureId() {
        return 0;
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    /**
     * glViewport is not called here, so the draw fills whatever viewport is current; a caller that
     * changes the output size must set the viewport first.
     */
    public synchronized void bindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.getFramebufferId());
        GlUtil.checkGlError("glBindFramebuffer");
        draw();
    }

    /**
     * release must come before reset, because reset only zeroes the FrameBuffer fields; in the
     * other order the texture and framebuffer ids would be lost without being deleted.
     */
    public void destroy() {
        frameBuffer.release();
        int programId = programHandle;
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programHandle = 0;
        }
        reset();
    }

    /**
     * Undoes the attribute enables from prepareDraw, so a later program with different attributes
     * does not read these arrays.
     */
    public void disableAttributes() {
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        // This unbinds the input from the active texture unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtil.checkGlError("onPostDraw");
    }

    /**
     * The order matters: initProgram comes first so the handles exist, and glUseProgram comes
     * before prepareDraw because glUniform1i applies to the program in use.
     */
    public void draw() {
        if (!initialized) {
            initProgram();
            GlUtil.checkGlError("onInit - " + getClass().getSimpleName());
        }

        if (programHandle == 0) {
            Log.e("GLFrameBase", "program is invalid!!");
        } else {
            GLES20.glUseProgram(programHandle);
            GlUtil.checkGlError("glUseProgram");
            prepareDraw();
            // As a triangle strip, vertexCount 4 draws the quad as two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
            GlUtil.checkGlError("glDrawArrays");
            disableAttributes();
        }
    }

    public FrameBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public int getFramebufferId() {
        return getFrameBuffer().framebufferId;
    }

    public int getTextureId() {
        return getFrameBuffer().textureId;
    }

    /**
     * Zeroes the program id and the frame buffer fields without deleting anything; destroy calls
     * it after its deletes.
     */
    public void reset() {
        initialized = false;
        programHandle = 0;
        outputWidth = 0;
        outputHeight = 0;
        frameBuffer.reset();
    }

    /**
     * Applies to the program currently in use; only the first three floats of vector are read,
     * because the count is 1.
     */
    public void setVec3Uniform(int location, float[] vector) {
        GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(vector));
    }

    public void setTexture(int texId) {
        setTextureId(texId, getDefaultTextureId());
    }

    /**
     * Stores the id only; the texture is bound later, in prepareDraw.
     */
    public void setTextureId(int texId, int type) {
        if (texId != inputTextureId) {
            inputTextureId = texId;
        }
    }

    /**
     * Example: setOutputSize(720, 1280) on a fresh filter allocates a 720x1280 target; repeating
     * it keeps the same objects, because FrameBuffer.resize skips equal sizes.
     */
    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        frameBuffer.resize(width, height);
    }

    public void prepareDraw() {
        // The sampler uniform is set to unit 0 to match GL_TEXTURE0. Both attributes read
        // coordsPerVertex floats each with stride 0, meaning tightly packed.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.inputTextureId);
        GLES20.glUniform1i(this.inputTextureHandle, 0);
        // The getters are called instead of the fields, so a subclass overriding getVertexBuffer
        // or getTextureBuffer supplies its own geometry.
        GLES20.glVertexAttribPointer(this.positionHandle, this.coordsPerVertex, GLES20.GL_FLOAT, false, 0, this.getVertexBuffer());
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.textureCoordHandle, this.coordsPerVertex, GLES20.GL_FLOAT, false, 0, this.getTextureBuffer());
        GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
        GlUtil.checkGlError("onPreDraw");
    }

    public boolean isEnabled(){
        return enabled;
    }


    /**
     * Pass-through shaders: the vertex stage forwards position and texture coordinate, and the
     * fragment stage copies the sampled colour, so the output equals the input. Their attribute
     * and uniform names match the lookups in initProgram.
     */
    public GlFilter() {
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.initialized = false;
        this.inputTextureId = 0;
        this.enabled = false;
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
        // These static buffers are shared by every instance, so moving one's position or changing
        // its contents affects all filters.
        this.vertexBuffer = VERTEX_BUFFER;
        this.textureBuffer = TEXTURE_BUFFER;
        this.flipTextureBuffer = FLIP_TEXTURE_BUFFER;
        this.coordsPerVertex = 2;
        // 8 coordinates / 2 per vertex = 4 vertices, one per corner of the quad.
        this.vertexCount = VERTEX_COORDS.length / this.coordsPerVertex;
        this.frameBuffer = new FrameBuffer();
        this.enabled = this.isEnabled();
    }
}
