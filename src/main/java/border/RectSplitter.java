/*
 * Cuts a rectangle into equal grid cells and returns them in one flat array.
 */
package border;

import android.graphics.Rect;

/**
 * Splits a rectangle into a grid of cells, row by row.
 */
public class RectSplitter {
    /**
     * rows x columns cells of rect, left to right and top to bottom; columnFirst orders them
     * column by column instead.
     */
    public static Rect[] split(Rect rect, int rows, int columns, boolean columnFirst) {
        // Zero rows or columns gives an empty array, and the loops never run.
        Rect[] cells = new Rect[rows * columns];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // Multiplying before dividing makes the cells tile the rect exactly. Width 100 in
                // 3 columns gives edges 0, 33, 66 and 100, and neighbouring cells share edges with
                // no gaps.
                Rect cell = new Rect(rect.left + rect.width() * column / columns,
                        rect.top + rect.height() * row / rows,
                        rect.left + rect.width() * (column + 1) / columns,
                        rect.top + rect.height() * (row + 1) / rows);
                // With 2 rows and 3 columns, the cell at row 0, column 1 goes to index 1 in row
                // order. With columnFirst it goes to 1*2+0 = 2.
                cells[columnFirst ? column * rows + row : row * columns + column] = cell;
            }
        }
        return cells;
    }
}
