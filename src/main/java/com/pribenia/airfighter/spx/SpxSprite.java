/*
 * A scene2d Actor that plays one SpriteX animation: each constructor loads the .sprite data and
 * its images, then sets unit scale, unlimited plays and a 50 ms base delay. actionIndex picks an
 * action and sequenceIndex a position in that action's frame sequence, and together they select
 * the frame that is drawn, collided and queried. After Play, calls to Update move that position on
 * a timer. draw forwards to Draw, which hands the images to spx.DrawFrame. Each state change can
 * notify one listener, but only when its bit is set in eventMask.
 */
package com.pribenia.airfighter.spx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pribenia.airfighter.GameData;

public class SpxSprite extends Actor implements Cloneable {


    /**
     * Object.clone makes a shallow copy, so the clone shares spx, images, listener and the cached
     * graphics context with the original. The class implements Cloneable, so the catch branch is
     * not reached in practice; if it were, null would be returned.
     */
    @Override
    public Object clone(){
        SpxSprite spr = null;
        try{
            spr = (SpxSprite)super.clone();
        }catch(CloneNotSupportedException e){
            System.out.println(e.toString());
        }

        return spr;
    }

    /**
     * Receives the events gated by eventMask, and may be null, since every event site checks for
     * null first.
     */
    public SpxSpriteListener listener;

    /*
     * 绘制引擎
     */
    private AndroidGdxGraphics context;

    /*
     * 事件掩码,监听事件在掩码中为true时才会被掩码
     */
    public int eventMask;

    /*
     * 贴图
     */
    public TextureRegion txtregion;
    public TextureAtlas atlas;

    public Texture txt;


    /*
     * 帧图片
     * 由于保存在SpriteX 中的帧拼贴集合为只读数据, 因此图片数据均在精灵类中存放.
     */
    public Sprite images[];

    /*
     * 精灵控制类
     */
    public SpriteX spx;

    /*
     * 精灵是否可见
     */
    public boolean visible;

    /*
     * 动作与帧序,动作索引与帧序列索引
     */
    public int actionIndex, sequenceIndex;

    /*
     * 帧刷新延时
     */
    public int delay;

    /*
     * 精灵变换[变换码表]
     */
    public int transform;

    /*
     * 精灵旋转动画(/0~360)
     */
    public int angle;

    /*
     * 精灵缩放(/10000)
     */
    public int scaleX, scaleY;

    /*
     * 序列播放开始的序列帧, 便于未开启循环播放时作为停止序列帧
     */
    public int startSequenceIndex;

    /**
     * Bit flags read by Update: 0x1 steps forward, 0x2 steps back, 0x8 returns to the start frame
     * on stop, 0x4 jumps to the last frame on stop (0x8 wins if both are set), and 0x10 hides the
     * sprite on stop.
     */
    public int playParam;        //序列播放参数

    /**
     * A negative value means unlimited, because Update only counts down values above 0 and only
     * stops at exactly 0.
     */
    public int playCount;        //精灵剩余播放次数


    public boolean playing;        //精灵是否正在播放

    public boolean isPause;        //精灵是否暂停播放

    public boolean isNotShake;       //该精灵是否不抖动

    /**
     * Each time a frame advances it is set to the current time, not to the due time, so lateness
     * is dropped rather than caught up.
     */
    public int lastUpdateTime;    //精灵最近刷新时间

    public int pauseTimeOffset;    //暂停时间误差

    public SpxSprite(String spxPath, Texture texture, int x, int y, int w,
                     int h, String spriteName) {
        super();
        this.txt = texture;

        // The data file path is spxPath, then spriteName, then ".sprite"; the other two
        // constructors follow the same steps with an atlas or a texture region as the image
        // source.
        SpriteX spriteX = SpriteX.LoadSpriteX(spxPath + spriteName + ".sprite");
        SPX3.LoadSpriteXImage(spriteX, texture, x, y, w, h, spriteName);
        // 10000 means a scale of 1.0, given the /10000 unit of scaleX and scaleY.
        scaleY = 10000;
        scaleX = 10000;
        // The call takes effect here because playing is still false.
        SetPlayCount(-1);

        visible = true;
        spx = spriteX;
        SetDelay(50);

    }

    public SpxSprite(String spxPath, TextureAtlas atlas, String spriteName){
        super();
        this.atlas = atlas;

        SpriteX spriteX = SpriteX.LoadSpriteX(spxPath + spriteName + ".sprite");
        SPX3.LoadSpriteXImage(spriteX, atlas, spriteName);
        scaleY = 10000;
        scaleX = 10000;
        SetPlayCount(-1);

        visible = true;
        spx = spriteX;
        SetDelay(50);
    }

