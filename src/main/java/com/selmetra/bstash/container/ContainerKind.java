/*
 * The two container kinds; each Container loads its texture by kind.
 */
package com.selmetra.bstash.container;

public enum ContainerKind {
    A,
    B
}
