/*
 * Holds a value between -1 and 1 that input pushes around and that eases back to 0, timed against
 * the shared AnimationTime.now clock. nudge, adjust and release set the mode, and step, called per
 * frame, advances the value. In idle mode nothing changes and in active mode the value is held. A
 * nudge moves linearly over 200 ms and then chains a 500 ms release, which decelerates to 0 and
 * returns to idle.
 */
package app.editor.filter;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import anim.AnimationTime;
import app.util.MathUtils;

public class EaseValue {
  public float value;

  public float startValue;
  public float targetValue;
  public long startTime;
  public long duration;

  public final Interpolator interpolator = new DecelerateInterpolator();
  public int mode = MODE_IDLE;
  private static final int MODE_IDLE = 0;
  private static final int MODE_ACTIVE = 1;
  private static final int MODE_ANIMATING = 2;
  private static final int MODE_RELEASE = 3;

  // Nudge the value, which then slowly eases back to the middle.
  public void nudge(float amount) {
    float limit = 1f;
    // Each nudge moves a tenth of the amount: from 0.5 with amount 3 the target is 0.8, and with
    // amount 10 it clamps to 1.
    float newValue = MathUtils.clamp(value + (.1f * amount), -limit, limit);
    startAnimation(value, newValue, 200, MODE_ANIMATING);
  }

  // Adjust the value directly
  public void adjust(float amount) {
    // Ignore adjustment when animating
    if (mode == MODE_ANIMATING) {
      return;
    }
    float limit = 1f;
    value = MathUtils.clamp(value + amount, -limit, limit);
    mode = MODE_ACTIVE;
  }

  // Release the value. It will ease out to the center.
  public void release() {
    // Only active or releasing values start the 500 ms return to 0; releasing again restarts it
    // from the current value.
    if (mode != MODE_IDLE && mode != MODE_ANIMATING) {
      startAnimation(value, 0, 500, MODE_RELEASE);
    }
  }

  public final void startAnimation(float start, float target,
      long duration, int newMode) {
    this.startValue = start;
    this.targetValue = target;
    this.duration = duration;
    startTime = AnimationTime.now;
    this.mode = newMode;
  }

  // Steps the easing. Returns true while the value is held or animating.
  public boolean step() {
    if (mode == MODE_IDLE) {
      return false;
    }
    if (mode == MODE_ACTIVE) {
      return true;
    }
    // Fraction of the duration elapsed: 100 ms into a 200 ms nudge gives t = 0.5 and, linearly, a
    // value halfway to the target.
    final float t = MathUtils.clamp(
        (float) (AnimationTime.now - startTime) / duration,
        0, 1);
    float nv = (targetValue - startValue)
        * (mode == MODE_ANIMATING ? t : interpolator.getInterpolation(t)) + startValue;
    value = nv;
    if (t >= 1f) {
      if (mode == MODE_RELEASE) {
        mode = MODE_IDLE;
      } else if (mode == MODE_ANIMATING) {
        startAnimation(value, 0, 500, MODE_RELEASE);
      }
    }
    return true;
  }
}
