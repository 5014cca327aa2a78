package com.galririx.starsnake

/**
 * A cell of the 15 by 15 board. Equality and hashing use both coordinates.
 */
data class Position(val x: Int, val y: Int)
