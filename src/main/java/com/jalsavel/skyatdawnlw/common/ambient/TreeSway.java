/*
 * Animates a Spine skeleton tree: update applies a generated wind gust and any running settle
 * animations, then an automatic shake cycle, while render positions and draws it. Dragging runs
 * grab, then dragBranch on each pointer move, then releaseGrab; grab collects the touched bone and
 * its ancestors into renderOrder and strips their timelines from running animations so the drag is
 * not overwritten. releaseGrab turns the bent chain into a settle animation, emits leaves from the
 * grabbed bone and can aim the sparrow there. The automatic shake shares renderOrder with
 * dragging, filling it in applyShake and releasing it through restChain.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.MixBlend;
import com.esotericsoftware.spine.Animation.MixDirection;
import com.esotericsoftware.spine.Animation.RotateTimeline;
import com.esotericsoftware.spine.Animation.Timeline;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.sprite.Vector2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A skeleton-driven tree whose branches sway in the wind, can be dragged and shaken,
 * and release leaves (and optionally a sparrow) when let go.
 */
public class TreeSway implements Decoration {

    private Skeleton skeleton;
    private SkeletonBounds skeletonBounds;
    private SkeletonData skeletonData;

    /**
     * Set by applyShake after it has appended every bone to renderOrder, and cleared by restChain,
     * so repeated shakes do not add the bones again.
     */
    private boolean chainCaptured;
    private boolean dragging;
    private boolean windActive;

    /**
     * Maps each running settle animation to its elapsed time. update advances, removes and re-puts
     * entries while iterating keySet, which the concurrent map allows.
     */
    private final Map<Animation, Float> animations;
    private Animation windAnimation;  // wind gust animation
    private final Array eventBuffer;
    private final BoneListener updater;

    /**
     * The maxStrength last passed to createWind, before any mirroring halves it; releaseGrab
     * scales the leaf drift by it, so it is 0 until a gust has been built.
     */
    private int windStrength;
    private float windTime;
    private boolean windFromLeft;
    private boolean sparrowEnabled;
    private boolean featherEnabled;
    private boolean wobbling;
    private final boolean mirrored;
    private final TreeType treeType;

    /**
     * Counts applyShake calls in the current burst; updateShakeCycle resets it at 10.
     */
    private int shakeCounter;
    private boolean autoShake;
    /**
     * Starts at 1 so an automatic burst can begin on the first update; updateShakeCycle sets it to
     * 0 when a burst ends without autoShake.
     */
    private float pauseTimer;
    private float shakeStrength;
    /**
     * Holds -1 or 1 for each bone index, used as the push direction in applyShake.
     */
    private float[] boneDirections;
    private final Random random = new Random();

    /**
     * Divides the pull-back tension in applyShake and sets how far and how fast chain bones move
     * in dragBranch; mirrored trees use 5.
     */
    private float chainStiffness = 10;
    private float tension = 0;
    /**
     * Entry 0 is the grabbed bone, followed by its ancestors; applyShake instead appends every
     * skeleton bone in order.
     */
    private final ArrayList<Vector3> renderOrder; // x = bone index, y = angle offset to the pointer, z = rotation when captured
    private final LayoutSlot settings;
    private final SparrowController sparrow;
    private final FeatherEmitter feathers;
    private final float rootX;
    private final float rootY;
    private final Distance estimator;

    public TreeSway(LayoutSlot slot, TreeType cfg, Vector2 rr, float widthAlign, Distance distance,
                    SparrowController sparrowSpr, AssetManager assets, SceneInfo scene) {
        // The animations map is built before loadSkeleton runs, since nothing else reads it during
        // construction.
        animations = new ConcurrentHashMap<>();
        renderOrder = new ArrayList<>();
        eventBuffer = new Array();
        updater = new BoneListener(this);

        pauseTimer = 1;
        this.settings = slot;
        treeType = cfg;
        rootX = rr.posX;
        rootY = rr.posY;
        mirrored = cfg.mirrored;
        if (mirrored)
            chainStiffness = 5;

        estimator = distance;
        // Windy trees require a sparrow; for all other trees the sparrow stays null and
        // releaseGrab never aims it.
        if (cfg.windy) {
            if (sparrowSpr == null)
                throw new IllegalArgumentException("Treebirds cannot be null");
            sparrow = sparrowSpr;
        } else
            sparrow = null;

        feathers = cfg.leafType.createEffect(scene, assets);
        // The combined scale is applied by SkeletonJson at load time, so bone lengths and
        // positions read later are already scaled.
        loadSkeleton(treeType.skeletonPath, treeType.loadAtlas(assets), scene.scale * cfg.scale * widthAlign);
    }

