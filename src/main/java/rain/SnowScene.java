/*
 * Builds and runs a three-layer snow scene on top of BaseBothView. beginFrame loads the flake
 * textures, picking a day or night variant by levelPending. createScene keeps the root scene and
 * render manager. onSceneCreated then builds front, middle and back particle emitters whose
 * modifier ranges are read from EffectParams tables indexed by level, and sets up gravity, frame
 * rate, a sprite batch and a sprite pool. plot resizes what exists, setAlpha and setWindStrength
 * change live state, and onDestroy releases it; createScene must run before onSceneCreated, or the
 * sprite pool receives a null rootScene.
 */
package rain;

import effect.RandomValueEffect;
import effect.ModeRangeEffect;
import effect.SwitchTargetEffect;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import symeno.file.AssetLoader;
import render.batch.SpriteBatch;
import org.jbox2d.dynamics.Body;
import org.jbox2d.common.Vec2;
import com.vivo.oriengine.render.texture.Texture;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import view.config.ViewConfigApplier;
import app.logger.LogUtils;
import util.SpriteUtils;
import effect.scene.SceneEffectTask;
import emitter.ParticleEmitter;
import tween.ResetTweenEffect;
import app.particle.Particle;
import app.render.shape.ShapeRasterizer;
import render.PhysicsWorld;
import app.render.shape2.RoundRectShape;
import app.text.StringHelper;

import java.util.Random;

public final class SnowScene extends BaseBothView {
    public Texture bigSnowTexture;
    /**
     * Final and set to true in the constructor, so it never changes for an instance.
     */
    public final boolean canRecycle;
    public float emitterDepth;
    public float gravityY;
    /**
     * Holds the engine's renderManager; createScene assigns it and onSceneCreated assigns it
     * again.
     */
    public ShapeRasterizer physicsWorld3;
    public final long particleCapA;
    public long lastUpdateTime;
    public float windBase;
    public boolean collideEnabled;
    public Texture littleSnowTexture5;
    public PhysicsWorld rootScene;
    public ParticleEmitter frontSnowParticles;
    public ParticleEmitter midSnowParticles;
    public ParticleEmitter backSnowParticles;
    public ViewConfigApplier configApplier;
    public SpriteBatch snowLayer;
    public SpritePoolManager snowEmitter;
    public RoundRectShape scratchBatch;
    public Texture snowTexture;
    public Texture littleSnowTexture6;
    /**
     * Despite its name, onSceneCreated stores boundHeight here, not a width.
     */
    public int windowWidth;
    public float snowSpread;
    /**
     * Built once in the constructor with this scene and the argument 2.
     */
    public final SceneEffectTask updateHandler;
    /**
     * Starts null; onDestroy tears down the physics world only when this and physicsWorld are both
     * non-null.
     */
    public Body groundBody;

    public float windDrift;
    public float spinSpeedA;
    public float particleScaleA;
    public float particleScaleB;
    public final Random random;
    public long particleLifetime;

    /**
     * Seeds the tuning fields from index 0 of each EffectParams table; onSceneCreated later
     * overwrites them with the entries for the current level. windDrift stores the negated
     * impulseB value, so a table entry of 3 gives -3.
     */
    public SnowScene(Context context, int width, int height) {
        super(context, width, height);
        this.particleScaleB = EffectParams.weightB[0];
        this.particleScaleA = EffectParams.weightA[0];
        this.spinSpeedA = EffectParams.zeroOffset[0];
        this.emitterDepth = EffectParams.weightC[0];
        this.windBase = EffectParams.impulseA[0];
        this.windDrift = -EffectParams.impulseB[0];
        this.gravityY = EffectParams.densityA[0];
        this.particleLifetime = EffectParams.durationA[0];
        this.particleCapA = 96L;
        this.lastUpdateTime = 0L;
        this.groundBody = null;
        this.canRecycle = true;
        this.collideEnabled = false;
        this.windowWidth = 0;
        this.random = new Random();
        this.updateHandler = new SceneEffectTask(this, 2);
    }

