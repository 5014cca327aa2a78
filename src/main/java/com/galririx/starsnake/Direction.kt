/*
 * Four movement directions: two vertical and two horizontal.
 */
package com.galririx.starsnake

enum class Direction {
    UP, DOWN, LEFT, RIGHT
}
