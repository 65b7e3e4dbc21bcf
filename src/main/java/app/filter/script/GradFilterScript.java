/*
 * Wraps the RenderScript kernel loaded from the raw resource named grad and sets four 16-entry
 * integer array globals on it. Each setter packs the first sixteen ints of its argument into a new
 * 64-byte FieldPacker. It then passes the packer to setVar with an int element and a dimension of
 * 16, at global indexes 9, 10, 11 and 7 for A, B, C and D. The setters are synchronized on the
 * script, so their setVar calls do not interleave.
 */
package app.filter.script;

import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

public class GradFilterScript extends ScriptC {
    public Element I32;
    public Element U8_4;
    public Element BOOLEAN;
    public FieldPacker array;

    public GradFilterScript(RenderScript renderScript) {
        super(renderScript, renderScript.getApplicationContext().getResources(), renderScript.getApplicationContext().getResources().getIdentifier("grad", "raw", renderScript.getApplicationContext().getPackageName()));
        Element.U32(renderScript);
        this.I32 = Element.I32(renderScript);
        this.BOOLEAN = Element.BOOLEAN(renderScript);
        this.U8_4 = Element.U8_4(renderScript);
    }

    public synchronized void setMatrixA(int[] matrix) {
        // 16 ints of 4 bytes fill the 64-byte packer exactly; matrix needs at least 16 entries, and
        // any beyond 16 are ignored.
        FieldPacker fieldPacker = new FieldPacker(64);
        int i = 0;
        while (i < 16) {
            fieldPacker.addI32(matrix[i]);
            i++;
        }
        // The dims array tells setVar that the packed data is a one-dimensional array of 16 I32
        // values.
        setVar(9, fieldPacker, this.I32, new int[]{16});
    }

    /**
     * Same packing as setMatrixA; an argument shorter than 16 entries throws
     * ArrayIndexOutOfBoundsException before anything reaches the script.
     */
    public synchronized void setMatrixB(int[] matrix) {
        FieldPacker fieldPacker = new FieldPacker(64);
        int i = 0;
        while (i < 16) {
            fieldPacker.addI32(matrix[i]);
            i++;
        }
        setVar(10, fieldPacker, this.I32, new int[]{16});
    }

    public synchronized void setMatrixC(int[] matrix) {
        FieldPacker fieldPacker = new FieldPacker(64);
        int i = 0;
        while (i < 16) {
            fieldPacker.addI32(matrix[i]);
            i++;
        }
        setVar(11, fieldPacker, this.I32, new int[]{16});
    }

    public synchronized void setMatrixD(int[] matrix) {
        FieldPacker fieldPacker = new FieldPacker(64);
        int i = 0;
        while (i < 16) {
            fieldPacker.addI32(matrix[i]);
            i++;
        }
        setVar(7, fieldPacker, this.I32, new int[]{16});
    }
}
