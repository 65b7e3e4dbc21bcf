/*
 * Shows a seconds countdown and triggers a capture at the end. updateRemainingSeconds displays the
 * value, restarts the exit animation and posts message 1 for one second later. TickHandler then
 * calls it with one less, so a start of 3 shows 3, 2, 1 and captures about three seconds later. At
 * 0 it hides the view, clears countingDown on the listener, which must be a CameraModel, and calls
 * onCountDownEnd then capture.
 */
package sweet.beauty.beaut.inter.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import sweet.beauty.beaut.inter.model.CameraModel;
import sweet.beauty.camera.R;

public class CountDownView extends FrameLayout {
  /**
   * Created with the constructing thread's looper, so ticks run on that thread.
   */
  public final Handler handler = new TickHandler();

  public TextView remainingSecondsView;
  public CountDownFinishedListener finishedListener;
  public Animation exitAnimation;
  public int remainingSeconds = 0;

  public void setCountDownFinishedListener(CountDownFinishedListener listener) {
    finishedListener = listener;
  }

  public CountDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    exitAnimation = AnimationUtils.loadAnimation(context, R.anim.gs_count_down_exit);
  }

  public void setText(int press) {
    remainingSecondsView.setText(String.format(getResources().getConfiguration().locale, "%d", press));
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // setText and updateRemainingSeconds use this view, so they need inflation to have finished.
    remainingSecondsView = (TextView) findViewById(R.id.remaining_seconds);
  }

  public void updateRemainingSeconds(int value) {
    remainingSeconds = value;
    if (value == 0) {
      setVisibility(View.INVISIBLE);
      CameraModel modal = (CameraModel)finishedListener;
      modal.countingDown = false;
      modal.captureController.onCountDownEnd();
      modal.captureController.capture();
    } else {
      remainingSecondsView.setText(String.format(getResources().getConfiguration().locale, "%d", remainingSeconds));
      exitAnimation.reset();

      // Clearing first makes an animation still running restart from its beginning.
      remainingSecondsView.clearAnimation();
      remainingSecondsView.startAnimation(exitAnimation);

      // next tick in one second
      handler.sendEmptyMessageDelayed(1, 1000);
    }
  }

  public class TickHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        updateRemainingSeconds(remainingSeconds - 1);
      }
    }
  }

  public interface CountDownFinishedListener {
  }
}
