/*
 * Wraps the RenderScript kernel loaded from the raw resource named vignette and exposes setters
 * for its globals: two unsigned 32-bit centre coordinates and five floats. The coordinate setters
 * share one 4-byte FieldPacker, created on first use and reset before each later one. Being
 * synchronized keeps one call's reset from clearing another call's value before setVar reads it.
 */
package app.filter.script;

import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

public class VignetteScript extends ScriptC {
    public Element U8_4;
    public FieldPacker packer;

    public VignetteScript(RenderScript renderScript) {
        super(renderScript, renderScript.getApplicationContext().getResources(), renderScript.getApplicationContext().getResources().getIdentifier("vignette", "raw", renderScript.getApplicationContext().getPackageName()));
        Element.U32(renderScript);
        Element.F32(renderScript);
        this.U8_4 = Element.U8_4(renderScript);
    }

    public synchronized void setCenterX(long centerX) {
        FieldPacker fieldPacker = this.packer;
        if (fieldPacker != null) {
            fieldPacker.reset();
        } else {
            this.packer = new FieldPacker(4);
        }
        // addU32 takes a long so the full unsigned 32-bit range fits; the 4-byte packer holds
        // exactly this one value.
        this.packer.addU32(centerX);
        setVar(1, this.packer);
    }

    public synchronized void setCenterY(long centerY) {
        FieldPacker fieldPacker = this.packer;
        if (fieldPacker != null) {
            fieldPacker.reset();
        } else {
            this.packer = new FieldPacker(4);
        }
        this.packer.addU32(centerY);
        setVar(0, this.packer);
    }

    public synchronized void setExposure(float exposure) {
        // Float globals go straight to setVar without a packer.
        setVar(5, exposure);
    }

    public synchronized void setFalloff(float falloff) {
        setVar(6, falloff);
    }

    public synchronized void setRadius(float radius) {
        setVar(4, radius);
    }

    public synchronized void setScale(float scale) {
        setVar(2, scale);
    }

    public synchronized void setSoftness(float softness) {
        setVar(3, softness);
    }
}