    /**
     * Removes every timeline targeting the bone from all running settle animations. Each timeline
     * is cast to RotateTimeline, so only rotate timelines may be stored there.
     */
    private void detachBone(int idx) {
        for (Animation anims : animations.keySet()) {
            for (Timeline t : anims.getTimelines()) {
                if (((RotateTimeline) t).getBoneIndex() == idx) {
                    anims.getTimelines().removeValue(t, false);
                }
            }
        }
    }

    /**
     * Compacts the animation's timelines, keeping those whose bone index is not in renderOrder.
     * Survivors are copied to a temporary array and written back, so the list is not changed while
     * it is being scanned.
     */
    private void removeChainBones(Animation anim) {
        int[] idx = new int[renderOrder.size()];
        int i = 0;

        for (Vector3 v : renderOrder) {
            idx[i] = (int) v.x;
            i++;
        }

        Array old = anim.getTimelines();
        RotateTimeline[] items = new RotateTimeline[old.size];
        int count = 0;
        for (Timeline t : anim.getTimelines()) {
            RotateTimeline frame = (RotateTimeline) t;
            boolean exists = true;
            for (int j : idx) {
                if (frame.getBoneIndex() == j) {
                    exists = false;
                    break;
                }
            }
            if (exists) {
                items[count] = frame;
                count++;
            }
        }
        old.clear();
        old.addAll(items, 0, count);
    }

    /**
     * Reads the skeleton JSON from the internal files, sizes boneDirections to the bone count, and
     * places the root with no scroll offset.
     */
    private void loadSkeleton(String name, TextureAtlas atlas, float scale) {
        SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(scale);

        this.skeletonData = json.readSkeletonData(Gdx.files.internal(name));
        this.skeleton = new Skeleton(this.skeletonData);
        this.skeletonBounds = new SkeletonBounds();
        boneDirections = new float[this.skeletonData.getBones().size];
        randomizeBoneDirections();
        skeleton.setY(rootY);
        positionRoot(0);
    }

    /**
     * Creates a short animation that swings the bones of the Vector3 chain back from their current rotation
     */
    private void createShakeAnimation(ArrayList<Vector3> chains) {
        RotateTimeline timeline;
        Array anims = new Array();
        float animationTime = 3;
        float mult = 1;
        for (Vector3 chain : chains) {
            Bone bone = skeleton.getBones().get((int) chain.x); // current state
            // mult picks the side the settle swings toward: -1 when the bone sits above its
            // captured rotation z, 1 otherwise.
            if (bone.getRotation() > chain.z)
                mult = -1;
            else
                mult = 1;
            // Bones with a pointer offset in y get six keyframes, the start plus five swing
            // frames; all others get only a start and an end frame.
            int keyFrames = chain.y != 0 ? 6 : 2;
            timeline = new RotateTimeline(keyFrames);
            // Decaying swing amplitudes, each taken as a fraction of the bend; the last one
            // returns the bone to zero.
            float[] path = {.90f, -0.50f, .27f, -.15f, 0f};
            int idx = (int) chain.x;
            bone = skeleton.getBones().get(idx);
            BoneData data = skeletonData.getBones().get(idx);
            // The bend is measured as the distance from the rotation captured in z.
            float finalDiff = Math.abs(bone.getRotation() - chain.z);
            timeline.setBoneIndex(idx);
            // Every timeline is spread over 5 time units, and this value also becomes the
            // animation's duration. With six keyframes the frames fall at 0, 1, 2, 3, 4 and 5;
            // with two, at 0 and 5.
            animationTime = 5;
            for (int i = 0; i < keyFrames; i++) {
                float time = i * (animationTime / (keyFrames - 1));
                float d = 0;
                if (i == 0) {
                    // A bone carrying a pointer offset starts from its distance to data.getRotation(); the
                    // others start from the gap back to their captured z.
                    if (chain.y != 0.0f)
                        d = bone.getRotation() - data.getRotation();
                    else
                        d = chain.z - bone.getRotation();
                    timeline.setFrame(i, time, d);
                    timeline.setCurve(i, .1f, 1, 1, 1);
                } else if (chain.y == 0 && i != keyFrames - 1)
                    continue;
                else {
                    d = path[i - 1] / 2 * finalDiff * mult;
                    timeline.setFrame(i, time, d);
                    if (i != keyFrames - 1)
                        timeline.setCurve(i, .1f, 0, .9f, 1);
                }
            }

            anims.add(timeline);
        }

        // The animation starts at elapsed time 0 in the map, and update removes it once that time
        // passes its duration.
        Animation animation = new Animation("shakeBranch", anims, animationTime);
        animations.put(animation, 0f);
    }

