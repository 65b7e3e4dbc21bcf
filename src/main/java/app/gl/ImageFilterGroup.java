/*
 * A filter that runs a list of filters in order, passing each one's output texture as the next
 * one's input. The group's output is the last filter's framebuffer. Active flag, strength, reset,
 * output size and destroy are all passed on to every member. Filters that use extra textures also
 * receive the group's original input texture before the chain runs. Only addFilter and
 * bindFramebuffer are synchronized on the group.
 */
package app.gl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageFilterGroup extends BaseFilter {
    public BaseFilter parentFilter;
    public List<BaseFilter> filters;
    public List<BaseFilter> renderableFilters;

    /**
     * The given list is used as-is, not copied. A null list becomes an empty one, and a non-empty
     * list makes its last element the parent. Only filters added later through addFilter are
     * checked for extra textures.
     */
    public ImageFilterGroup(List<BaseFilter> list) {
        this.filters = list;
        List<BaseFilter> initial = this.filters;
        if (initial == null) {
            this.filters = new ArrayList();
        } else if (!initial.isEmpty()) {
            setParentFilter(this.filters.get(this.filters.size() - 1));
        }
        this.renderableFilters = new ArrayList();
    }

    public synchronized ImageFilterGroup addFilter(BaseFilter baseFilter) {
        // A null filter is ignored. Each added filter becomes the parent, so getFrameBuffer
        // returns the newest member's output.
        if (baseFilter != null) {
            this.filters.add(baseFilter);
            setParentFilter(baseFilter);
            // Filters that use extra textures are kept so that they can receive the group's
            // original input in slot 0.
            if (baseFilter.getExtraTextureCount() != 0) {
                this.renderableFilters.add(baseFilter);
            }
        }
        return this;
    }

    // Chains the filters, feeding each output texture into the next filter
    @Override
    public synchronized void bindFramebuffer() {
        System.currentTimeMillis();
        for (BaseFilter filter : this.renderableFilters) {
            filter.setTextureId(this.inputTextureId, 0);
        }
        List<BaseFilter> list = this.filters;
        if (list != null) {
            int size = list.size();
            int textureId = this.inputTextureId;
            int i = 0;
            // For input texture T and filters A then B, A draws T, and B draws A's output texture.
            // The group's output is B's framebuffer, reached through parentFilter.
            while (i < size) {
                BaseFilter baseFilter = this.filters.get(i);
                baseFilter.setTexture(textureId);
                baseFilter.bindFramebuffer();
                i++;
                textureId = baseFilter.getTextureId();
            }
        }
    }

    @Override
    public void destroy() {
        // After destroy the list is empty and the parent is null, so getFrameBuffer falls back to
        // the group's own buffer.
        for (BaseFilter filter : this.filters) {
            filter.destroy();
        }
        this.filters.clear();
        this.parentFilter = null;
        super.destroy();
    }

    @Override
    public boolean isActive() {
        // The group counts as active if any member is active, or else if its own flag is set.
        Iterator it = this.filters.iterator();
        while (it.hasNext()) {
            if (((BaseFilter) it.next()).isActive()) {
                return true;
            }
        }
        return this.active;
    }

    @Override
    public void reset() {
        for (BaseFilter filter : this.filters) {
            filter.reset();
        }
        super.reset();
    }

    @Override
    public void setOutputSize(int width, int height) {
        // The group resizes its own framebuffer only when it has no parent, because otherwise its
        // output comes from the last member's buffer.
        if (this.parentFilter == null) {
            this.outputWidth = width;
            this.outputHeight = height;
            this.frameBuffer.resize(width, height);
        }
        this.outputWidth = width;
        this.outputHeight = height;
        for (BaseFilter filter : this.filters) {
            filter.setOutputSize(width, height);
        }
    }

    @Override
    public BaseFilter setActive(boolean active) {
        for (BaseFilter filter : this.filters) {
            filter.setActive(active);
        }
        this.active = active;
        return this;
    }

    public void setParentFilter(BaseFilter baseFilter) {
        this.parentFilter = baseFilter;
    }

    @Override
    public FrameBuffer getFrameBuffer() {
        BaseFilter baseFilter = this.parentFilter;
        if (baseFilter != null) {
            return baseFilter.getFrameBuffer();
        }
        return this.frameBuffer;
    }

    @Override
    public void setStrength(float strength) {
        this.strength = strength;
        for (BaseFilter filter : this.filters) {
            filter.setStrength(strength);
        }
    }
}
