/*
 * Contract for tile rendering onto a GraphicsTarget: update rectangles, draw tiles by
 * level/row/column, reset, recycle, report size.
 */
package hashtag.ui;

import android.graphics.RectF;

import drawing.GraphicsTarget;

public interface TileRenderer
{
    void updateTile(GraphicsTarget graphicsTarget, RectF src, RectF dst);

    void drawTile(GraphicsTarget graphicsTarget, int level, int row, int col, int tileSize);

    void reset();

    void recycle();

    int getWidth();

    int getHeight();
}
