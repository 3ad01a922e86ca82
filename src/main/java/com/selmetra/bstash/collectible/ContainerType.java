/*
 * Maps each collectible type to the container kind it belongs in, and back.
 */
package com.selmetra.bstash.collectible;

import com.selmetra.bstash.container.ContainerKind;

public enum ContainerType {
    A(ContainerKind.A), B(ContainerKind.B);

    private ContainerKind containerKind;

    ContainerType(ContainerKind containerKind) {
        this.containerKind = containerKind;
    }

    public ContainerKind getContainerKind() {
        return containerKind;
    }

    /**
     * Linear scan of values(); a kind with no constant here throws a RuntimeException naming the
     * kind instead of returning null.
     */
    public static ContainerType forContainerKind(ContainerKind containerKind) {
        for(ContainerType type : values()) {
            if(type.getContainerKind() == containerKind) {
                return type;
            }
        }
        throw new RuntimeException(String.format("Container type '%s' has no matching collectible type.", containerKind));
    }
}
