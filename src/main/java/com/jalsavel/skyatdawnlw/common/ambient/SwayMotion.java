package com.jalsavel.skyatdawnlw.common.ambient;

class SwayMotion {
    float x, y;
    int frame;

    /**
     * current velocity
     */
    float velocityX, velocityY;
    float direction, drift;
    final GreetingBirdLayer owner;

    SwayMotion(GreetingBirdLayer owner) {
        this.owner = owner;
    }

    /**
     * Eases the velocity toward its target and advances the offset.
     */
    void step(float deltaTime) {
        // Each call closes 10% of the gap to the target, independent of deltaTime. Example: from 0
        // toward 10 the values go 1, 1.9, 2.71.
        velocityX += (direction - velocityX) * 0.1f;
        x += velocityX * deltaTime;

        velocityY += (drift - velocityY) * 0.1f;
        y += velocityY * deltaTime;
    }
}
