/*
 * Loads the RenderScript kernel from the raw resource named saturation in the application's
 * package and keeps int, float and four-byte unsigned elements for it; no script globals are set
 * in this class.
 */
package app.filter.script;

import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

public class SaturationScript extends ScriptC {
    public Element F32;
    public Element I32;
    public Element U8_4;

    public SaturationScript(RenderScript renderScript) {
        super(renderScript, renderScript.getApplicationContext().getResources(), renderScript.getApplicationContext().getResources().getIdentifier("saturation", "raw", renderScript.getApplicationContext().getPackageName()));
        this.I32 = Element.I32(renderScript);
        this.F32 = Element.F32(renderScript);
        this.U8_4 = Element.U8_4(renderScript);
    }
}