    /**
     * Looks only at the settle animations in the map, not at the wind animation.
     */
    private boolean hasBoneTimeline(int idx) {
        for (Animation anim : animations.keySet())
            for (Timeline t : anim.getTimelines()) {
                if (((RotateTimeline) t).getBoneIndex() == idx)
                    return true;
            }
        return false;
    }

    public float getRootX() {
        return rootX;
    }

    public float getRootY() {
        return rootY;
    }

    /**
     * Places the skeleton at its root x plus the given offset
     */
    private void positionRoot(float compensation) {
        skeleton.setX(rootX + compensation);
    }

    /**
     * Scratch value reused by update for each animation's elapsed time.
     */
    private float animTime;

    /**
     * Advances the wind and shake animations and the skeleton
     */
    public void update(float delta) {
        if (windActive) {
            windTime += delta;
            // When no gust exists yet, a default one is built from the left with strength 1 to 3
            // over 15 time units. Later gusts reuse it until createWind replaces it.
            if (windAnimation == null) {
                createWind(true, 3, 1, 15);
                skeletonData.getAnimations().add(windAnimation);
            }
            windAnimation.apply(skeleton, windTime, windTime, false, eventBuffer, 1, MixBlend.replace, MixDirection.in);
            // The gust ends once windTime passes its duration, and windTime is reset for the next
            // gust.
            if (windAnimation.getDuration() < windTime) {
                windTime = 0;
                windActive = false;
            }
        }
        for (Animation animation : animations.keySet()) {
            animTime = animations.get(animation);
            animTime += delta;
            // Each animation is applied at its new elapsed time, including the call that passes
            // its duration, so its last frame is reached before it is removed.
            animation.apply(skeleton, animTime, animTime, false, eventBuffer, 1, MixBlend.replace, MixDirection.in);
            animations.remove(animation);
            animations.put(animation, animTime);

            if (animation.getDuration() < animTime)
                animations.remove(animation);
        }
        // World transforms are updated after all animations are applied and before the shake
        // cycle, because applyShake and later drags read the updated bones.
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        updateShakeCycle(delta);
    }

    @Override
    public void setColor(Color color) {
        skeleton.getColor().set(color);
    }

    public void render(Batch batch, FrameContext ctx, SkeletonRenderer skeletonRenderer) {
        // Runs the bone listener before placing the root; the x offset comes from the distance
        // estimator on every frame before drawing.
        updater.update(estimator, ctx);
        positionRoot(estimator.offsetFor(-settings.scrollX, ctx.scroll));
        skeletonRenderer.draw(batch, skeleton);
    }

    /**
     * If true, a wind gust also releases leaves from one randomly chosen bone
     */
    public void setWobbleEnabled(final boolean enabled) {
        wobbling = enabled;
    }

    public void setSparrowEnabled(final boolean enabled) {
        sparrowEnabled = enabled;
    }

    public void setFeatherEnabled(final boolean enabled) {
        featherEnabled = enabled;
    }

