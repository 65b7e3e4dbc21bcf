/*
 * Wires the date stamp switch inside root to levelIndicator, so each check change shows or hides
 * the stamp. The nested TimeSelectionView and StampTimer only keep what is set on them; their
 * update and refresh do nothing.
 */
package effect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.editor.filter.ReceiverRegistry;
import sweet.beauty.camera.R;
import watermark.LevelIndicator;

/**
 * The date stamp panel of the camera screen: its switch shows or hides the stamp over the preview
 * and on the pictures.
 */
public class FilterPanel {
    public final Activity activity;
    public final LevelIndicator levelIndicator;
    public final ReceiverRegistry receiverRegistry;
    public final View layout;
    public TimeSelectionView timeSelectionView;
    public StampTimer timer;

    public FilterPanel(Activity activity, ViewGroup root, LevelIndicator levelIndicator, ReceiverRegistry receiverRegistry) {
        this.activity = activity;
        this.levelIndicator = levelIndicator;
        this.receiverRegistry = receiverRegistry;
        this.layout = root.findViewById(R.id.stamp_panel);
        // root must contain swt_cam_date_stamp; without it the next call has no switch to act on.
        CompoundButton stampSwitch = root.findViewById(R.id.swt_cam_date_stamp);
        // Only changes reach this listener, so the switch's starting state is not pushed to
        // levelIndicator here.
        stampSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                FilterPanel.this.levelIndicator.setShown(checked);
            }
        });
    }

    /**
     * Nothing of this panel stays open over the camera, so back is never taken here.
     */
    public boolean handleBack() {
        return false;
    }

    /**
     * A position picker of the stamp time.
     */
    public static class TimeSelectionView {
        public int position;

        /**
         * Stores the position only; redrawing is left to the separate update call.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        public void update() {
        }
    }

    /**
     * A running clock of the stamp.
     */
    public static class StampTimer {
        public Object listener;
        public Object callback;
        public boolean running;

        /**
         * Listener and callback are kept as plain objects; nothing in this class calls them.
         */
        public void setListener(Object listener) {
            this.listener = listener;
        }

        public void setCallback(Object callback) {
            this.callback = callback;
        }

        public void refresh() {
        }
    }
}
