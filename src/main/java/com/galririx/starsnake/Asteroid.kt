/*
 * Asteroid value: its Position plus an integer type, compared by value.
 */
package com.galririx.starsnake

data class Asteroid(
    val position: Position,
    val type: Int
)