    /**
     * Builds the wind gust animation; each bone gets a random strength between the given bounds, in degrees
     */
    public void createWind(boolean left, int maxStrength, int minStrength, float time) {
        windFromLeft = left;
        windStrength = maxStrength;
        if (mirrored) {
            maxStrength /= 2;
            minStrength /= 2;
        }
        Array anims = new Array();
        // 22 keyframes are spread evenly over the duration: 15 units puts them about 0.71 apart.
        int frames = 22;
        int boneCount = skeletonData.getBones().size;
        int gliderIdx = random.nextInt(boneCount - 2) + 2;
        for (int i = 2; i < boneCount; i++) {
            if (!hasBoneTimeline(i)) {
                RotateTimeline t = new RotateTimeline(frames);
                t.setBoneIndex(i);
                // The strength is a whole number from minStrength to maxStrength inclusive, e.g. 1
                // to 3.
                float strength = random.nextInt(maxStrength - minStrength + 1) + minStrength;
                BoneData data = skeletonData.getBones().get(i);
                if (data.getName().contains("branch"))
                    strength /= 2f;
                // A random 0 to 9 frame offset shortens each bone's sway so the bones come to rest
                // at different times.
                int offset = random.nextInt(10);
                float x = 0;
                for (int j = 0; j < frames; j++) {
                    // The sway is a sine of three full cycles, scaled down linearly to zero over
                    // 21 - offset frames. With offset 0 the last frame is sin(6π) times 0, which
                    // is 0, and with offset 9 every frame from index 12 on is 0.
                    if (j < frames - offset)
                        x = (float) Math.sin(6 * j * Math.PI / (frames - 1 - offset))
                                * ((float) (frames - 1 - offset - j) / (frames - 1 - offset));
                    else
                        x = 0;
                    x *= strength;
                    if (!left)
                        x *= -1;
                    t.setFrame(j, j * time / (frames - 1), x);
                }
                anims.add(t);

                int bone = i;

                // Only one random bone from index 2 up can release leaves, and only when it was
                // not skipped for having a timeline. The emission point is taken from the bone's
                // pose before the gust plays.
                if (bone == gliderIdx && wobbling) {
                    Bone b = skeleton.getBones().get(bone);
                    float rotation = b.getRotation();
                    float glideX = b.getWorldX();
                    // The emission point lies half of data.getLength() from the bone along (−sin, cos) of
                    // its angle; at 0 degrees that is straight up.
                    glideX -= data.getLength() / 2f * (float) Math.sin(rotation * (Math.PI / 180));
                    float glideY = b.getWorldY();
                    glideY += data.getLength() / 2f * (float) Math.cos(rotation * (Math.PI / 180));
                    // A strength of 1 gives (int)(0.5) or (int)(1.5), so 0 or 1 leaves. The last
                    // emit argument is 15 times the halved-or-not maxStrength, negative for wind
                    // from the left.
                    int intensity = (int) (strength / 2 + random.nextInt(2));
                    if (intensity > 0) {
                        feathers.emit(glideX, glideY, intensity, left ? -15 * maxStrength : 15 * maxStrength);
                    }
                }
            }
        }
        windAnimation = new Animation("wind", anims, time);
        // While a drag or any settle animation is running, bones listed in renderOrder get no wind
        // timeline, so the gust does not override them.
        if (dragging || !animations.isEmpty())
            removeChainBones(windAnimation);
    }


    public TreeType getTreeConfig() {
        return treeType;
    }

    public FeatherEmitter getFeathers() {
        return feathers;
    }

    public void setAutoShake(boolean auto) {
        autoShake = auto;
    }

    public void setShakeStrength(float strength) {
        shakeStrength = strength;
    }

    public void resetPose() {
        skeleton.setToSetupPose();
    }

    public void setWindActive(final boolean active) {
        windActive = active;
    }

    public boolean isWindActive() {
        return windActive;
    }

    /**
     * Runs the periodic automatic shake and lets the branches go in the pause between shakes
     */
    private void updateShakeCycle(float delta) {
        if (pauseTimer < 1)
            pauseTimer += delta;
        if (shakeCounter == 10) {
            if (autoShake) {
                randomizeBoneDirections();
                shakeCounter = 0;
            } else {
                shakeCounter = 0;
                pauseTimer = 0;
            }
        }
        // With autoShake on, a burst of 10 applyShake calls restarts right away with new
        // directions, so shaking continues without a pause. If autoShake is off when a burst
        // reaches 10, pauseTimer is set to 0 and restChain runs in the same call; pauseTimer then
        // grows past 0, so the release happens only once.
        if ((autoShake && (shakeCounter == 0) && (pauseTimer >= 1)) || shakeCounter > 0) {
            applyShake(shakeStrength);
            shakeCounter++;
        } else if (pauseTimer == 0) {
            restChain();
            randomizeBoneDirections();
        }
    }