    @Override
    public final void beginFrame() {
        // Logs the day flag before it selects the flake texture.
        StringHelper.logBoolean(new StringBuilder("createBodyTexByDay,mIsDay:"), this.levelPending, "SnowEx");
        // When levelPending is true the drawable snow_little_8 is loaded, otherwise its _night
        // variant; both come from the Resources held in teltaNoEffect.holder.
        if (this.levelPending) {
            this.snowTexture = SpriteUtils.createTexture(new AssetLoader((Resources) this.teltaNoEffect.holder, R.drawable.snow_little_8));
        } else {
            this.snowTexture = SpriteUtils.createTexture(new AssetLoader((Resources) this.teltaNoEffect.holder, R.drawable.snow_little_8_night));
        }
        // The remaining flakes are PNG files read through the AssetManager held in
        // teltaNoEffect.effect rather than from drawable resources.
        this.bigSnowTexture = SpriteUtils.createTexture(new AssetLoader((AssetManager) this.teltaNoEffect.effect, "snow_big.png"));
        SpriteUtils.createTexture(new AssetLoader((AssetManager) this.teltaNoEffect.effect, "snow_little_2.png"));
        this.littleSnowTexture5 = SpriteUtils.createTexture(new AssetLoader((AssetManager) this.teltaNoEffect.effect, "snow_little_5.png"));
        this.littleSnowTexture6 = SpriteUtils.createTexture(new AssetLoader((AssetManager) this.teltaNoEffect.effect, "snow_little_6.png"));
    }

