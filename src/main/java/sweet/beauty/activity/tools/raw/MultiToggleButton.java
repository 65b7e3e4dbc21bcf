/*
 * Cycles through the string array named by the layout's android:entries, showing the current
 * string. Clicks advance with wrap-around through setSelectIndex, which always notifies the
 * listener.
 */
package sweet.beauty.activity.tools.raw;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button that steps through a row of states (its layout's android:entries), one per click; its
 * text shows the state.
 */
public class MultiToggleButton extends TextView {
    public String[] states;
    public int selectIndex;
    public OnSelectedChangeListener listener;

    public interface OnSelectedChangeListener {
        void onSelectedChanged(int index);
    }

    public MultiToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray entries = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        this.states = getResources().getStringArray(entries.getResourceId(0, 0));
        entries.recycle();
        // Starts at index 0 without a callback.
        setText(this.states[0]);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // With three states, index 2 wraps to (2 + 1) % 3 = 0.
                setSelectIndex((selectIndex + 1) % states.length);
            }
        });
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return this.selectIndex;
    }

    public void setSelectIndex(int index) {
        // index must lie in 0 to states.length - 1; the listener fires even for an unchanged or
        // code-set index.
        this.selectIndex = index;
        setText(this.states[index]);
        if (this.listener != null) {
            this.listener.onSelectedChanged(index);
        }
    }
}
