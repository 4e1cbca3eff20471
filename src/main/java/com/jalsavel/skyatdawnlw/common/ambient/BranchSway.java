package com.jalsavel.skyatdawnlw.common.ambient;

class BranchSway {
    final SparrowController owner;

    int frameCount;  // Frames
    int frameIndex;  // Current frame

    public float phase;  // Current frame position
    public float targetPhase;  // Target for the phase velocity
    public float phaseVelocity;  // Controls flap speed

    float swayX; // Sway horizontal offset
    float swayY;  // Sway vertical offset

    float horizontalVelocity;  // Horizontal speed
    float verticalVelocity;  // Vertical speed
    float targetHorizontal;  // Horizontal speed to ease towards
    float targetVertical;  // Vertical speed to ease towards

    float springiness;  // Easing ratio towards the target speeds
    float kickX;  // Temporary horizontal kick
    float kickY;  // Temporary vertical kick
    public float cooldown;   // Steps to wait before moving
    boolean kickLeft;  // Decides direction of temporary movement
    boolean kickUp;  // Decides direction of temporary movement

    BranchSway(SparrowController sparrowController) {
        this.owner = sparrowController;
        this.kickX = 0;
        this.kickY = 0;
    }

    void pickDirections() {
        // sign decider bool, -1 or 1, left or right
        kickLeft = Math.random() < .5;
        kickUp = Math.random() < .5;
    }

    /**
     * @param delta time
     */
    void step(float delta) {
        // cooldown counts calls, not time. The test reads the value before the decrement, so it
        // keeps falling below zero afterwards.
        if (cooldown-- > 0)
            return;

        // springiness is the share of the gap to the target closed per call, whatever delta is;
        // 0.1 closes 10 %.
        horizontalVelocity += (targetHorizontal - horizontalVelocity) * springiness;
        float absolute = Math.abs(kickX);
        // fade out a running kick
        if (absolute > 0) {
            horizontalVelocity += kickX;
            if (absolute < 0.001f)
                kickX = 0;
            else
                kickX *= .9f;
        }

        // occasionally start a new kick, alternating its direction
        else if (kickX == 0) {
            // A 20 % chance per call once the last kick is exactly 0. Sizes are 0.06 to 0.12 here
            // and 0.10 to 0.18 vertically.
            if (Math.random() < .2f) {
                kickX = .06f + (float) Math.random() * .06f;
                kickX *= kickLeft ? 1 : -1;
                kickLeft = !kickLeft;
            }
        }
        swayX += horizontalVelocity * delta;

        verticalVelocity += (targetVertical - verticalVelocity) * springiness;
        float absY = Math.abs(kickY);
        // fade out a running kick
        if (absY > 0) {
            verticalVelocity += kickY;
            if (absY < 0.001f)
                kickY = 0;
            else
                kickY *= .9f;
        }

        // occasionally start a new kick, alternating its direction
        else if (kickY == 0) {
            if (Math.random() < .2f) {
                kickY = .10f + (float) Math.random() * .08f;
                kickY *= kickUp ? 1 : -1;
                kickUp = !kickUp;
            }
        }
        swayY += verticalVelocity * delta;


        // Phase velocity closes 5 % of the gap to targetPhase per call.
        phaseVelocity += (targetPhase - phaseVelocity) * .05f;
        phase += phaseVelocity;
        // Overflow
        if (phase >= frameCount)
            phase = 0;
        frameIndex = (int) phase;
    }
}