    private void randomizeBoneDirections() {
        for (Bone bone : skeleton.getBones()) {
            if (MathUtils.randomBoolean())
                boneDirections[skeletonData.findBone(bone.getData().getName()).getIndex()] = -1;
            else
                boneDirections[skeletonData.findBone(bone.getData().getName()).getIndex()] = 1;
        }
    }

    // DRAGGING LOGIC -----------------------------------------------
    public boolean grab(float mx, float my, int pointer) {
        // Returns true only when a bounding box attachment lies under the point; the touched bone
        // and its ancestors up to, but not including, a bone whose name contains "root" are then
        // added to renderOrder.
        boolean grabbed = false;
        ArrayList<Vector3> chain = renderOrder;
        Skeleton skeleton = this.skeleton;
        SkeletonData skeletonData = this.skeletonData;
        SkeletonBounds skeletonBounds = this.skeletonBounds;

        // The bounds are rebuilt from the current pose, with polygons included, because
        // containsPoint tests against the polygons.
        skeletonBounds.update(skeleton, true);
        if (skeletonBounds.aabbContainsPoint(mx, my)) {
            BoundingBoxAttachment bound = skeletonBounds.containsPoint(mx, my); // get the bounding box attachment at the position
            if (bound != null) {
                // The slot is found by the attachment's name, so each bounding box must share its
                // slot's name for the lookup to succeed.
                int index = skeletonData.findBone(skeletonData.findSlot(bound.getName()).getBoneData().getName()).getIndex();
                Bone bone = skeleton.getBones().get(index);
                float rotation = bone.getRotation();
                // Pointer offset: the angle from the bone to the pointer in degrees, minus the
                // bone's getRotation() at grab time; dragBranch subtracts it back out.
                float rotationTemp = (float) (Math.atan2(my - bone.getWorldY(), mx - bone.getWorldX())
                        * (180 / Math.PI)) - bone.getRotation();
                chain.add(new Vector3(index, rotationTemp, rotation));
                bone = bone.getParent(); // continue with the parent bone
                // Removing the bone's timelines from running settle animations stops them from
                // overwriting the drag.
                detachBone(index);
                while (!(bone == null) && !bone.getData().getName().contains("root")) {
                    index = skeletonData.findBone(bone.getData().getName()).getIndex();
                    rotationTemp = bone.getRotation();
                    chain.add(new Vector3(index, 0, rotationTemp));
                    bone = bone.getParent();
                    detachBone(index);
                }
                if (windActive)
                    removeChainBones(windAnimation); // explicitly remove wind to avoid resetting
                dragging = true;
                pointerId = pointer;
                grabbed = true;
            }
        }
        return grabbed;
    }

