/*
 * Loads the RenderScript kernel from the raw resource named convolve3x3 in the application's
 * package and keeps float and four-byte unsigned elements for it. inAllocation and outAllocation
 * are public fields that start as null.
 */
package app.filter.script;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

public class ConvolveFilterScript extends ScriptC {
    public Allocation inAllocation;
    public Allocation outAllocation;
    public Element F32;
    public Element U8_4;

    public ConvolveFilterScript(RenderScript renderScript) {
        // getIdentifier returns 0 when no raw resource of that name exists.
        super(renderScript, renderScript.getApplicationContext().getResources(), renderScript.getApplicationContext().getResources().getIdentifier("convolve3x3", "raw", renderScript.getApplicationContext().getPackageName()));
        Element.I32(renderScript);
        Element.ALLOCATION(renderScript);
        this.F32 = Element.F32(renderScript);
        this.U8_4 = Element.U8_4(renderScript);
    }
}
