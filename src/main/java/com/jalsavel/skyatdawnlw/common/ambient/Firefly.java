/*
 * Animates one firefly sprite along a list of path points inside a rectangle, and fades its alpha
 * in a sine twinkle. The constructor sets size, brightness and speed from the owning layer, then
 * hands itself to the layer's executor, whose run builds the first path; until then update and
 * draw do nothing because the point list is empty. Each update either walks the current segment in
 * a fixed number of frame steps, or glides along a longer, nearly horizontal four-point chord at
 * an eased speed. scare splices a burst of points leading away from a touch in at the current
 * index. Reaching the end of the list triggers either a mirrored reuse of the path or a fresh
 * random one.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.scene.sprite.PathBuilder;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

class Firefly implements Runnable {
    /**
     * Index into b9Points: update reads points pathIndex and pathIndex+1 as the next segment and
     * then advances it by one, while a finished glide advances it by four.
     */
    int pathIndex = 0;
    /**
     * Frames already moved in the current segment. When it equals stepsPerSegment, update starts a
     * new segment, which is why both start at zero and why scare sets them equal.
     */
    int stepProgress = 0;
    int stepsPerSegment;
    float speed = 60;
    /**
     * Seconds per frame used to size segments; update keeps it at 1/25 unless deltaTime lies
     * within 0.01 to 0.1.
     */
    float timeStep = 1 / 25.0f;
    /**
     * base flying speed
     */
    private float baseSpeed = 30.0f;
    /**
     * offset added to base speed
     */
    private final float offsetSpeed;

    /**
     * Called when a glide completes and when a scare interrupts one, so the next glide measures
     * its distance from zero.
     */
    private void resetGlide() {
        isGliding = false;
        travelledDistance = 0;
    }

    /**
     * Adds a random-amplitude sine wobble to posY, scaled twice by sizeAlpha so dimmer flies
     * wobble less; with sizeAlpha 0.5 and baseSize 1 the wobble is at most 0.125. The offset goes
     * into posY itself rather than being applied at draw time, so it accumulates into the
     * position.
     */
    private void flutter() {
        // flutter in current y pos
        if (!isScared) {
            yOffset = (baseSize * sizeAlpha * MathUtils.random(0, 0.5f) * (float) Math.sin((time * freq) + phase));
            yOffset *= sizeAlpha;
        } else {
            yOffset = 0;
        }

        posY += yOffset;
    }

    private boolean isGliding;
    private float travelledDistance;
    private float dirX;
    private float dirY;
    private float stepX;
    private float stepY;

    /**
     * Moves along the chord stored in pathLineX/Y and dirX/dirY. The base step is chord length
     * times sizeAlpha times deltaTime / 10, multiplied by 1 + 4·p, where p rises linearly from 0
     * to 1 at the midpoint and falls back, so speed peaks at five times the base. For a chord of
     * 100 with sizeAlpha 1 and deltaTime 0.04, that is 0.4 per frame at the ends and 2.0 in the
     * middle. Once travelledDistance reaches the chord length, the four points the chord covered
     * are skipped.
     */
    private void glide(float deltaTime) {
        if (travelledDistance < pathLength()) {
            baseStepSpeed = Vector2.len(pathLineX, pathLineY) / (10.0f / sizeAlpha / deltaTime);
            float sinProgress;
            if ((travelledDistance / pathLength()) < 0.5f) {
                sinProgress = (travelledDistance / pathLength()) * 2;
            } else {
                sinProgress = 1.0f - ((travelledDistance / pathLength()) - 0.5f) * 2;
            }
            stepX = (baseStepSpeed + baseStepSpeed * sinProgress * 4) * dirX;
            stepY = (baseStepSpeed + baseStepSpeed * sinProgress * 4) * dirY;
            travelledDistance += Vector2.len(stepX, stepY);
            posX += stepX;
            posY += stepY;

        } else {
            pathIndex += 4;
            resetGlide();
        }
    }

    private float pathLength() {
        return pathLineLength;
    }

    /**
     * With an existing path, the first two calls after a fresh build only mirror every point
     * except the first through the centre of bounds. The third call resets cycleCount and falls
     * through, so each random path is flown once plus two mirrored passes. A fresh path starts at
     * the current position and adds ten random points inside bounds, with a zigzag after the
     * third, sixth and ninth of them; PathBuilder turns these control points into b9Points.
     */
    private void rebuildPath() {
        if (b9Points.size() > 0) {
            cycleCount++;
            if (cycleCount != 3){
                // mirror the current path around the centre of the bounds
                Vector2 base = new Vector2(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
                Vector2 newPoint = new Vector2();
                for (int i = 0, n = b9Points.size(); i < n; i++) {
                    if (i == 0) {
                        // The first point becomes the current position, so the next pass starts
                        // where the firefly is.
                        b9Points.set(0, new Vector2(posX, posY));
                    } else {
                        newPoint.set(b9Points.get(i).x - base.x, b9Points.get(i).y - base.y);
                        newPoint.rotate(180);
                        newPoint.set(newPoint.x + base.x, newPoint.y + base.y);
                        b9Points.get(i).set(newPoint.x, newPoint.y);
                    }
                }
                return;
            } else {
                cycleCount = 0;
            }
        }
        finalPath = new PathBuilder();
        // scarePoints serves here as scratch space for control points; scare clears it again
        // before its own use.
        scarePoints.clear();
        b9Points.clear();

        scarePoints.add(new Vector2(posX, posY));
        for (int i = 0; i < 10; i++) {
            iPoint = new Vector2(MathUtils.random(bounds.x, bounds.x + bounds.width),
                    MathUtils.random(bounds.y, bounds.y + bounds.height));
            scarePoints.add(iPoint);
            if ((i + 1) % 3 == 0) {
                Vector2 oppositePoint;
                // The zigzag heads to the vertical centre, a third of the width back toward the
                // middle from whichever half the point lies in.
                if (iPoint.x > bounds.x + bounds.width / 2) {
                    oppositePoint = new Vector2(iPoint.x - bounds.width / 3, bounds.y + bounds.height / 2);
                } else {
                    oppositePoint = new Vector2(iPoint.x + bounds.width / 3, bounds.y + bounds.height / 2);
                }
                // buildZigzag returns 4·steps + 1 points, so this adds 13 or 17 points.
                scarePoints.addAll(buildZigzag(iPoint, oppositePoint,
                        MathUtils.random(3, 4)));
            }
        }

        finalPath.configure(scarePoints, 0.01f, 0.1f, 0.3f);
        // b9Points now refers to PathBuilder's list, no longer the list created in the
        // constructor.
        b9Points = finalPath.getPoints();
    }

    /**
     * Read directly by FireflySwarm; while false, update and draw do nothing.
     */
    boolean mVisible = true;

    /**
     * Order matters here. sizeAlpha and baseSize must be set before offsetSpeed, initBounds and
     * setBaseSpeed use them, and both point lists must exist before submitTask, because the queued
     * run may start at once and uses them. sizeAlpha is drawn from 0.2–1 when the display varies
     * brightness and from 0.7–1 otherwise.
     */
    public Firefly(final FireflyLayer fireflyLayer, Rectangle bounds, float swarmSpeed) {
        owner = fireflyLayer;
        time = 0;
        this.bounds = new Rectangle();
        sizeAlpha = fireflyLayer.display.varyBrightness ? MathUtils.random(0.2f, 1) :
                MathUtils.random(0.7f, 1);
        baseSize = fireflyLayer.display.scale;
        offsetSpeed = sizeAlpha * 20.0f * baseSize;
        scareSpeed = baseSize * 100;
        triggerRange = baseSize * 100;
        phase = MathUtils.random(10, 100);
        freq = MathUtils.random(10, 12);
        initBounds(bounds);
        setBaseSpeed(swarmSpeed);
        b9Points = new ArrayList<Vector2>();
        scarePoints = new ArrayList<Vector2>();
        submitTask();
    }
    
    /**
     * Splits from→to into steps equal sections. Each section adds its start point on the line and
     * three jittered points offset by half, one and half a section to one side, forming a bump;
     * the last section also adds the end point. Points are laid out along +x from from, rotated
     * about the origin by the line's angle, then shifted by the offset that brings the first point
     * back onto from. to.sub changes to in place.
     */
    private ArrayList<Vector2> buildZigzag(Vector2 from, Vector2 to, int steps) {
        float yOffset = 0, xOffset = 0;
        ArrayList<Vector2> zigzag = new ArrayList<Vector2>();
        Vector2 dist = to.sub(from);
        float angle = dist.angle();
        float step = dist.len() / steps;
        
        for (int i = 0; i < steps; i++) {
            Vector2 point = new Vector2(from.x + i * step, from.y);
            point.rotate(angle);
            if (i == 0) {
                // Measured only for the first point and reused for every later point.
                xOffset = (from.x - point.x);
                yOffset = (from.y - point.y);
            }
            point.set(point.x + xOffset, point.y + yOffset);
            zigzag.add(point);
            
            point = new Vector2(from.x + i * step + MathUtils.random(0.6f, 1.4f) * step, from.y - 0.5f * step);
            point.rotate(angle);
            point.set(point.x + xOffset, point.y + yOffset);
            zigzag.add(point);
            
            point = new Vector2(from.x + i * step + MathUtils.random(0.4f, 0.5f) * step, from.y - step);
            point.rotate(angle);
            point.set(point.x + xOffset, point.y + yOffset);
            zigzag.add(point);
            
            
            point = new Vector2(from.x + i * step + MathUtils.random(-0.4f, 0.4f) * step, from.y - 0.5f * step);
            point.rotate(angle);
            point.set(point.x + xOffset, point.y + yOffset);
            zigzag.add(point);
            
            if (i == steps - 1) {
                point = new Vector2(from.x + (i + 1) * step, from.y);
                point.rotate(angle);
                point.set(point.x + xOffset, point.y + yOffset);
                zigzag.add(point);
            }
        }
        return zigzag;
    }

    private void initBounds(Rectangle bounds) {
        this.bounds.set(bounds);
        flySprite = new Sprite(owner.fireflyRegion);
        // The start position is uniform inside the copied bounds.
        this.posX = MathUtils.random(this.bounds.x, this.bounds.x + this.bounds.width);
        this.posY = MathUtils.random(this.bounds.y, this.bounds.y + this.bounds.height);
        flySprite.setAlpha(sizeAlpha);
        flySprite.setScale(sizeAlpha * baseSize * 0.5f);
    }

    public void update(float deltaTime) {
        if (b9Points.size() != 0) {
            if (mVisible) {
                // calculate alpha adjust
                time += deltaTime;
                // Alpha swings between 0.01 and sizeAlpha + 0.01, capped at 1, at a quarter of the
                // flutter frequency.
                alpha = Math.abs(sizeAlpha * (float) Math.sin(time * freq / 4 + phase)) + 0.01f;
                if (alpha > 1) alpha = 1;
                flySprite.setAlpha(alpha);

                if (isScared || !isGliding) {
                    if (stepProgress == stepsPerSegment) {
                        // retrieve path vector to navigate with
                        pathLineX = b9Points.get(pathIndex + 1).x
                                - b9Points.get(pathIndex).x;
                        pathLineY = b9Points.get(pathIndex + 1).y
                                - b9Points.get(pathIndex).y;

                        // At every fourth point, with at least nine points available from here on,
                        // the fly may start a glide over the next four points, or it remeasures
                        // the upcoming corner.
                        int posStep = pathIndex % 4;
                        if (pathIndex % 4 == 0 && pathIndex + 8 < b9Points.size()) {
                            float minDiff = this.bounds.width / 5;
                            if (!isScared) {
                                // A chord to the point four ahead that is longer than a fifth of
                                // the bounds width becomes a glide if it lies within 45 degrees of
                                // horizontal. Returning here leaves stepProgress equal to
                                // stepsPerSegment, so the first update after the glide starts a
                                // fresh segment.
                                if (Vector2.len(b9Points.get(pathIndex + 4).x
                                        - b9Points.get(pathIndex).x, b9Points.get(pathIndex + 4).y
                                        - b9Points.get(pathIndex).y) > minDiff) {
                                    pathLineX = (float) (b9Points.get(pathIndex + 4).x
                                            - b9Points.get(pathIndex).x);
                                    pathLineY = (float) (b9Points.get(pathIndex + 4).y
                                            - b9Points.get(pathIndex).y);
                                    Vector2 line = new Vector2(pathLineX, pathLineY);
                                    pathLineLength = line.len();
                                    dirX = pathLineX / pathLineLength;
                                    dirY = pathLineY / pathLineLength;
                                    float angle = line.angle();
                                    if ((angle < 45 || (angle > 315))
                                            || (angle > 135 && angle < 225)) {
                                        isGliding = true;
                                        return;
                                    }
                                }
                            }

                            prevLine = new Vector2((float) b9Points.get(pathIndex).x
                                    - (float) b9Points.get(pathIndex + 4).x, (float) b9Points.get(
                                    pathIndex).y - (float) b9Points.get(pathIndex + 4).y);
                            nextLine = new Vector2((float) b9Points.get(pathIndex + 8).x
                                    - (float) b9Points.get(pathIndex + 4).x, (float) b9Points.get(
                                    pathIndex + 8).y - (float) b9Points.get(pathIndex + 4).y);
                            // Compares the two legs meeting at the middle point: wingScale =
                            // acos/π maps a straight run (180°) to 1 and a full reversal to 0, and
                            // a right angle gives 0.5.
                            cosAngle = prevLine.dot(nextLine)
                                    / (prevLine.len() * nextLine.len());

                            // prevWingScale keeps the previous corner's value, used for the first
                            // half of each four-point group.
                            prevWingScale = wingScale;
                            wingScale = (float) Math.acos(cosAngle) / (float) Math.PI;
                        }

                        // The first two segments of a group use the previous corner's scale and
                        // the last two the upcoming one, so sharp corners slow the fly.
                        if (posStep >= 0 && posStep <= 1 && !isScared) {
                            speed = baseSpeed * prevWingScale + offsetSpeed;
                        } else if (posStep >= 2 && posStep <= 3 && !isScared) {
                            speed = baseSpeed * wingScale + offsetSpeed;
                        } else if (!isScared) {
                            speed = baseSpeed + offsetSpeed;
                        } else if (isScared) {
                            // Each segment start while scared counts down the scare: the
                            // multiplier falls linearly from scareFactor toward zero over
                            // scareFrames counts. With scareFactor 5 after 5 counts it is 5·0.75 =
                            // 3.75 times baseSpeed. On the last count the scare ends and speed
                            // drops to 50–80% of baseSpeed plus the offset.
                            scareFrameCount++;
                            // scared speed fades out over the scare frames
                            speed = baseSpeed * (scareFactor * (1.0f - scareFrameCount / scareFrames)) + offsetSpeed;
                            if (scareFrameCount == scareFrames) {
                                isScared = false;
                                scareFrameCount = 0;
                                stepsPerSegment = 0;
                                stepProgress = 0;
                                speed = baseSpeed * MathUtils.random(0.5f, 0.8f) + offsetSpeed;
                            }
                        }

                        // Catches NaN from acos when a leg has zero length or the cosine drifts
                        // past ±1.
                        if (Float.isNaN(speed)) speed = baseSpeed + offsetSpeed;
                        
                        // Frame times outside 10–100 ms fall back to 1/25 s, so a stall or a very
                        // short frame does not distort the segment's frame count.
                        if (deltaTime > 0.1f || deltaTime < 0.01f) {
                            timeStep = 1 / 25.0f;
                        } else {
                            timeStep = deltaTime;
                        }
                        
                        // Frames needed to cover the segment at speed: length 30, speed 50 and
                        // timeStep 0.04 give 30 / 2 = 15. Truncation can give 0, hence the minimum
                        // of 1.
                        stepsPerSegment = (int) (Math.sqrt(Math.pow(pathLineX, 2) + Math.pow(pathLineY, 2)) / (timeStep * speed));
                        
                        if (stepsPerSegment == 0) {
                            stepsPerSegment = 1;
                        }
                        stepProgress = 0;
                        // Per-frame displacement; pathIndex then moves to the segment's end point.
                        velocity.set(pathLineX / stepsPerSegment, pathLineY / stepsPerSegment);
                        pathIndex++;
                    }

                    stepProgress++;
                    posX += velocity.x;
                    posY += velocity.y;
                    
                    flutter();

                    // Reaching the last point restarts from index 0 on a mirrored or fresh path,
                    // built here on the calling thread rather than on the executor.
                    if (pathIndex >= b9Points.size() - 1) {
                        pathIndex = 0;
                        stepProgress = 0;
                        stepsPerSegment = 0;
                        rebuildPath();
                    }
                } else if (!isScared) {
                    glide(deltaTime);
                }
            }
        }
    }

    /**
     * Only flies within triggerRange react, and a fly that is already scared ignores further
     * touches. scareFactor grows linearly from 1 at the edge of the range to 10 at the touch
     * point; with triggerRange 100 and distance 50 it is 5.5.
     */
    public void scare(float touchX, float touchY) {
        float x = posX - touchX;
        float y = posY - touchY;
        Vector2 toScare = new Vector2(x, y);
        float distance = toScare.len();
        if ((distance < triggerRange) && !isScared) {
            isScared = true;
            scareFactor = (triggerRange - distance) * (maxScareFactor / triggerRange) + 1;
            // Makes update start a new segment on its next call.
            stepProgress = stepsPerSegment;
            Vector2 start = new Vector2(posX, posY);
            scarePoints.clear();
            scarePoints.add(new Vector2(posX, posY));
            // The escape vector points away from the touch and is scaled by closeness and a ±30%
            // random factor.
            Vector2 scareDir = toScare.nor().scl(scareSpeed
                    * (scareFactor / maxScareFactor) * MathUtils.random(0.7f, 1.3f));
            // If the escape would take the fly below the bottom of bounds, it flees horizontally
            // away from the touch instead.
            if (posY + scareDir.y < bounds.y) {
                if (touchX > start.x) {
                    scareDir = new Vector2(-MathUtils.random(scareSpeed,
                            scareSpeed + 20), 0);
                } else {
                    scareDir = new Vector2(MathUtils.random(scareSpeed,
                            scareSpeed + 20), 0);
                }
            }
            float timeFrame = 0.05f;
            // Adds scareFrames straight steps of scareDir·0.05 after the start point, 21 points in
            // all.
            for (int i = 1; i < scareFrames + 1; i++) {
                Vector2 point = new Vector2(scarePoints.get(i-1).x + scareDir.x * timeFrame, scarePoints.get(
                                i-1).y
                        + scareDir.y * timeFrame);
                scarePoints.add(point);
            }

            // The burst stays in the list, so later mirrored passes still contain it until a fresh
            // path is built; pathIndex++ steps past the start point.
            b9Points.addAll(pathIndex, scarePoints);
            resetGlide();
            pathIndex++;
        }
    }

    public void draw(Batch batch, float deltaTime, float offsetX) {
        if (b9Points.size() != 0) {
            if (mVisible) {
                // offsetX shifts only the horizontal position.
                flySprite.setPosition(posX + offsetX, posY);
                flySprite.draw(batch);
            }
        }
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    private float time;

    private float posX;
    private float posY;

    private float yOffset;

    private float alpha;

    private Rectangle bounds;

    private final float freq;
    private final float phase;

    private final float sizeAlpha;
    private final float baseSize;

    private ArrayList<Vector2> b9Points;
    private ArrayList<Vector2> scarePoints;

    private boolean isScared;
    private Vector2 velocity = new Vector2();
    private float scareFactor;
    /**
     * Vector of the current segment, or of the glide chord while gliding.
     */
    float pathLineX;
    float pathLineY;
    private float pathLineLength;
    private float baseStepSpeed;
    private Vector2 prevLine;
    private Vector2 nextLine;
    float cosAngle;
    /**
     * Both scales start at 1, so speed uses the full baseSpeed before the first corner is
     * measured.
     */
    private float prevWingScale = 1.0f;
    private float wingScale = 1.0f;
    private Sprite flySprite;
    private PathBuilder finalPath;
    final FireflyLayer owner;
    private Vector2 iPoint;

    private final float scareSpeed;
    private final float triggerRange;
    /**
     * Counts passes over the current random path; see rebuildPath.
     */
    private int cycleCount = 0;

    private final float maxScareFactor = 9.0f;
    /**
     * Number of scare points, and of segment starts that a scare lasts.
     */
    private final int scareFrames = 20;
    /**
     * Kept as a float so the fade division in update is done in floating point.
     */
    private float scareFrameCount;

    @Override
    public void run() {
        // Builds the first path on the executor's thread.
        rebuildPath();
    }

    /**
     * A rejected task is only logged; the path then stays empty and update and draw skip this fly.
     */
    public void submitTask() {
        try {
            owner.executor.execute(this);
        } catch (RejectedExecutionException e) {
            AppLog.error("Firefly task was rejected", e);
        }
    }

    /**
     * Swarm speed 40 with baseSize 1 and sizeAlpha 0.5 gives 20; update adds offsetSpeed on top.
     */
    public void setBaseSpeed(float swarmSpeed) {
        this.baseSpeed = baseSize * swarmSpeed * sizeAlpha;
    }
}