    @Override
    public final void onSceneCreated(PhysicsWorld scene) {
        LogUtils.logInfo("SnowEx", "===initBody===");
        // levelValue only picks the layout; every table below is indexed by level instead, so the
        // two fields can differ.
        int layout = this.levelValue;
        float[] alphaEnd = EffectParams.alphaEndA;
        float[] alphaStart = EffectParams.alphaStartA;
        float[] restitution = EffectParams.restitutionA;
        float[] lifeRange = EffectParams.distanceB;
        float[] distance = EffectParams.distanceA;
        float[] offsetB = EffectParams.offsetB;
        float[] offsetA = EffectParams.offsetA;
        float[] dampingD = EffectParams.dampingD;
        float[] dampingB = EffectParams.dampingB;
        float[] dampingC = EffectParams.dampingC;
        float[] dampingA = EffectParams.dampingA;
        int[] stepMid = EffectParams.stepMid;
        int width = this.boundWidth;
        Context context = this.context;
        float[] thickness = EffectParams.thicknessA;
        float[] widthB = EffectParams.widthB;
        float[] widthA = EffectParams.widthA;
        float[] offsetF = EffectParams.offsetF;
        float[] offsetE = EffectParams.offsetE;
        float[] opacityB = EffectParams.opacityB;
        float[] opacityA = EffectParams.opacityA;
        float[] scaleEnd = EffectParams.scaleEndA;
        float[] heightD = EffectParams.heightD;
        float[] heightC = EffectParams.heightC;
        float[] offsetD = EffectParams.offsetD;
        float[] offsetC = EffectParams.offsetC;
        // level values 0 and 3 use the 3x2 layout, all others the 2x2 layout
        if (layout != 0 && layout != 3) {
            StringHelper.logWithValue(width, "createParticle2x2:", "SnowEx");
            int centerX = (int) (width * 0.5f);
            float drift;
            if (this.levelPending) {
                drift = EffectParams.driftA[this.level];
            } else {
                drift = EffectParams.driftB[this.level];
            }
            float scaleStep = EffectParams.scaleStepA[this.level];
            int step = stepMid[this.level];
            // Spawn area is centred on the view, starts 50dp above the top edge and is 10dp
            // narrower than the view. With width 1080 and 5dp = 15px, centerX is 540, x is 525, y
            // is -150 and the span is 1050.
            Particle frontArea = new Particle(centerX - AppUtils.dpToPx(context, 5.0f), -AppUtils.dpToPx(context, 50.0f), width - AppUtils.dpToPx(context, 10.0f));
            // The front layer uses RainDropFactory variant 0 here and variant 1 in the 3x2 layout,
            // with counts from countLow and stepLow.
            ParticleEmitter frontEmitter = new ParticleEmitter(frontArea, new RainDropFactory(this, step, 0), EffectParams.countLow[this.level], EffectParams.stepLow[this.level]);
            this.frontSnowParticles = frontEmitter;
            boolean day = this.levelPending;
            // Mode 0 range: daytime reads dampingA and dampingB, night reads dampingC and
            // dampingD, for the same level.
            float frontMin = day ? dampingA[this.level] : dampingC[this.level];
            float frontMax = day ? dampingB[this.level] : dampingD[this.level];
            frontEmitter.addModifier(new SwitchTargetEffect(frontMin, frontMax, 0));
            // Each layer gets the same pattern of modifiers: mode 0 from the tables, a mode 2
            // range, a table-driven ModeRangeEffect, a RandomValueEffect, a mode 1 range and a
            // constant ModeRangeEffect.
            this.frontSnowParticles.addModifier(new SwitchTargetEffect(0.5f, 1.0f, 2));
            this.frontSnowParticles.addModifier(new ModeRangeEffect(offsetA[this.level], offsetB[this.level], distance[this.level], lifeRange[this.level], 1));
            this.frontSnowParticles.addModifier(new RandomValueEffect(restitution[this.level]));
            // The upper bound of this mode 1 range steps down by layer: 100 for front, 90 for
            // middle and 80 for back.
            this.frontSnowParticles.addModifier(new SwitchTargetEffect(0.0f, 100.0f, 1));
            // A constant range of 0, 0, 5, 5 in mode 0, identical for all three layers in both
            // layouts.
            this.frontSnowParticles.addModifier(new ModeRangeEffect(0.0f, 0.0f, 5.0f, 5.0f, 0));
            scene.attach(this.frontSnowParticles);
            Particle midArea = new Particle(centerX - AppUtils.dpToPx(context, 5.0f), -AppUtils.dpToPx(context, 10.0f), width - AppUtils.dpToPx(context, 10.0f));
            // The middle and back layers both use RainSplashFactory, with variants 0 and 1 here
            // and 2 and 3 in the 3x2 layout.
            ParticleEmitter midEmitter = new ParticleEmitter(midArea, new RainSplashFactory(this, 0), EffectParams.countHigh[this.level], EffectParams.stepHigh[this.level]);
            this.midSnowParticles = midEmitter;
            boolean dayMid = this.levelPending;
            float midMin = dayMid ? alphaStart[this.level] : alphaEnd[this.level];
            // In this layout the middle mode 0 value is a real range (alphaStart to alphaStartB by
            // day, alphaEnd to alphaEndB by night); the 3x2 layout pins min and max to one value.
            float midMax = dayMid ? EffectParams.alphaStartB[this.level] : EffectParams.alphaEndB[this.level];
            midEmitter.addModifier(new SwitchTargetEffect(midMin, midMax, 0));
            this.midSnowParticles.addModifier(new SwitchTargetEffect(0.5f, 1.0f, 2));
            this.midSnowParticles.addModifier(new ModeRangeEffect(offsetC[this.level], offsetD[this.level], heightC[this.level], heightD[this.level], 1));
            this.midSnowParticles.addModifier(new RandomValueEffect(scaleEnd[this.level]));
            this.midSnowParticles.addModifier(new SwitchTargetEffect(0.0f, 90.0f, 1));
            this.midSnowParticles.addModifier(new ModeRangeEffect(0.0f, 0.0f, 5.0f, 5.0f, 0));
            scene.attach(this.midSnowParticles);
            Particle backArea = new Particle(centerX - AppUtils.dpToPx(context, 5.0f), -AppUtils.dpToPx(context, 10.0f), width - AppUtils.dpToPx(context, 10.0f));
            ParticleEmitter backEmitter = new ParticleEmitter(backArea, new RainSplashFactory(this, 1), EffectParams.heightA[this.level], EffectParams.sizeStepA[this.level]);
            this.backSnowParticles = backEmitter;
            float backAlpha;
            if (this.levelPending) {
                backAlpha = opacityA[this.level];
            } else {
                backAlpha = opacityB[this.level];
            }
            // The back layer's mode 0 value is fixed, with min equal to max, in both layouts.
            backEmitter.addModifier(new SwitchTargetEffect(backAlpha, backAlpha, 0));
            this.backSnowParticles.addModifier(new SwitchTargetEffect(0.8f, 1.0f, 2));
            this.backSnowParticles.addModifier(new ModeRangeEffect(offsetE[this.level], offsetF[this.level], widthA[this.level], widthB[this.level], 1));
            float backSpeed = thickness[this.level];
            this.backSnowParticles.addModifier(new RandomValueEffect(backSpeed));
            this.backSnowParticles.addModifier(new SwitchTargetEffect(0.0f, 80.0f, 1));
            this.backSnowParticles.addModifier(new ModeRangeEffect(0.0f, 0.0f, 5.0f, 5.0f, 0));
            // Goes into the behaviors list rather than through addModifier, with a range of 20% to
            // 50% of the back speed; a thickness entry of 10 gives 2 to 5.
            this.backSnowParticles.behaviors.add(new ResetTweenEffect(backSpeed * 0.2f, backSpeed * 0.5f));
            scene.attach(this.backSnowParticles);
        } else {
            // Differs from the 2x2 branch only in the factory variants, the count tables (ttl,
            // tick, heightB and sizeStepB) and the fixed middle alpha.
            StringHelper.logWithValue(width, "createParticle3x2:", "SnowEx");
            int centerX = (int) (width * 0.5f);
            int step = stepMid[this.level];
            Particle frontArea = new Particle(centerX - AppUtils.dpToPx(context, 5.0f), -AppUtils.dpToPx(context, 50.0f), width - AppUtils.dpToPx(context, 10.0f));
            ParticleEmitter frontEmitter = new ParticleEmitter(frontArea, new RainDropFactory(this, step, 1), EffectParams.ttlLow[this.level], EffectParams.tickLow[this.level]);
            this.frontSnowParticles = frontEmitter;
            boolean day = this.levelPending;
            float frontMin = day ? dampingA[this.level] : dampingC[this.level];
            float frontMax = day ? dampingB[this.level] : dampingD[this.level];
            frontEmitter.addModifier(new SwitchTargetEffect(frontMin, frontMax, 0));
            this.frontSnowParticles.addModifier(new SwitchTargetEffect(0.5f, 1.0f, 2));
            this.frontSnowParticles.addModifier(new ModeRangeEffect(offsetA[this.level], offsetB[this.level], distance[this.level], lifeRange[this.level], 1));
            this.frontSnowParticles.addModifier(new RandomValueEffect(restitution[this.level]));
            this.frontSnowParticles.addModifier(new SwitchTargetEffect(0.0f, 100.0f, 1));
            this.frontSnowParticles.addModifier(new ModeRangeEffect(0.0f, 0.0f, 5.0f, 5.0f, 0));
            scene.attach(this.frontSnowParticles);
            Particle midArea = new Particle(centerX - AppUtils.dpToPx(context, 5.0f), -AppUtils.dpToPx(context, 10.0f), width - AppUtils.dpToPx(context, 10.0f));
            ParticleEmitter midEmitter = new ParticleEmitter(midArea, new RainSplashFactory(this, 2), EffectParams.ttlHigh[this.level], EffectParams.tickHigh[this.level]);
            this.midSnowParticles = midEmitter;
            float midAlpha;
            if (this.levelPending) {
                midAlpha = alphaStart[this.level];
            } else {
                midAlpha = alphaEnd[this.level];
            }
            midEmitter.addModifier(new SwitchTargetEffect(midAlpha, midAlpha, 0));
            this.midSnowParticles.addModifier(new SwitchTargetEffect(0.5f, 1.0f, 2));
            this.midSnowParticles.addModifier(new ModeRangeEffect(offsetC[this.level], offsetD[this.level], heightC[this.level], heightD[this.level], 1));
            this.midSnowParticles.addModifier(new RandomValueEffect(scaleEnd[this.level]));
            this.midSnowParticles.addModifier(new SwitchTargetEffect(0.0f, 90.0f, 1));
            this.midSnowParticles.addModifier(new ModeRangeEffect(0.0f, 0.0f, 5.0f, 5.0f, 0));
            scene.attach(this.midSnowParticles);
            Particle backArea = new Particle(centerX - AppUtils.dpToPx(context, 5.0f), -AppUtils.dpToPx(context, 10.0f), width - AppUtils.dpToPx(context, 10.0f));
            ParticleEmitter backEmitter = new ParticleEmitter(backArea, new RainSplashFactory(this, 3), EffectParams.heightB[this.level], EffectParams.sizeStepB[this.level]);
            this.backSnowParticles = backEmitter;
            float backAlpha;
            if (this.levelPending) {
                backAlpha = opacityA[this.level];
            } else {
                backAlpha = opacityB[this.level];
            }
            backEmitter.addModifier(new SwitchTargetEffect(backAlpha, backAlpha, 0));
            this.backSnowParticles.addModifier(new SwitchTargetEffect(0.8f, 1.0f, 2));
            this.backSnowParticles.addModifier(new ModeRangeEffect(offsetE[this.level], offsetF[this.level], widthA[this.level], widthB[this.level], 1));
            float backSpeed = thickness[this.level];
            this.backSnowParticles.addModifier(new RandomValueEffect(backSpeed));
            this.backSnowParticles.addModifier(new SwitchTargetEffect(0.0f, 80.0f, 1));
            this.backSnowParticles.addModifier(new ModeRangeEffect(0.0f, 0.0f, 5.0f, 5.0f, 0));
            this.backSnowParticles.behaviors.add(new ResetTweenEffect(backSpeed * 0.2f, backSpeed * 0.5f));
            scene.attach(this.backSnowParticles);
        }
        // Reloads the tuning fields for the current level, replacing the index-0 values set by the
        // constructor.
        int level = this.level;
        this.particleScaleB = EffectParams.weightB[level];
        this.particleScaleA = EffectParams.weightA[level];
        this.spinSpeedA = EffectParams.zeroOffset[level];
        this.emitterDepth = EffectParams.weightC[level];
        this.windBase = EffectParams.impulseA[level];
        this.windDrift = -EffectParams.impulseB[level];
        this.gravityY = EffectParams.densityA[level];
        // The level's densityA entry becomes the world's vertical gravity, with no horizontal
        // part.
        this.physicsWorld.world.setGravity(new Vec2(0.0f, this.gravityY));
        this.particleLifetime = EffectParams.durationA[this.level];
        this.physicsWorld3 = this.engine.renderManager;
        // The loop is paused and the frame rate set to 90; neither call resumes the loop.
        this.engine.pauseLoop();
        this.engine.setFps(90);
        // The sprite batch is attached after the three emitters.
        this.snowLayer = new SpriteBatch();
        scene.attach(this.snowLayer);
        // Depends on rootScene, which only createScene assigns.
        SpritePoolManager spritePoolManager = new SpritePoolManager(this.rootScene, this.snowLayer);
        this.snowEmitter = spritePoolManager;
        spritePoolManager.scaleFactor = this.emitterDepth;
        long lifetime = this.particleLifetime;
        // Both pools share one lifetime taken from the level's durationA entry.
        spritePoolManager.shapePool.lifetime = lifetime;
        spritePoolManager.bodyPool.lifetime = lifetime;
        int height = this.boundHeight;
        this.windowWidth = height;
        // The shape pool starts disabled, with its height band running from 50px above the top to
        // the bottom edge; a height of 2000 gives -50 to 2000.
        spritePoolManager.shapePool.enabled = false;
        spritePoolManager.shapePool.minHeight = -50.0f;
        spritePoolManager.shapePool.maxHeight = height + 0.0f;
        spritePoolManager.shapePool.data = height;
        // Spread is fixed at 14dp whatever the level.
        this.snowSpread = AppUtils.dpToPx(context, 14.0f);
    }

