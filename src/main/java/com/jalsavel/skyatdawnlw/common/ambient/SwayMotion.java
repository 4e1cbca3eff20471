package com.jalsavel.skyatdawnlw.common.ambient;

class SwayMotion {
    float offsetX, offsetY;
    int index;

    /**
     * current velocity
     */
    float velX, velY;
    float targetVelX, targetVelY;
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
        velX += (targetVelX - velX) * 0.1f;
        offsetX += velX * deltaTime;

        velY += (targetVelY - velY) * 0.1f;
        offsetY += velY * deltaTime;
    }
}