    // a pointer has dragged the clicked bone
    public void dragBranch(float mx, float my, int pointer) {
        // Nothing happens unless grab has succeeded; renderOrder entry 0 is the grabbed bone.
        if (dragging) {
            ArrayList<Vector3> chain = this.renderOrder;
            Skeleton skeleton = this.skeleton;
            boolean out = true;

            // Get the bone corresponding to the clicked bounding box.
            Bone grabbedBone = skeleton.getBones().get((int) chain.get(0).x);
            float mouseAngle = (float) (Math.atan2(my - grabbedBone.getWorldY(), mx - grabbedBone.getWorldX())
                    * (180 / Math.PI));
            // atan2 returns degrees in the range -180 to 180. When the bone is bent above its
            // captured rotation, a negative angle is moved up by 360, so -170 becomes 190 and the
            // comparison with the grab angle stays continuous.
            if (grabbedBone.getRotation() > chain.get(0).z && mouseAngle < 0)
                mouseAngle = 360 + mouseAngle;

            int size = chain.size();
            for (int i = 0; i < size; i++) {
                Vector3 item = chain.get(i);
                Vector3 root = chain.get(0);
                Bone bone = skeleton.getBones().get((int) item.x);
                float boneAngle = (float) (Math.atan2(my - bone.getWorldY(), mx - bone.getWorldX())
                        * (180 / Math.PI));
                // Stiffness falls from the grabbed bone toward the trunk: with three bones and
                // chainStiffness 10, chainDamper is 1, 0.5 and 0, giving stiffness 12, 7 and 2.
                float chainDamper = (float) (size - i - 1) / (size - 1);
                float stiffness = chainStiffness * chainDamper + 2;
                // A single-bone chain would divide 0 by 0 above, so its stiffness is set directly.
                if (chain.size() == 1)
                    stiffness = chainStiffness;
                float currRotation = 0;

                currRotation = boneAngle - chain.get(i).y;
                currRotation %= 360;

                int range = 60;
                int overshoot = range * 3;

                // step faster when the bone is already bent far and the pointer pulls further
                float multiplier;
                // The step is 1.8 when a bone is already bent between 60 and 180 degrees either
                // way and the pointer pulls further, and 0.5 otherwise.
                if (bone.getRotation() < -range && bone.getRotation() > -overshoot
                        && currRotation < bone.getRotation()
                        || bone.getRotation() > range && bone.getRotation() < overshoot
                        && currRotation > bone.getRotation()) {
                    multiplier = 2 - .2f;
                }
                //Normal case
                else
                    multiplier = .5f;

                // root.y + root.z is the pointer's angle at grab time. Each call moves the bone by
                // multiplier × stiffness / 10 toward the pointer's side, e.g. 0.5 × 12 / 10 = 0.6
                // degrees. If the grabbed bone is already on the other side of its captured
                // rotation, the drag is released.
                if (mouseAngle > root.y + root.z) {
                    if (grabbedBone.getRotation() < root.z) {
                        releaseGrab();
                        return;
                    }
                    currRotation = bone.getRotation() + multiplier * (stiffness / 10);
                    boneAngle = chain.get(i).y + currRotation;
                } else if (mouseAngle < root.y + root.z) {
                    if (grabbedBone.getRotation() > root.z) {
                        releaseGrab();
                        return;
                    }
                    currRotation = bone.getRotation() - multiplier * (stiffness / 10);
                    boneAngle = chain.get(i).y + currRotation;
                }

                // follow the pointer only while it stays close to the bone
                if (Math.abs(boneAngle - item.y - item.z) < 1 + stiffness && item.y != 0) {
                    bone.setRotation(boneAngle - item.y);
                    skeleton.updateWorldTransform();

                    if (i + 1 != size) {

                        Vector3 next = chain.get(i + 1);
                        // Once this bone is bent more than 0.7 × stiffness (8.4 at stiffness 12),
                        // the next bone toward the trunk gets its own pointer offset and starts
                        // moving in the same call. It loses that offset again when the bend falls
                        // back under the limit.
                        if (Math.abs(boneAngle - item.y - item.z) > stiffness * .7f && next.y == 0) {
                            Bone sub = skeleton.getBones().get((int) next.x);
                            next.y = (float) (Math.atan2(my - sub.getWorldY(), mx - sub.getWorldX())
                                    * (180 / Math.PI)) - sub.getRotation();
                        } else if (Math.abs(boneAngle - item.y - item.z) < stiffness * .7f
                                && i + 1 != size && next.y != 0) {
                            next.y = 0;
                        }

                    }
                    out = false;
                }
            }
            // If no bone could move in this call, the whole chain is at its limits and the drag
            // ends.
            if (out)
                releaseGrab();
        }
    }