    @Override
    public final void plot(int width, int height) {
        // The base class is resized first. The emitters and batch stay null until onSceneCreated
        // assigns them, which is why each one is checked before use.
        super.plot(width, height);
        if (this.frontSnowParticles != null) {
            // Each emitter gets the new size and then rebuild, in that order.
            this.frontSnowParticles.setSize(width, height);
            this.frontSnowParticles.rebuild();
        }
        if (this.midSnowParticles != null) {
            this.midSnowParticles.setSize(width, height);
            this.midSnowParticles.rebuild();
        }
        if (this.backSnowParticles != null) {
            this.backSnowParticles.setSize(width, height);
            this.backSnowParticles.rebuild();
        }
        if (this.snowLayer != null) {
            this.snowLayer.resetScene(width, height);
        }
    }

    @Override
    public final PhysicsWorld createScene() {
        LogUtils.logInfo("SnowEx", "===onCreateScene===");
        // Stored so that onSceneCreated can hand it to SpritePoolManager.
        this.rootScene = super.createScene();
        this.physicsWorld3 = this.engine.renderManager;
        return this.rootScene;
    }

    @Override
    public final void onDestroy() {
        // Lets the base class clean up first, then releases what this scene created.
        super.onDestroy();
        // The disposed check keeps a second onDestroy from disposing or releasing an emitter
        // twice.
        if (this.frontSnowParticles != null && !this.frontSnowParticles.disposed) {
            this.frontSnowParticles.dispose();
            this.frontSnowParticles.release();
        }
        if (this.midSnowParticles != null && !this.midSnowParticles.disposed) {
            this.midSnowParticles.dispose();
            this.midSnowParticles.release();
        }
        if (this.backSnowParticles != null && !this.backSnowParticles.disposed) {
            this.backSnowParticles.dispose();
            this.backSnowParticles.release();
        }
        // Checking cleared skips a batch that has already been emptied.
        if (this.snowLayer != null && !this.snowLayer.cleared) {
            this.snowLayer.clear();
        }
        // Empties both the active and idle lists of each pool, so nothing pooled survives the
        // scene.
        if (this.snowEmitter != null) {
            this.snowEmitter.shapePool.activeSprites.clear();
            this.snowEmitter.shapePool.idleSprites.clear();
            this.snowEmitter.bodyPool.activeSprites.clear();
            this.snowEmitter.bodyPool.idleSprites.clear();
        }
        // The ground body is destroyed before the world is ended and disposed; physicsWorld is
        // then set to null so later calls skip it.
        if (this.groundBody != null && this.physicsWorld != null) {
            this.physicsWorld.world.destroyBody(this.groundBody);
            this.groundBody = null;
            this.physicsWorld.onEnd();
            this.physicsWorld.world.dispose();
            this.physicsWorld = null;
        }
    }

