/*
 * Something with a nominal size that draws itself on a GraphicsTarget, either at a point or
 * stretched into a given rectangle.
 */
package app.editor.filter;

import drawing.GraphicsTarget;

/**
 * Something with a size that draws itself on a GraphicsTarget.
 */
public interface ItemPainter {
    int getWidth();

    int getHeight();

    void drawItem(GraphicsTarget target, int x, int y, int width, int height);

    void drawAt(GraphicsTarget target, int x, int y);
}
