package com.selmetra.bstash.collectible;

import com.selmetra.bstash.container.ContainerKind;

public enum ContainerType {
    /**
     * Each ContainerType maps to exactly one ContainerKind.
     */
    A(ContainerKind.A), B(ContainerKind.B);

    private ContainerKind collectibleType;

    ContainerType(ContainerKind collectibleType) {
        this.collectibleType = collectibleType;
    }

    public ContainerKind getCollectibleType() {
        return collectibleType;
    }

    /**
     * Linear search that returns the first match. It never returns null and throws for a kind with
     * no ContainerType.
     */
    public static ContainerType forCollectibleType(ContainerKind collectibleType) {
        for(ContainerType type : values()) {
            if(type.getCollectibleType() == collectibleType) {
                return type;
            }
        }
        throw new RuntimeException(String.format("Container type '%s' has no matching collectible type.", collectibleType));
    }
}
