/*
 * Eases current toward target by 5% of the remaining gap on each update. It snaps to the target
 * once the gap is under 0.001 or the value would move past the target. When restart is false and
 * the value is settled, setTarget jumps to the new value at once.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

class SmoothedValue {

    final AuroraRenderer owner;
    volatile float current;

    private volatile float target;
    private volatile float velocity;
    private volatile boolean rising;
    private volatile boolean settled;

    private float speed;

    SmoothedValue(AuroraRenderer owner) {
        this.owner = owner;
        this.settled = true;
        this.speed = 0.05f;
    }

    public void update() {
        float oldValue = current;
        float value = target - oldValue;
        // For example, current 0.25 with target 1 moves to 0.2875.
        float newValue = oldValue + (speed * value);
        if (Math.abs(value) < 0.001f || (rising && target < oldValue) || (!rising && target > oldValue)) {
            newValue = target;
            settled = true;
        }
        // Holds old minus new, so it is negative while the value rises.
        velocity = oldValue - newValue;
        current = newValue;
    }

    public void setTarget(float value, boolean restart) {

        final boolean changed = value != target;
        target = value;
        // Without restart, a settled value jumps straight to the target, while a value still
        // easing keeps easing toward the new target.
        if (!restart && settled) {
            current = target;
            settled = !changed;
        } else {
            settled = false;
        }
        rising = target >= current;
    }
}
