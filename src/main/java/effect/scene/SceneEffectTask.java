/*
 * Runs one of three jobs on each onProgress call, picked by type: a queue of Runnables, a rain
 * scene or a snow scene. The queue is run from its last entry to its first and then emptied. The
 * rain branch spawns bursts of drop sprites, each with a dynamic circle body and a start velocity,
 * on one call per cycle, and it creates a kinematic platform once. The snow branch rebuilds a
 * static ground from a named template when the level changes, emits or reuses one flake per
 * interval, passes both sprite pools to recycleExpired and creates a static platform once. All
 * scene state lives in the payload's fields, which these branches read and update.
 */
package effect.scene;

import app.text.StringHelper;
import app.engine.ProgressListener;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;

import com.torviria.widget.teltano.effect.EffectHolder;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import com.vivo.oricollision.box2d.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import com.vivo.oricollision.box2d.World;
import com.vivo.oriengine.entity.shapes.IEShape;
import com.vivo.oriengine.entity.shapes.IEShape;
import org.jbox2d.common.Vec2;
import com.vivo.oriengine.render.texture.Texture;
import com.vivo.oriengine.view.EngineHandler;
import com.vivo.oriengine.view.ShapeView;
import com.vivo.widgetweather.utils.AppUtils;

import view.config.ViewConfigApplier;

import app.logger.LogUtils;

import app.render.shape.ShapeRasterizer;

import rain.BaseBothView;
import rain.EffectParams;
import rain.RainScene;
import rain.SnowScene;
import rain.SpritePool;
import rain.SpritePoolManager;

import symeno.file.AssetLoader;

import gl.vertex.ArrayIterator;
import p0.ItemArray;
import p0.KeyedMap;

import physics.BodyConnector;
import physics.BodyFactory;
import physics.PhysicsWorld;

import braviren.FastMath;
import braviren.SineTable;

import app.shape.CircleNode;
import app.shape.PhysicsTemplate;
import app.shape.PolygonNode;
import app.shape.TemplateFixture;

import entity.Body2;

import app.render.shape2.BaseShape;
import app.render.shape2.CircleBodyDef;
import app.render.shape2.RoundRectShape;

import engine.sprite.PeriodicSprite;

import java.util.ArrayList;
import java.util.Random;

public final class SceneEffectTask implements ProgressListener {
    /**
     * Selects the onProgress branch: 0 drains the Runnable list, 1 drives a rain scene and any
     * other value drives a snow scene.
     */
    public final int type;
    /**
     * onProgress casts this according to type, so it must be an ArrayList of Runnables for type 0,
     * a RainScene for 1 and a SnowScene otherwise.
     */
    public final Object payload;

