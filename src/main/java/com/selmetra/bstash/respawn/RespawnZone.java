package com.selmetra.bstash.respawn;

import com.badlogic.gdx.math.Vector2;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.random.FloatRange;

/**
 * Each zone places an actor just outside one edge of the area min, with max as the actor size, and
 * gives an offset pointing back inward.
 */
public enum RespawnZone {

    TOP {
        @Override
        public Bounds offset(float val) {
            return new Bounds(0, -val);
        }

        @Override
        public Vector2 spawnPosition(Placement min, Placement max) {
            float x = getRange(min, max).nextValue();
            // min.height puts the actor on the top edge. Its offset moves downward.
            return new Vector2(x, min.height);
        }

        // created once, from the sizes of the first call
        public FloatRange getRange(Placement min, Placement max) {
            if (range == null) {
                // The range is 0 to the area width minus the actor width, e.g. 100 and 6 gives
                // 0..94.
                range = new FloatRange(0f, min.width - max.width);
            }
            return range;
        }
    },
    BOTTOM {
        @Override
        public Bounds offset(float val) {
            return new Bounds(0, val);
        }

        @Override
        public Vector2 spawnPosition(Placement min, Placement max) {
            float x = getRange(min, max).nextValue();
            // A y of -max.height puts the actor fully below the bottom edge.
            return new Vector2(x, -max.height);
        }

        public FloatRange getRange(Placement min, Placement max) {
            if (range == null) {
                range = new FloatRange(0f, min.width - max.width);
            }
            return range;
        }
    },
    LEFT {
        @Override
        public Bounds offset(float val) {
            return new Bounds(val, 0);
        }

        @Override
        public Vector2 spawnPosition(Placement min, Placement max) {
            float y = getRange(min, max).nextValue();
            // An x of -max.width puts the actor fully left of the area.
            return new Vector2(-max.width, y);
        }

        public FloatRange getRange(Placement min, Placement max) {
            if (range == null) {
                // Side zones use only the upper part of the height, e.g. 56 and 6 gives 28..50.
                range = new FloatRange(min.height / 2.0f, min.height - max.height);
            }
            return range;
        }
    },
    RIGHT {
        @Override
        public Bounds offset(float val) {
            return new Bounds(-val, 0);
        }

        @Override
        public Vector2 spawnPosition(Placement min, Placement max) {
            float y = getRange(min, max).nextValue();
            return new Vector2(min.width, y);
        }

        public FloatRange getRange(Placement min, Placement max) {
            if (range == null) {
                range = new FloatRange(min.height / 2.0f, min.height - max.height);
            }
            return range;
        }
    };

    /**
     * Enum constants are single instances, so each cached range is shared by every spawner that
     * uses that zone.
     */
    protected FloatRange range;

    public abstract Vector2 spawnPosition(Placement min, Placement max);
    public abstract Bounds offset(float val);
}
