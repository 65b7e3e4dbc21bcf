/*
 * Splits the input texture into a gridWidth by gridHeight array of cells, runs each cell through
 * its own filter and reassembles the results in the output framebuffer. setGrid builds, for each
 * cell, a texture-space rectangle that cuts the cell out and a clip-space rectangle that places it
 * back, and it must run before bindFramebuffer. Replaced filters wait in releasedFilters, under
 * that list's own lock, and are destroyed at the start of the next bindFramebuffer.
 */
package app.gl;

import android.graphics.RectF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class GridFilterGroup extends ImageFilterGroup {
    public FrameBuffer gridFrameBuffer;
    public int gridWidth;
    public int gridHeight;
    public float[] rectCoords = new float[8];
    public ArrayList<FloatBuffer> textureCoordBuffers;
    public ArrayList<FloatBuffer> vertexCoordBuffers;
    public ArrayList<BaseFilter> releasedFilters;

    /**
     * filters must hold at least width*height entries in row-major order, with cell (x, y) at
     * y*width + x; a null entry gets a new BaseFilter.
     */
    public void setGrid(int width, int height, ArrayList<BaseFilter> filters) {
        gridWidth = width;
        gridHeight = height;
        textureCoordBuffers.clear();
        vertexCoordBuffers.clear();
        // The old cell filters are destroyed on the next bindFramebuffer, like replaced ones.
        synchronized (releasedFilters) {
            releasedFilters.addAll(this.filters);
        }
        this.filters.clear();
        renderableFilters.clear();

        for (int y = 0; y < gridHeight; y++) {
            for (int x = 0; x < gridWidth; x++) {
                BaseFilter filter = filters.get(y * gridWidth + x);
                if (filter == null) {
                    filter = new BaseFilter();
                }

                // texture-space rectangle of this grid cell
                RectF rectF = new RectF(0.0f, 1.0f / height, 1.0f / gridWidth, 0);
                rectF.offsetTo(0, 1.0f / height);
                // Example for a 2x2 grid at x=1, y=0: the rectangle starts with left 0, right 0.5,
                // top 0.5 and bottom 0. height() is bottom - top = -0.5, so the offset is (0.5,
                // 0.5), giving left 0.5, right 1, bottom 0.5 and top 1.
                rectF.offset(rectF.width() * x, -(rectF.height() * (gridHeight - y - 1)));
                // Corners go in the order (left, bottom), (right, bottom), (left, top), (right,
                // top), matching VERTEX_COORDS; the example cell gives 0.5, 0.5, 1, 0.5, 0.5, 1,
                // 1, 1.
                rectCoords[0] = rectCoords[4] = rectF.left;
                rectCoords[5] = rectCoords[7] = rectF.top;
                rectCoords[2] = rectCoords[6] = rectF.right;
                rectCoords[1] = rectCoords[3] = rectF.bottom;
                textureCoordBuffers.add(GlUtil.createFloatBuffer(rectCoords));
                // map [0, 1] texture coordinates to [-1, 1] clip space
                for (int index = 0; index < rectCoords.length; index++) {
                    rectCoords[index] = rectCoords[index] * 2.0f - 1.0f;
                }
                // For the example cell this becomes 0, 0, 1, 0, 0, 1, 1, 1, the upper-right
                // quadrant of clip space.
                vertexCoordBuffers.add(GlUtil.createFloatBuffer(rectCoords));
                addFilter(filter);
            }
        }
    }

    /**
     * Left empty, so this group records no parent filter.
     */
    @Override
    public void setParentFilter(BaseFilter parentFilter) {
    }

    @Override
    public synchronized void bindFramebuffer() {
        // Queued filters are destroyed here, so setGrid and setFilter never call destroy
        // themselves.
        synchronized (releasedFilters) {
            if (!releasedFilters.isEmpty()) {
                for (BaseFilter filter : releasedFilters) {
                    if (filter != null) {
                        filter.destroy();
                    }
                }
                releasedFilters.clear();
            }
        }
        if (!initialized) {
            initProgram();
            GlUtil.checkGlError("onInit - " + GridFilterGroup.class.getSimpleName());
        }
        for (BaseFilter filter : renderableFilters) {
            filter.setTextureId(inputTextureId, 0);
        }
        // Integer division: a 1081x1920 output on a 2x2 grid gives 540x960 cells and drops the odd
        // column. A grid size of zero, as before setGrid, throws ArithmeticException.
        gridFrameBuffer.resize(outputWidth / gridWidth, outputHeight / gridHeight);

        // gridFrameBuffer is shared by all cells; each cell's second pass finishes before the next
        // iteration overwrites it.
        for (int y = 0; y < gridHeight; y++) {
            for (int x = 0; x < gridWidth; x++) {
                int index = y * gridWidth + x;
                BaseFilter filter = filters.get(index);
                // Stays the plain cell copy unless a filter renders the cell.
                int textureId = gridFrameBuffer.textureId;
                // render this cell's part of the input into the grid framebuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, gridFrameBuffer.framebufferId);
                // The viewport is set to the cell size so the cell's texture rectangle fills the
                // whole gridFrameBuffer.
                GLES20.glViewport(0, 0, gridFrameBuffer.width, gridFrameBuffer.height);
                GLES20.glUseProgram(programHandle);
                GlUtil.checkGlError("glUseProgram");
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
                GLES20.glUniform1i(inputTextureHandle, 0);
                GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, 0, groupVertexBuffer);
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(textureCoordHandle, coordsPerVertex, GLES20.GL_FLOAT, false, 0, textureCoordBuffers.get(index));
                GLES20.glEnableVertexAttribArray(textureCoordHandle);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
                GlUtil.checkGlError("glDrawArrays");
                if (filter != null) {
                    filter.setOutputSize(gridFrameBuffer.width, gridFrameBuffer.height);
                    filter.setTexture(gridFrameBuffer.textureId);
                    filter.bindFramebuffer();
                    // After the filter draws, its getTextureId result replaces the cell copy as
                    // the texture placed below.
                    textureId = filter.getTextureId();
                }
                // draw the filtered cell back into its place in the output
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, getFramebufferId());
                GlUtil.checkGlError("bindOutputFrameBuffer(" + gridWidth + "x" + gridHeight + "), index=" + index);
                // A full output viewport combined with the cell's clip-space quad puts the texture
                // on that cell alone.
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                GLES20.glUseProgram(programHandle);
                GlUtil.checkGlError("glUseProgram(" + gridWidth + "x" + gridHeight + "), index=" + index);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(inputTextureHandle, 0);
                GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, 0, vertexCoordBuffers.get(index));
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(textureCoordHandle, coordsPerVertex, GLES20.GL_FLOAT, false, 0,groupTextureBuffer);
                GLES20.glEnableVertexAttribArray(textureCoordHandle);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
                GlUtil.checkGlError("glDrawArrays");
            }
        }
    }

    /**
     * Drops the queued filters without destroying them.
     */
    @Override
    public void reset() {
        super.reset();
        gridFrameBuffer.reset();
        synchronized (releasedFilters) {
            releasedFilters.clear();
        }
    }

    /**
     * The queued filters are destroyed before super.destroy, and gridFrameBuffer is released here
     * because reset would only zero its fields.
     */
    @Override
    public void destroy() {
        synchronized (releasedFilters) {
            for (BaseFilter filter : releasedFilters) {
                filter.destroy();
            }
            releasedFilters.clear();
        }
        gridFrameBuffer.release();
        textureCoordBuffers.clear();
        vertexCoordBuffers.clear();
        super.destroy();
    }

    /**
     * Only the output target is resized here; bindFramebuffer derives the gridFrameBuffer size
     * from this one.
     */
    @Override
    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        frameBuffer.resize(width, height);
    }

    /**
     * Shares the instance lock with bindFramebuffer, so a swap cannot interleave with a frame. An
     * index outside 0..size-1 is ignored, and the replaced filter is queued for destruction.
     */
    public synchronized void setFilter(int index, BaseFilter filter) {
        if (index >= 0 && index < filters.size()) {
            if (filter == null) {
                filter = new BaseFilter();
            }
            BaseFilter currentFilter = filters.get(index);
            synchronized (releasedFilters) {
                releasedFilters.add(currentFilter);
            }
            if (renderableFilters.contains(currentFilter)) {
                renderableFilters.remove(currentFilter);
            }
            filters.set(index, filter);
            if (filter.getDefaultTextureId() != 0) {
                renderableFilters.add(filter);
            }
        }
    }

    /**
     * The lists start empty; setGrid fills the per-cell buffers and filters.
     */
    public GridFilterGroup() {
        super(null);
        this.gridFrameBuffer = new FrameBuffer();
        this.textureCoordBuffers = new ArrayList<FloatBuffer>();
        this.vertexCoordBuffers = new ArrayList<FloatBuffer>();
        this.releasedFilters = new ArrayList<BaseFilter>();
    }
}