    public SpxSprite(String spxPath, TextureRegion textureRegion, int x, int y, int w, int h, String spriteName) {
        super();

        this.txtregion = textureRegion;

        SpriteX spriteX = SpriteX.LoadSpriteX(spxPath + spriteName + ".sprite");
        SPX3.LoadSpriteXImage(spriteX, txtregion, x, y, w, h, spriteName);
        scaleY = 10000;
        scaleX = 10000;
        SetPlayCount(-1);

        visible = true;
        spx = spriteX;
        SetDelay(50);

    }

    //根据ID设置图片 - - 返回旧图片
    public Sprite SetImageFromID(int imageID, Sprite image) {
        int index = spx.GetImageIndex(imageID);
        if (index == -1)
            return null;
        return SetImageFromIndex(index, image);
    }

    //根据索引设置图片 - - 返回旧图片
    public Sprite SetImageFromIndex(int imageIndex, Sprite image) {
        // The override array is created lazily on the first set and sized to the image ID table,
        // so a null slot falls back to the images held by spx when drawing.
        if (imageIndex < 0 || imageIndex >= spx.imageIDTable.length)
            return null;
        if (images == null)
            images = new Sprite[spx.imageIDTable.length];
        Sprite oldImage = images[imageIndex];
        images[imageIndex] = image;
        return oldImage;
    }

    //根据ID获取图像--返回空表示无图像
    public Sprite GetImageFromID(int imageID) {
        int index = spx.GetImageIndex(imageID);
        if (index == -1)
            return null;
        return images[index];
    }

    //根据索引获取图像
    public Sprite GetImageFromIndex(int imageIndex) {
        if (imageIndex < 0 || imageIndex >= images.length)
            return null;
        return images[imageIndex];
    }

    public SpriteX GetSpriteX() {
        return spx;
    }

    public void SetListener(SpxSpriteListener listener) {
        SetListener(listener, -1);
    }

    /**
     * Event bits: 0x1 play, 0x2 pause toggle, 0x4 stop, 0x8 previous frame, 0x10 next frame, 0x20
     * move, 0x40 visibility set, 0x80 before drawing, 0x100 after drawing; the default mask of -1
     * enables them all.
     */
    public void SetListener(SpxSpriteListener listener, int eventMask) {
        this.listener = listener;
        this.eventMask = eventMask;
    }

    public int GetFlagBits() {
        return spx.frames[GetSequenceFrameIndex()].flagBits;
    }

    /**
     * True from the last sequence position onward, e.g. with 5 sequence entries, for index 4.
     */
    public boolean isLastFrame(){
        if(sequenceIndex>=GetSequenceCount()-1)
            return true;
        else
            return false;
    }

    //根据ID设置动作
    public void SetActionFromID(int actionID) {
        // Unlike SetActionFromIndex, this keeps the current sequenceIndex while the new action
        // has that many frames; else it starts at 0.
        int index = GetActionIndex(actionID);
        if (index != -1) {
            actionIndex = index;
            if (sequenceIndex >= GetSequenceCount())
                sequenceIndex = 0;
        }
    }

