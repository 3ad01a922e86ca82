package com.selmetra.bstash.container;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.selmetra.bstash.assets.ContainerTextureLoader;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.screens.SkinType;
import com.selmetra.bstash.world.StaticWallBody;
import com.selmetra.engine.actors.TexturedActor;
import com.selmetra.common.geometry.Placement;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Holds a kind, a count, a mistake counter and a queue of pending collectibles. While a body is
 * present, position writes move it and position reads come from it.
 */
public class Container extends TexturedActor {

    private ContainerTextureLoader textureLoader;
    private Body body;
    private ContainerKind kind;

    private Image label;
    private SkinType skin;

    private int count;
    private int mistakeCount;
    private Queue<Collectible> pending;

    public Container(Vector2 position, Placement size, ContainerTextureLoader textureLoader, ContainerKind kind, SkinType skin) {
        super(position, size, textureLoader.getContainerTexture(kind));
        this.textureLoader = textureLoader;
        this.kind = kind;
        this.skin = skin;

        count = 0;
        mistakeCount = 0;
        pending = new LinkedList<Collectible>();

        initView();
    }

    private void initView() {
        label = new Image(textureLoader.getCoreAssets().getSkin(), skin.getPath());
        label.setColor(1f, 1f, 1f, 0.3f);
        // The label is sized to 0.3 of this container's getWidth(). The label is then centered: each
        // offset is half the difference. For example, a getWidth() of 100 and a label getWidth() of 30 give 35.
        Placement placement = Placement.scaleToWidth(getWidth() * 0.3f, label.getWidth(), label.getHeight());
        label.setSize(placement.width, placement.height);
        label.setPosition(
                (getWidth() - label.getWidth()) * 0.5f,
                (getHeight() - label.getHeight()) * 0.5f);
        addActor(label);
    }

    public void createWalls(World world) {

        // Each wall piece sits 0.5 inside its edge, offset by the container's position.
        Placement horizontalHalf = new Placement(getWidth() / 2, 0.5f);
        Placement verticalHalf = new Placement(0.5f, getHeight() / 2);

        // Top, bottom, left and right edges
        new StaticWallBody(horizontalHalf, new Vector2(getX() + getWidth() / 2, getY() + getHeight() - 0.5f), world, 0, 1);
        new StaticWallBody(horizontalHalf, new Vector2(getX() + getWidth() / 2, getY() + 0.5f), world, 0, 1);
        new StaticWallBody(verticalHalf, new Vector2(getX() + 0.5f, getY() + getHeight() / 2), world, 0, 1);
        new StaticWallBody(verticalHalf, new Vector2(getX() + getWidth() - 0.5f, getY() + getHeight() / 2), world, 0, 1);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void incrementCount() {
        ++count;
    }

    public void setMistakeCount(int mistakeCount) {
        this.mistakeCount = mistakeCount;
    }

    public void incrementMistakeCount() {
        ++mistakeCount;
    }

    public int getCount() {
        return count;
    }

    /**
     * True while mistakeCount is above zero. Nothing here decrements it; only setMistakeCount can lower
     * it.
     */
    public boolean hasMistake() {
        return mistakeCount > 0;
    }

    public ContainerKind getKind() {
        return kind;
    }

    public void enqueue(Collectible collectible) {
        pending.add(collectible);
        // At most 40 queued collectibles; the oldest one is dropped
        if (pending.size() > 40) {
            dropOldest();
        }
    }

    /**
     * The queue must not be empty. poll would return null, and destroy would then throw.
     */
    public void dropOldest() {
        Collectible collectible = pending.poll();
        collectible.destroy();
    }

    /**
     * Exchanges the queue objects themselves, so afterwards each container owns the other's former
     * queue.
     */
    public void swapWith(Container container) {
        Queue<Collectible> temp = pending;
        pending = container.pending;
        container.pending = temp;
    }

    /**
     * Keeps the body in step with the actor. The body gets x plus half getWidth() and y plus half getHeight(),
     * and body.getAngle() is passed back unchanged.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (body != null) {
            body.setTransform(getWidth() / 2 + x, getHeight() / 2 + y, body.getAngle());
        }
    }

    @Override
    public void setPosition(float x, float y, int align) {
        super.setPosition(x, y, align);
        if (body != null) {
            body.setTransform(getWidth() / 2 + super.getX(), getHeight() / 2 + super.getY(), body.getAngle());
        }
    }

    /**
     * Undoes the half-getWidth() offset used when setting, so a position that is set and then read comes
     * back the same.
     */
    @Override
    public float getX() {
        return body == null ? super.getX() : body.getPosition().x - getWidth() / 2;
    }

    @Override
    public float getY() {
        return body == null ? super.getY() : body.getPosition().y - getHeight() / 2;
    }
}
