/*
 * Shows a modal AlertDialog with a SeekBar for picking an integer parameter within the model's
 * range. The seek bar works in offsets from minValue: its maximum is maxValue minus minValue, and
 * a progress value maps back by adding minValue. Dragging only updates the label text. Pressing Ok
 * writes the value into the model and asks the host editor to refresh.
 */
package filter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.filter.ColorChooserHost;
import app.editor.filter.ColorControl;
import app.editor.filter.ControlModel;
import app.editor.filter.ParameterIntegerDialog;

import app.filter.ui.GalleryUtils;

import sweet.beauty.camera.R;

public class BrushSizeDialog implements ColorControl {
  public ColorChooserHost editor;
  public TextView valueText;
  public ParameterIntegerDialog item;
  public SeekBar seekBar = null;
  /**
   * Seek bar progress, an offset from item.minValue rather than the parameter value itself.
   */
  public int currentValue;
  
  @Override
  public void setup(ViewGroup parentView, ControlModel parameterInteger, ColorChooserHost editor) {
    this.editor = editor;
    
    Context context = parentView.getContext();
    item = (ParameterIntegerDialog) parameterInteger;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.brush_size_title);
    
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.gs_dialog_filtershow_color_size, null);
    seekBar = (SeekBar) view.findViewById(R.id.sb_dialog_color_size);
    GalleryUtils.tintSeekBar(context, seekBar);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentValue = progress;
        valueText.setText("" + (item.minValue + currentValue));


      }
      
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) { }
      
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) { }
    });
    
    // This lookup has to come before updateControl at the end of setup, because setProgress there
    // can fire onProgressChanged, which writes to this label.
    valueText = (TextView) view.findViewById(R.id.txt_dialog_color_size);
    
    builder.setView(view);
    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (item != null) {
          // Example: with minValue 5 and progress 20, the model receives 25 and the label shows
          // "25 %".
          item.setValue(item.minValue + currentValue);
          BrushSizeDialog.this.editor.refresh();
          if (valueText != null) {
            valueText.setText("" + (item.minValue + currentValue) +  " %");
          }
        }
      }
    });
    updateControl();
    AlertDialog dialog = builder.create();
    dialog.show();
    
  }
  
  @Override
  public void setModel(ControlModel parameterInteger) {
    this.item = (ParameterIntegerDialog) parameterInteger;
    if (seekBar != null) {
      updateControl();
    }
  }
  
  @Override
  public void updateControl() {
    // Needs seekBar, so it can only run once setup has inflated the view; setModel checks this
    // itself. Example: a range of 5 to 50 gives a maximum of 45, and a value of 25 gives progress
    // 20.
    seekBar.setMax(item.maxValue - item.minValue);
    seekBar.setProgress(item.value - item.minValue);
  }
}