    /**
     * Sets alpha for the flake batch, as RainScene does for its batch. It does nothing before the
     * scene is sized, and any exception is logged rather than thrown to the caller.
     */
    public final void setAlpha(float alpha) {
        try {
            SpriteBatch sb = this.snowLayer;
            if (sb != null) {
                // This is the engine.sprite SpriteBatch inside the batch; it is named in full
                // because the imported render.batch SpriteBatch shares the name.
                engine.sprite.SpriteBatch scene = sb.scene;
                if (scene != null) {
                    scene.alpha = alpha;
                }
            }
        } catch (Exception e) {
            StringHelper.logException(e, new StringBuilder("setAlpha exception:"), "SnowEx");
        }
    }

    /**
     * One value drives all layers. A windScale of 0.5 becomes every live emitter's windScale and
     * the physics world's timeScale.
     */
    public final void setWindStrength(float windScale) {
        // Emitters that are missing or already disposed are skipped, so this is harmless before
        // onSceneCreated and after onDestroy.
        if (this.frontSnowParticles != null && !this.frontSnowParticles.disposed) {
            this.frontSnowParticles.windScale = windScale;
        }
        if (this.midSnowParticles != null && !this.midSnowParticles.disposed) {
            this.midSnowParticles.windScale = windScale;
        }
        if (this.backSnowParticles != null && !this.backSnowParticles.disposed) {
            this.backSnowParticles.windScale = windScale;
        }
        // Null after onDestroy has torn the world down, and then left alone.
        if (this.physicsWorld != null) {
            this.physicsWorld.timeScale = windScale;
        }
    }
}