    /**
     * Scene tasks pass 1 for rain or another nonzero value for snow, since type decides the cast
     * applied to the payload.
     */
    public SceneEffectTask(BaseBothView payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Queue task: type 0 with an empty list that onProgress runs and empties.
     */
    public SceneEffectTask() {
        this.type = 0;
        this.payload = new ArrayList();
    }

    /**
     * Empties the list without running its Runnables; like the type 0 branch, it reads payload as
     * a list.
     */
    @Override
    public synchronized void onEnd() {
        ((ArrayList) this.payload).clear();
    }

    @Override
    public final void onProgress(float progress) {
        // type is fixed at construction, so a given task always takes the same branch.
        switch (this.type) {
            case 0: {
                ArrayList arrayList = (ArrayList) this.payload;
                // Walks from the highest index down, so the last Runnable added runs first. The
                // list is cleared only after all entries have run, so one that throws leaves the
                // whole list in place, including entries that already ran.
                int size = arrayList.size() - 1;
                while (size >= 0) {
                    ((Runnable) arrayList.get(size)).run();
                    size--;
                }
                arrayList.clear();
                return;
            }
            case 1: {
                RainScene rainScene = (RainScene) this.payload;
                // Drops spawn only when the cycle counter is 0. The counter advances on every call
                // and wraps to 0 once it passes the level's rotationA entry, so an entry of 3
                // spawns on one call in four.
                if (rainScene.state == 0) {
                    // Built on the first spawn and then shared by every drop body: density comes
                    // from the scene, friction and bounce are zero, and the collision group is the
                    // scene's.
                    if (rainScene.fixtureDef == null) {
                        FixtureDef fixtureDef = new FixtureDef();
                        rainScene.fixtureDef = fixtureDef;
                        fixtureDef.density = rainScene.particleDensity;
                        fixtureDef.friction = 0;
                        fixtureDef.restitution = 0;
                        fixtureDef.filter.groupIndex = rainScene.groupIndex;
                    }
                    if (rainScene.enabled) {
                        Context context = rainScene.context;
                        // The margin is twice 12 dp, one inset per side. spawnX is drawn once per
                        // burst, so every drop in it leaves from the same x and differs only in
                        // tilt, speed and size.
                        int margin = AppUtils.dpToPx(context, 12.0f) * 2;
                        int boundWidth = rainScene.boundWidth;
                        Random random = rainScene.random;
                        float spawnX = random.nextFloat() * (boundWidth - margin);
                        // Added to the sprite x because spawn coordinates are measured from the
                        // left inset.
                        float offsetX = AppUtils.dpToPx(context, 12.0f);
                        int levelValue = rainScene.levelValue;
                        int baseCount;
                        int extraCount;
                        // Level values 0 and 3 read the base count from rotationSpeed and any
                        // other value reads it from rotationB; either way 0 to 4 extra drops are
                        // added, so a base of 6 gives 6 to 10.
                        if (levelValue != 0 && levelValue != 3) {
                            baseCount = EffectParams.rotationB[rainScene.level];
                            extraCount = random.nextInt(5);
                        } else {
                            baseCount = EffectParams.rotationSpeed[rainScene.level];
                            extraCount = random.nextInt(5);
                        }
                        int count = extraCount + baseCount;
                        // One pixel above the bottom bound; every drop off the arc branches starts
                        // at this y.
                        float bottomY = rainScene.boundHeight - 1;
                        float usableWidth = boundWidth - AppUtils.dpToPx(context, 12.0f) * 2;
                        // A radius of 0 makes the clamp below limit x to [0, usableWidth] and
                        // keeps every drop off both arc branches.
                        float edgeRadius = 0;
                        float speedBase = 2.1f;
                        spawnLoop:
                        for (int pass = 0; pass < 2; pass++) {
                            // second pass spawns half as many, slower drops
                            if (pass == 1) {
                                // Example: count 7 and base 2.1 become 3 and 1.05, so second-pass
                                // speeds fall in [1.05, 2.05) against [2.1, 3.1) in the first
                                // pass.
                                speedBase /= 2.0f;
                                count /= 2;
                            }
                            for (int n = 0; n < count; n++) {
                                // clamp the spawn position into the usable width
                                float clampedX = edgeRadius / 5.0f;
                                if (!(spawnX < clampedX)) {
                                    clampedX = usableWidth - clampedX;
                                    if (!(spawnX > clampedX)) {
                                        clampedX = spawnX;
                                    }
                                }
                                float nextFloat = random.nextFloat();
                                // Tilt in whole degrees below bodyRadius, with a random sign;
                                // bodyRadius 20 and a draw of 0.37 give 7 or −7.
                                float angle = ((int) (rainScene.bodyRadius * nextFloat)) * (random.nextFloat() > 0.5f ? 1.0f : -1.0f);
                                float speed = random.nextFloat() + speedBase;
                                float spawnY;
                                // near the rounded edges the drop is lifted and tilted along the arc
                                if (clampedX < edgeRadius) {
                                    // The asin of the depth into the left arc gives the arc angle.
                                    // The tilt drops by 1.5 times that angle, and the drop is
                                    // lifted by r − r·cos of it, which is the arc's height at that
                                    // x.
                                    float edgeAngle = (float) Math.toDegrees(Math.asin((edgeRadius - clampedX) / edgeRadius));
                                    angle -= edgeAngle * 1.5f;
                                    double arcRadius = edgeRadius;
                                    spawnY = (float) (arcRadius - Math.cos(Math.toRadians(edgeAngle)) * arcRadius) + bottomY;
                                } else {
                                    spawnY = bottomY;
                                }
                                float rightEdge = usableWidth - edgeRadius;
                                if (clampedX > rightEdge) {
                                    // Mirror of the left case: the depth past the start of the
                                    // right arc gives the angle, which lifts the drop and adds 1.5
                                    // times itself to the tilt.
                                    float edgeAngle = (float) Math.toDegrees(Math.asin((clampedX - usableWidth + edgeRadius) / edgeRadius));
                                    double arcRadius = edgeRadius;
                                    spawnY += (float) (arcRadius - Math.cos(Math.toRadians(edgeAngle)) * arcRadius);
                                    angle = 1.5f * edgeAngle + angle;
                                }
                                double radians = (float) Math.toRadians(angle);
                                // A tilt of 0 sends the drop along negative y only, and the
                                // horizontal part is halved; tilt 30 and speed 2 give (0.5,
                                // −1.73).
                                float velocityX = (float) Math.sin(radians) * speed * 0.5f;
                                float velocityY = -speed * (float) Math.cos(radians);
                                // Milliseconds for a throw at |vy| under standard gravity to rise
                                // and fall back, 2|vy|/g; vy −1.96 gives about 400 ms.
                                float flightTime = Math.abs(velocityY) / 9.80665f * 2.0f * 1000.0f;
                                // spawnTime holds the landing time minus maxAge, plus 200 ms, or
                                // 400 ms on an edge arc; now 10000, maxAge 1000 and flight 400
                                // give 9600.
                                long landTime = SystemClock.elapsedRealtime() - rainScene.maxAge + (long) flightTime;
                                long expireTime = landTime + 200L;
                                if (clampedX < edgeRadius || clampedX > rightEdge) {
                                    expireTime = landTime + 400L;
                                }
                                float baseSize = EffectParams.radiusA[rainScene.level];
                                // Scale is the level's radiusA entry plus up to fallDamping, and
                                // second-pass drops are made 10% larger.
                                float size = random.nextFloat() * rainScene.fallDamping + baseSize;
                                // Value for setAngle, between 0.05 and 0.10.
                                float spriteAngle = random.nextFloat() * 0.05f + 0.05f;
                                if (pass == 1) {
                                    size *= 1.1f;
                                }
                                Texture region = rainScene.ballTexture;
                                // Without the ball texture no drop can be drawn, so the labelled
                                // break ends both passes; the cycle counter still advances below.
                                if (region == null) {
                                    LogUtils.logDebug("RainEx", "mRainBallTex == null");
                                    break spawnLoop;
                                }
                                ShapeRasterizer renderer = rainScene.renderer;
                                float width = region.getWidth();
                                float height = region.getHeight();
                                PeriodicSprite periodicSprite = new PeriodicSprite(0.0f, 0.0f, width, height, 1.0f, region, renderer);
                                periodicSprite.setPosition(offsetX + clampedX, spawnY - 1.0f);
                                periodicSprite.setScale(size);
                                // These 0.8 scales are set directly after setScale and also shrink
                                // the collider below.
                                periodicSprite.scaleX = 0.8f;
                                periodicSprite.scaleY = 0.8f;
                                periodicSprite.setAngle(spriteAngle);
                                periodicSprite.spawnTime = expireTime;
                                // The collider radius comes from the sprite's width times the
                                // size, then is shrunk by the 0.8 scale. It must be set before
                                // createBody, which reads shapeDef.
                                float radius = periodicSprite.width * size * 0.5f;
                                periodicSprite.shapeType2 = IEShape.ShapeType.CIRCLE;
                                CircleBodyDef circleBodyDef = new CircleBodyDef(periodicSprite.x, periodicSprite.y, IEShape.BodyType.DYNAMIC, periodicSprite.renderContext);
                                // All three collider sizes carry the scaled radius; sprite width
                                // 40 and size 1.5 give 30, then 24 after the 0.8 scale.
                                float scaledRadius = radius * periodicSprite.scaleX;
                                circleBodyDef.radius = scaledRadius;
                                circleBodyDef.width = scaledRadius;
                                circleBodyDef.height = scaledRadius;
                                periodicSprite.proxied = circleBodyDef;
                                PhysicsWorld physicsWorld = rainScene.physicsWorld;
                                FixtureDef fixtureDef2 = rainScene.fixtureDef;
                                // The body starts with the computed velocity. A BodyConnector
                                // pairing the sprite and body is registered with the world, and
                                // the sprite is attached to physicsWorld2.
                                Body createBody = BodyFactory.createBody(physicsWorld, periodicSprite, periodicSprite.bodyType, fixtureDef2);
                                createBody.setLinearVelocity(new Vec2(velocityX, velocityY));
                                periodicSprite.body = createBody;
                                PhysicsWorld connectorWorld = rainScene.physicsWorld;
                                BodyConnector bodyConnector = new BodyConnector(periodicSprite, createBody);
                                connectorWorld.connectorManager.add(bodyConnector);
                                rainScene.physicsWorld2.attach(periodicSprite);
                            }
                        }
                    }
                }
                int nextState = rainScene.state + 1;
                rainScene.state = nextState;
                // This runs on every call, even when the scene is disabled or the texture is
                // missing, so the spawn rhythm keeps its pace.
                if (nextState > EffectParams.rotationA[rainScene.level]) {
                    rainScene.state = 0;
                }
                rainScene.destroyAllParticles();
                // Created once, on the first call that finds no platform: a kinematic round rect
                // built at half the bound width and 1.5 bound heights, with density 10 and
                // friction 1.
                if (rainScene.contactListener == null) {
                    LogUtils.logInfo("RainEx", "createPlatformInScene");
                    int margin = AppUtils.dpToPx(rainScene.context, 12.0f) * 2;
                    int boundWidth = rainScene.boundWidth;
                    float boundHeight = rainScene.boundHeight;
                    float halfHeight = boundHeight * 0.5f;
                    FixtureDef fixtureDef3 = new FixtureDef();
                    fixtureDef3.density = 10.0f;
                    fixtureDef3.friction = 1.0f;
                    fixtureDef3.restitution = 0.0f;
                    IEShape.BodyType iEShape$BodyType = IEShape.BodyType.KINEMATIC;
                    RoundRectShape platform = new RoundRectShape(boundWidth * 0.5f, boundHeight + halfHeight, iEShape$BodyType, rainScene.renderer);
                    rainScene.contactListener = platform;
                    // The first size argument is half of boundWidth minus the 24 dp margin, which
                    // is half the width that drops spawn across.
                    platform.setRoundRect((boundWidth - margin) * 0.5f, halfHeight, 0.0f, 0.0f);
                    PhysicsWorld physicsWorld = rainScene.physicsWorld;
                    BaseShape baseShape = rainScene.contactListener;
                    Body platformBody = BodyFactory.createBody(physicsWorld, baseShape, baseShape.bodyType, fixtureDef3);
                    rainScene.contactListener.body = platformBody;
                }
                return;
            }
            default: {
                SnowScene snowScene = (SnowScene) this.payload;
                // The ground is rebuilt only after a level change, and the old ground body is
                // destroyed first so the two do not coexist.
                if (snowScene.levelChanged) {
                    Body body = snowScene.groundBody;
                    if (body != null) {
                        snowScene.physicsWorld.world.destroyBody(body);
                        snowScene.groundBody = null;
                    }
                    LogUtils.logInfo("SnowEx", "createInitBodyByLevel");
                    float boundWidth = snowScene.boundWidth;
                    float halfWidth = boundWidth / 2.0f;
                    int levelValue = snowScene.levelValue;
                    Context context = snowScene.context;
                    String str = "snow_small_init_2x2";
                    float heightRatio;
                    // Level values 0 and 3 use the 3x2 template file and other values use the 2x2
                    // file. Within each, levels 0 to 2 set the template name, a snowSpread
                    // converted from dp and a height ratio. Any other level keeps the initial name
                    // and the current spread, with a ratio of 0.87.
                    if (levelValue == 0 || levelValue == 3) {
                        int level = snowScene.level;
                        if (level == 0) {
                            str = "snow_small_init_3x2";
                            heightRatio = 0.8f;
                            snowScene.snowSpread = AppUtils.dpToPx(context, 6.0f);
                        } else {
                            if (level == 1) {
                                str = "snow_middle_init_3x2";
                                heightRatio = 0.82f;
                                snowScene.snowSpread = AppUtils.dpToPx(context, 10.0f);
                            } else if (level == 2) {
                                str = "snow_big_init_3x2";
                                snowScene.snowSpread = AppUtils.dpToPx(context, 16.0f);
                                heightRatio = 0.91f;
                            } else {
                                heightRatio = 0.87f;
                            }
                        }
                        // Built on first need and then kept, so the file and the (width, spread)
                        // vector of that first build stay in use for later levels and for either
                        // grid.
                        if (snowScene.configApplier == null) {
                            AssetManager assets = (AssetManager) snowScene.teltaNoEffect.effect;
                            AssetLoader assetLoader = new AssetLoader(assets, "snow_init_3x2.xml");
                            Vec2[] vec2Arr = new Vec2[1];
                            vec2Arr[0] = new Vec2(boundWidth, snowScene.snowSpread);
                            snowScene.configApplier = new ViewConfigApplier(assetLoader, vec2Arr);
                        }
                    } else {
                        int level = snowScene.level;
                        if (level == 0) {
                            heightRatio = 0.8f;
                            snowScene.snowSpread = AppUtils.dpToPx(context, 6.0f);
                        } else {
                            if (level == 1) {
                                str = "snow_middle_init_2x2";
                                heightRatio = 0.74f;
                                snowScene.snowSpread = AppUtils.dpToPx(context, 10.0f);
                            } else if (level == 2) {
                                str = "snow_big_init_2x2";
                                snowScene.snowSpread = AppUtils.dpToPx(context, 13.0f);
                                heightRatio = 0.91f;
                            } else {
                                heightRatio = 0.87f;
                            }
                        }
                        if (snowScene.configApplier == null) {
                            AssetManager assets2 = (AssetManager) snowScene.teltaNoEffect.effect;
                            AssetLoader assetLoader2 = new AssetLoader(assets2, "snow_init_2x2.xml");
                            Vec2[] vec2Arr2 = new Vec2[1];
                            vec2Arr2[0] = new Vec2(boundWidth, snowScene.snowSpread);
                            snowScene.configApplier = new ViewConfigApplier(assetLoader2, vec2Arr2);
                        }
                    }
                    // Always null at this point, since any old ground was destroyed above. The
                    // template name chosen above is looked up in the map owned by the applier's
                    // target view.
                    if (snowScene.groundBody == null) {
                        LogUtils.logInfo("SnowEx", "init body");
                        ViewConfigApplier viewConfigApplier = snowScene.configApplier;
                        World world = snowScene.physicsWorld.world;
                        float windowWidth = snowScene.windowWidth;
                        float offsetX = boundWidth * 0.5f;
                        // Vertical offset subtracted from the template vertices; a spread of 32 px
                        // and a ratio of 0.82 give 26.24 px.
                        float offsetY = snowScene.snowSpread * heightRatio;
                        PhysicsTemplate physicsTemplate = (PhysicsTemplate) ((KeyedMap) ((ShapeView) viewConfigApplier.target).owner).get(str);
                        Body groundBody;
                        if (physicsTemplate == null) {
                            groundBody = null;
                        } else {
                            BodyDef bodyDef = physicsTemplate.bodyDef;
                            Vec2 vec2 = bodyDef.position;
                            // pixels to physics units (64 px per unit)
                            vec2.x = halfWidth / 64.0f;
                            // Body x is half the bound width and body y is the window width, both
                            // divided by 64; a width of 1080 gives x 8.4375.
                            vec2.y = windowWidth / 64.0f;
                            Random sharedRandom = FastMath.random;
                            bodyDef.angle = 0.0f;
                            // The template's BodyDef is edited in place before use, so its
                            // position and angle are rewritten on each rebuild.
                            groundBody = world.createBody(bodyDef);
                            ArrayIterator iterator = physicsTemplate.fixtures.iterator();
                            while (iterator.hasNext()) {
                                TemplateFixture templateFixture = (TemplateFixture) iterator.next();
                                FixtureDef fixtureDef4 = templateFixture.fixtureDef;
                                CircleNode circleNode = templateFixture.circle;
                                if (circleNode != null) {
                                    // The circle radius is scaled to physics units the same way,
                                    // and the node's own Shape is resized and reused.
                                    float radius = circleNode.radius * 1.0f / 64.0f;
                                    Shape shape = circleNode.shape;
                                    shape.setRadius(radius);
                                    fixtureDef4.shape = shape;
                                    groundBody.createFixture(fixtureDef4);
                                }
                                ItemArray polygons = templateFixture.polygons;
                                if (polygons != null) {
                                    ArrayIterator iterator2 = polygons.iterator();
                                    while (iterator2.hasNext()) {
                                        PolygonNode polygonNode = (PolygonNode) iterator2.next();
                                        EffectHolder effectHolder = polygonNode.effect;
                                        float[] transformed = (float[]) effectHolder.holder;
                                        float[] vertices = (float[]) effectHolder.effect;
                                        // The output array is kept between rebuilds and is
                                        // reallocated only when it is missing or its length no
                                        // longer matches the vertex count.
                                        if (transformed == null || transformed.length != vertices.length) {
                                            effectHolder.holder = new float[vertices.length];
                                        }
                                        float[] output = (float[]) effectHolder.holder;
                                        float[] sineValues = SineTable.sineValues;
                                        float cosValue = sineValues[((int) 4096.0f) & 0x3fff];
                                        float sinValue = sineValues[((int) 0.0f) & 0x3fff];
                                        int length = vertices.length;
                                        // shift vertices by the offset and scale pixels to physics units
                                        for (int i = 0; i < length; i += 2) {
                                            float dx = vertices[i] - offsetX;
                                            int next = i + 1;
                                            float dy = vertices[next] - offsetY;
                                            // 0.015625 is 1/64; a vertex at (600, 40) with offsets
                                            // 540 and 26.24 becomes (0.9375, 0.215).
                                            output[i] = 0.0f + dx * 0.015625f;
                                            output[next] = 0.0f + dy * 0.015625f;
                                        }

                                        PolygonShape polygonShape = polygonNode.shape;
                                        polygonShape.set(output);
                                        fixtureDef4.shape = polygonShape;
                                        groundBody.createFixture(fixtureDef4);
                                    }
                                }
                            }
                        }
                        snowScene.groundBody = groundBody;
                        // Made static only after every fixture is attached, then tagged −2; flakes
                        // carry −3 and the snow platform carries −1.
                        groundBody.setType(BodyType.STATIC);
                        snowScene.groundBody.setUserData(-2);
                    }
                    // Cleared so that the rebuild happens once per level change.
                    snowScene.levelChanged = false;
                }
                // Installs an EngineHandler wrapping this task as the world's contact listener,
                // once; levelReset records that this was done.
                if (!snowScene.levelReset) {
                    PhysicsWorld physicsWorld2 = snowScene.physicsWorld;
                    EngineHandler contactHandler = new EngineHandler(this);
                    physicsWorld2.world.setContactListener(contactHandler);
                    snowScene.levelReset = true;
                }
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                // At most one flake per particleCapA ms, and only while canRecycle is set; a cap
                // of 150 allows about six or seven flakes a second.
                if (elapsedRealtime2 - snowScene.lastUpdateTime >= snowScene.particleCapA && snowScene.canRecycle) {
                    float boundWidth = snowScene.boundWidth;
                    Random random = snowScene.random;
                    // Unlike rain, x spans the whole bound width with no inset.
                    float spawnX = random.nextFloat() * boundWidth;
                    if (snowScene.snowTexture == null) {
                        LogUtils.logDebug("SnowEx", "Null of mBodyTex.");
                    } else {
                        SpritePool spritePool = snowScene.snowEmitter.shapePool;
                        Body2 recycled;
                        // A flake waiting in the idle queue is reused before a new one is built.
                        if (spritePool.idleSprites.size() > 0) {
                            LogUtils.logOriDebug("ESpriteManager", "复用Entity");
                            recycled = (Body2) spritePool.idleSprites.poll();
                        } else {
                            LogUtils.logOriDebug("ESpriteManager", "创建Entity");
                            recycled = null;
                        }
                        if (recycled == null) {
                            FixtureDef fixtureDef5 = new FixtureDef();
                            fixtureDef5.density = 0.0f;
                            fixtureDef5.friction = 1.0f;
                            fixtureDef5.restitution = 0;
                            // Runs exactly once; a missing texture breaks out of it with nothing
                            // built.
                            for (int i = 0; i < 1.0f; i++) {
                                // Scale is particleScaleB plus up to particleScaleA. The setAngle
                                // value is emitterDepth plus up to spinSpeedA, and the rotation is
                                // 0 to 180.
                                float scale = (random.nextFloat() * snowScene.particleScaleA) + snowScene.particleScaleB;
                                float angle = (random.nextFloat() * snowScene.spinSpeedA) + snowScene.emitterDepth;
                                float rotation = random.nextFloat() * 180.0f;
                                Texture region = snowScene.snowTexture;
                                if (region == null) {
                                    LogUtils.logDebug("SnowEx", "mBodyTex == null");
                                    break;
                                }
                                ShapeRasterizer renderer = snowScene.physicsWorld3;
                                float width = region.getWidth();
                                float height = region.getHeight();
                                // New flakes start at y −50 with x at spawnX.
                                PeriodicSprite periodicSprite2 = new PeriodicSprite(spawnX, -50.0f, width, height, scale, region, renderer);
                                periodicSprite2.setRotation(rotation);
                                periodicSprite2.scaleX = 0.17f;
                                periodicSprite2.scaleY = 0.17f;
                                periodicSprite2.setAngle(angle);
                                float radius = periodicSprite2.width * 0.5f;
                                periodicSprite2.shapeType2 = IEShape.ShapeType.CIRCLE;
                                CircleBodyDef circleBodyDef = new CircleBodyDef(periodicSprite2.x, periodicSprite2.y, IEShape.BodyType.DYNAMIC, periodicSprite2.renderContext);
                                // The collider radius is half the sprite width times 0.17; a width
                                // of 100 gives 8.5.
                                float scaledRadius = radius * periodicSprite2.scaleX;
                                circleBodyDef.radius = scaledRadius;
                                circleBodyDef.width = scaledRadius;
                                circleBodyDef.height = scaledRadius;
                                periodicSprite2.proxied = circleBodyDef;
                                periodicSprite2.spawnTime = SystemClock.elapsedRealtime();
                                Body createBody2 = BodyFactory.createBody(snowScene.physicsWorld, periodicSprite2, periodicSprite2.bodyType, fixtureDef5);
                                float windDrift = snowScene.windDrift;
                                // Horizontal start speed is uniform between windDrift and
                                // windBase, and vertical speed is 0; a drift of −0.5 and a base of
                                // 1.5 give [−0.5, 1.5).
                                float windRange = snowScene.windBase - windDrift;
                                createBody2.setLinearVelocity(new Vec2(random.nextFloat() * windRange + windDrift, 0.0f));
                                createBody2.setLinearDamping(0.2f);
                                createBody2.setUserData(-3);
                                PhysicsWorld physicsWorld3 = snowScene.physicsWorld;
                                BodyConnector bodyConnector2 = new BodyConnector(periodicSprite2, createBody2);
                                physicsWorld3.connectorManager.add(bodyConnector2);
                                snowScene.snowLayer.attach(periodicSprite2);
                                periodicSprite2.body = createBody2;
                                // New and reused flakes both join the shape pool's active queue.
                                snowScene.snowEmitter.shapePool.activeSprites.offer(periodicSprite2);
                            }
                        } else {
                            Body body3 = (Body) recycled.body;
                            if (body3 != null) {
                                // −0.78125 is −50/64, the same start height a new flake gets. The
                                // body keeps its angle, is reactivated and retagged −3, and its
                                // sprite gets a fresh spawn time and setAngle value.
                                body3.setTransform(new Vec2(spawnX / 64.0f, -0.78125f), body3.getAngle());
                                float windDrift = snowScene.windDrift;
                                float windRange = snowScene.windBase - windDrift;
                                body3.setLinearVelocity(new Vec2(random.nextFloat() * windRange + windDrift, 0.0f));
                                body3.setActive(true);
                                body3.setUserData(-3);
                                recycled.spawnTime = SystemClock.elapsedRealtime();
                                recycled.setAngle((random.nextFloat() * snowScene.spinSpeedA) + snowScene.emitterDepth);
                                recycled.body = body3;
                                snowScene.snowLayer.attach(recycled);
                                snowScene.snowEmitter.shapePool.activeSprites.offer(recycled);
                            }
                        }
                    }
                    // Set even when the texture is missing, so the next try waits a full interval.
                    snowScene.lastUpdateTime = elapsedRealtime2;
                }
                SpritePoolManager spritePoolManager2 = snowScene.snowEmitter;
                SpritePool spritePool2 = spritePoolManager2.shapePool;
                int size2 = spritePool2.activeSprites.size();
                int size3 = spritePool2.idleSprites.size();
                SpritePool spritePool3 = spritePoolManager2.bodyPool;
                LogUtils.logOriDebug("ESpriteManager", "mBothQ: queue.size=" + size2 + " , rey.size=" + size3 + " ]]]]mESpriteQ: queue.size=" + spritePool3.activeSprites.size() + " , rey.size=" + spritePool3.idleSprites.size());
                // Both pools go to recycleExpired on every call, whether or not a flake was
                // emitted.
                spritePoolManager2.recycleExpired(spritePool2);
                spritePoolManager2.recycleExpired(spritePool3);
                ShapeRasterizer renderer = snowScene.physicsWorld3;
                // Created once: a static round rect at half the bound width and 1.5 bound heights,
                // tagged −1. Its width argument covers the full bound width, unlike the rain
                // platform's inset.
                if (snowScene.scratchBatch == null) {
                    int boundWidth = snowScene.boundWidth;
                    StringHelper.logInt(new StringBuilder("createPlatformInScene:"), boundWidth, "SnowEx");
                    float width = boundWidth;
                    FixtureDef fixtureDef6 = new FixtureDef();
                    fixtureDef6.friction = 1.0f;
                    fixtureDef6.restitution = 0;
                    float boundHeight = snowScene.boundHeight;
                    float halfHeight = boundHeight * 0.5f;
                    RoundRectShape spriteBatchShape = new RoundRectShape(width / 2.0f, boundHeight + halfHeight, IEShape.BodyType.STATIC, renderer);
                    snowScene.scratchBatch = spriteBatchShape;
                    spriteBatchShape.setRoundRect(width * 0.5f, halfHeight, 0.0f, 0.0f);
                    PhysicsWorld physicsWorld4 = snowScene.physicsWorld;
                    BaseShape baseShape2 = snowScene.scratchBatch;
                    BodyFactory.createBody(physicsWorld4, baseShape2, baseShape2.bodyType, fixtureDef6).setUserData(-1);
                }
                return;
            }
        }
    }
}