    // a pointer has let go of a grabbed tree during a dragging hold
    public void releaseGrab() {
        ArrayList<Vector3> chain = this.renderOrder;
        // Also called from dragBranch and restChain; an empty chain means nothing to release.
        if (chain.isEmpty()) return;
        Skeleton skeleton = this.skeleton;
        SkeletonData skeletonData = this.skeletonData;
        Random random = this.random;

        // The settle animation is built before the chain is cleared, because it reads the bent
        // rotations and captured values.
        createShakeAnimation(chain);
        int index = (int) chain.get(0).x;
        Bone bone = skeleton.getBones().get(index);
        BoneData data = skeletonData.getBones().get(index);
        float dir = bone.getRotation();

        // calculate leaf emission location
        float glideX = bone.getWorldX();
        // Leaves start halfway along the first bone in the chain, rotated by its current angle.
        glideX -= data.getLength() / 2f * (float) Math.sin(dir * (Math.PI / 180));
        float glideY = bone.getWorldY();
        glideY += data.getLength() / 2f * (float) Math.cos(dir * (Math.PI / 180));
        float startAngle = dir;

        int min = 5;
        if (windActive)
            min = 10;
        // The drift is 5, or 10 during wind, signed against the side the last gust came from and
        // scaled by windStrength: wind from the left at strength 3 gives -30.
        min = (windFromLeft ? -min : min) * windStrength;


        // Half the degrees bent from the captured rotation; under 3 nothing is emitted. A bend of
        // 20 gives 10, then 5 plus a random 0 to 6, so 5 to 11 leaves.
        int intensity = (int) (Math.abs(skeleton.getBones().get(index).getRotation()
                - chain.get(0).z) / 2);
        if (intensity < 3)
            intensity = 0;
        if (intensity > 0)
            intensity = intensity / 2 + random.nextInt(intensity / 2 + 2);
        if (intensity > 0 && featherEnabled)
            feathers.emit(glideX, glideY, intensity, min);
        if (sparrow != null && sparrowEnabled)
            sparrow.aimAt(glideX, glideY, startAngle);

        // Clearing the chain also lets the next applyShake capture a fresh chain.
        chain.clear();
        dragging = false;
        pointerId = -1;
    }

    /**
     * -1 means no pointer owns a drag.
     */
    private int pointerId = -1;

    public int getPointerId() {
        return pointerId;
    }

    // apply a small + force, used for auto blow
    public void applyShake(float force) {

        // The wind gust loses the bones listed in renderOrder before they are pushed.
        if (windActive)
            removeChainBones(windAnimation);

        for (Bone bone : skeleton.getBones()) {
            // force is multiplied in place, so each bone's sign is the product of its own
            // direction and those of all bones before it: directions 1, -1, -1 give +, -, +.
            force *= boneDirections[skeletonData.findBone(bone.getData().getName()).getIndex()];
            int index = skeletonData.findBone(bone.getData().getName()).getIndex();
            float rotation = skeletonData.getBones().get(index).getRotation();

            // On the first call after a release, every bone, including root-named ones, is
            // appended to renderOrder with no pointer offset and its current rotation. Each one is
            // also stripped from the running settle animations.
            if (!chainCaptured) {
                float current = bone.getRotation();
                Vector3 chainlet = new Vector3(index, 0, current);
                renderOrder.add(chainlet);

                detachBone(index);
            }

            if (!bone.getData().getName().contains("root")) {

                // Pull back toward BoneData.getRotation(): 30 % of the offset over chainStiffness. An offset of
                // 20 gives 0.6 per call at stiffness 10 and 1.2 at 5.
                tension = (bone.getRotation() - rotation) / chainStiffness;
                tension *= .3f;
                // World transforms are refreshed after each bone so that child bones later in the
                // loop read up-to-date parents.
                bone.setRotation(bone.getRotation() + force - tension);
                skeleton.updateWorldTransform();
            }


        }
        chainCaptured = true;
    }

    /**
     * Records the current rotations of the captured chain and lets it go
     */
    public void restChain() {
        // Without a captured chain there is nothing to record or release.
        if (renderOrder.size() == 0) return;
        chainCaptured = false;
        // Copying each bone's getRotation() into y gives that bone a nonzero y, and with it the six-frame
        // settle in createShakeAnimation.
        for (Vector3 item : renderOrder) {
            for (Bone bone : skeleton.getBones()) {
                if (item.x == skeletonData.findBone(bone.getData().getName()).getIndex())
                    item.y = bone.getRotation();
            }
        }
        // The settle, leaf emission and sparrow aim in releaseGrab all use the first bone in
        // renderOrder.
        releaseGrab();
    }
}