    //根据索引设置动作
    public void SetActionFromIndex(int actionIndex) {
        // Indices out of range are ignored, and selecting the action already active does not
        // rewind it.
        if (actionIndex >= 0 && actionIndex < spx.actionIDTable.length)
            if (this.actionIndex != actionIndex) {
                this.actionIndex = actionIndex;
                SetSequenceIndex(0);
            }
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public int GetActionCount() {
        return spx.actionIDTable.length;
    }

    public int GetActionID(int actionIndex) {
        if (actionIndex < 0 || actionIndex >= spx.actionIDTable.length)
            return -1;
        return spx.actionIDTable[actionIndex];
    }

    public int GetActionIndex(int actionID) {
        for (int i = 0; i < spx.actionIDTable.length; i++)
            if (spx.actionIDTable[i] == actionID)
                return i;
        return -1;
    }

    public int GetSequenceCount() {
        return spx.actions[actionIndex].frameSequences.length;
    }

    public int GetSequenceIndex() {
        return sequenceIndex;
    }

    public int GetSequenceFrameIndex() {
        return spx.actions[actionIndex].frameSequences[sequenceIndex];
    }

    public void SetSequenceIndex(int sequenceIndex) {
        if (sequenceIndex >= 0
                && sequenceIndex < spx.actions[actionIndex].frameSequences.length){
            this.sequenceIndex = sequenceIndex;
        }
    }

    public void NextFrame() {
        // The index wraps around, e.g. with 4 entries, index 3 becomes 0.
        sequenceIndex = (sequenceIndex + 1) % GetSequenceCount();
        if (listener != null && (eventMask & 0x10) != 0)
            listener.SpriteEvent(this, null, 0x10);    //后移帧
    }

    public void PrevFrame() {
        if (sequenceIndex == 0)
            sequenceIndex = GetSequenceCount() - 1;
        else
            sequenceIndex--;
        if (listener != null && (eventMask & 0x8) != 0)
            listener.SpriteEvent(this, null, 0x8);    //前移帧
    }

    public void SetDelay(int delay) {
        this.delay = delay;
    }

    public int GetDelay() {
        return delay;
    }

    /**
     * In mode 1 each sequence position adds its own delay to the base, e.g. a base of 50 plus a
     * frameDelays entry of 30 gives 80 ms; in any other mode only the base is used.
     */
    public int GetSequenceDelay() {
        SpxAction action = spx.actions[actionIndex];
        if (action.mode == 1)
            return this.delay + action.frameDelays[sequenceIndex];
        else
            return delay;
    }

    /*
     * 绘制
     */
    public void Draw(SpxGraphicsInterface context) {
        Draw(context, getX(), getY());
    }

    //在自定位置绘制
    public void Draw(SpxGraphicsInterface context, float x, float y) {
        // The pre-draw event fires even when the sprite is hidden, while the post-draw event fires
        // only after a visible draw.
        if (listener != null && (eventMask & 0x80) != 0)
            listener.SpriteEvent(this, context, 0x80);    //绘制开始前
        if (visible) {
            spx.DrawFrame(this, context, images, x, y, actionIndex,
                    sequenceIndex);
            if (listener != null && (eventMask & 0x100) != 0)
                listener.SpriteEvent(this, context, 0x100);    //绘制结束后
        }
    }

    public void SetVisible(boolean visible) {
        this.visible = visible;
        if (listener != null && (eventMask & 0x40) != 0)
            listener.SpriteEvent(this, null, 0x40);    //可见事件
    }

    public boolean IsVisible() {
        return visible;
    }

    public void SetPosition(float x, float y) {
        setX(x);
        setY(y);
        if (listener != null && (eventMask & 0x20) != 0)
            listener.SpriteEvent(this,
                    null, 0x20);    //移动
    }

    public void Move(int dx, int dy) {
        setX(getX() + dx);
        setY(getY() + dy);
        if (listener != null && (eventMask & 0x20) != 0)
            listener.SpriteEvent(this, null, 0x20);    //移动
    }

    public float GetX() {
        return getX();
    }

    public float GetY() {
        return getY();
    }

    public SpxRect GetFrameRect() {
        // A copy, so the shared frame data in spx stays unchanged.
        SpxRect rect = new SpxRect(spx.frames[GetSequenceFrameIndex()].rect);
        rect.Transform(transform);
        rect.Translate(getX(), getY());
        return rect;
    }

    public void SetAngle(int angle) {
        // Java's remainder keeps the sign, so 450 becomes 90, 360 becomes 0 and -90 stays -90.
        this.angle = angle % 360;
    }

    public int GetAngle() {
        return angle;
    }

    public void SetScale(int scaleX, int scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public int GetScaleX() {
        return scaleX;
    }

    public int GetScaleY() {
        return scaleY;
    }

    public void SetTransform(int transform) {
        this.transform = transform;
    }

    public int GetTransform() {
        return transform;
    }

    public void Rotate90D() {
        // Each rotate or mirror looks up the new transform code in a table row indexed by the
        // current code; column 1 is used here, and columns 0, 2 and 3 by the methods below.
        transform = SPX3.SPX_ROTATE_TABLE[transform][1];
    }

    public void Rotate90A() {
        transform = SPX3.SPX_ROTATE_TABLE[transform][0];
    }

    public void MirrorH() {
        transform = SPX3.SPX_ROTATE_TABLE[transform][2];
    }

    public void MirrorV() {
        transform = SPX3.SPX_ROTATE_TABLE[transform][3];
    }

    public void SetPlayCount(int playCount) {
        if (!playing)
            this.playCount = playCount;
    }

    public int GetPlayCount() {
        return playCount;
    }

    public void Play() {
        // 5 is 0x1 plus 0x4: play forward from position 0 and end on the last frame.
        Play(5, 0);
    }

    public boolean Play(int playParam, int startSequenceIndex) {
        // While paused this only resumes through Pause and returns true, ignoring both arguments.
        if (isPause) {
            Pause();
        } else {
            // Play is refused when no plays remain, the start position is outside the current
            // action, or playback is already running.
            if (playCount == 0)
                return false;
            if (startSequenceIndex < 0
                    || startSequenceIndex >= GetSequenceCount())
                return false;
            if (playing)
                return false;
            SetSequenceIndex(startSequenceIndex);
            this.startSequenceIndex = startSequenceIndex;
            this.playParam = playParam;
            // This starts the timer, so the first step comes one sequence delay after Play.
            lastUpdateTime = SPX3.GetTimeMillis();
            playing = true;
            if (listener != null && (eventMask & 0x1) != 0)
                listener.SpriteEvent(this, null, 0x1);    //播放
        }
        return true;
    }

    public void Pause() {
        if (playing) {
            int time = SPX3.GetTimeMillis();
            // Pausing saves the time elapsed since the last step; resuming backdates
            // lastUpdateTime by that amount so the delay in progress continues. E.g. last step at
            // 1000 and a pause at 1030 store 30, and a resume at 5000 sets 4970, so the next step
            // is due 20 ms later for a 50 ms delay.
            if (isPause)
                lastUpdateTime = time - pauseTimeOffset;
            else
                pauseTimeOffset = time - lastUpdateTime;
            isPause = !isPause;
            if (listener != null && (eventMask & 0x2) != 0)
                listener.SpriteEvent(this, null, 0x2);    //暂停
        }
    }

    public void Stop() {
        playing = false;
        isPause = false;
        // Leaves exactly one cycle available, so a later Play is not refused for playCount 0.
        playCount = 1;
        if (listener != null && (eventMask & 0x4) != 0)
            listener.SpriteEvent(this, null, 0x4);    //停止
    }

    public boolean IsPlay() {
        return playing;
    }

    public boolean IsPause() {
        return isPause;
    }

    public void Update() {
        Update(SPX3.GetTimeMillis());
    }

    public void Update(int time) {
        if (!playing || isPause)
            return;
        // At most one step is taken per call, however much time has passed.
        if (time - lastUpdateTime >= GetSequenceDelay()) {
            if ((playParam & 0x1) != 0)
                NextFrame();
            else if ((playParam & 0x2) != 0)
                PrevFrame();
            // A cycle is counted whenever the position comes back to the start. E.g. with 4
            // entries, start 0 and playCount 2, the positions run 1,2,3,0 (count 1), then 1,2,3,0
            // (count 0) and playback stops. If neither 0x1 nor 0x2 is set, the position never
            // moves, so each due tick counts a cycle.
            if (GetSequenceIndex() == startSequenceIndex) {
                if (playCount > 0)
                    playCount--;
                if (playCount == 0)
                    Stop();
            }
            lastUpdateTime = time;
        }
        // Because of the early return above, this only runs in the call where playback stopped, so
        // the end-of-play actions apply once.
        if (!IsPlay()) {
            if ((playParam & 0x8) != 0)
                SetSequenceIndex(startSequenceIndex);
            else if ((playParam & 0x4) != 0)
                SetSequenceIndex(GetSequenceCount() - 1);
            if ((playParam & 0x10) != 0)
                SetVisible(false);
        }
    }

    public int GetFrameCollideCount() {
        return spx.frames[GetSequenceFrameIndex()].collides.length;
    }

    public SpxRect GetFrameCollideFromIndex(int index) {
        if (index < 0 || index >= GetFrameCollideCount())
            return null;
        SpxRect rect = spx.frames[GetSequenceFrameIndex()].collides[index];
        rect = new SpxRect(rect);
        rect.Transform(transform);
        // Order matters: the collision box is flipped or rotated in sprite space, then scaled, and
        // only then placed at the actor position.
        rect.Scale(scaleX, scaleY);
        rect.Translate(getX(), getY());
        return rect;
    }

    public SpxRect GetActionCollide() {

        SpxAction action = spx.actions[actionIndex];
        SpxRect rect = new SpxRect(action.collide);

        rect.Transform(transform);
        rect.Scale(scaleX, scaleY);
        rect.Translate(getX(), getY());
        return rect;
    }

    public boolean CollideWithFrame(SpxSprite otherSprite) {
        if (otherSprite == null)
            return false;
        // Only the first collision box of each current frame is compared.
        SpxRect collide1 = GetFrameCollideFromIndex(0), collide2 = otherSprite.GetFrameCollideFromIndex(0);


        if (collide1 == null || collide2 == null) {
            System.out.println("精灵无碰撞数据");
            return false;
        }

        return collide1.IntersectTest(collide2);
    }

    public boolean CollideTest(SpxSprite otherSprite) {
        if (otherSprite == null)
            return false;
        SpxRect collide1 = GetActionCollide(), collide2 = otherSprite
                .GetActionCollide();
        return collide1.IntersectTest(collide2);
    }

    public boolean CollideTest(int x1, int y1, int x2, int y2) {
        SpxRect collide1 = GetActionCollide();
        return collide1.IntersectTest(x1, y1, x2, y2);

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The graphics wrapper is made once and bound to the batch of the first draw call, and
        // that binding is not updated for later batches.
        if (context == null) {
            context = new AndroidGdxGraphics();
            context.SetContext(batch);
        }

        // Unless isNotShake is set, the drawn y is offset by the shared GameData.shakeOffset,
        // while the actor position itself stays the same.
        if(isNotShake)
            Draw(context, getX(), getY());
        else
            Draw(context, getX(), getY() + GameData.shakeOffset);
    }
}
