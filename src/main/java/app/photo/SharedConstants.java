package app.photo;

import drawing.GraphicsTarget;

/**
 * An image drawn at a given size, such as a slot overlay.
 */
public interface SharedConstants {
    int getWidth();

    int getHeight();

    void draw(GraphicsTarget target, int x, int y, int width, int height);
}
