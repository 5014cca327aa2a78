/*
 * Two-value horizontal choice, narrower than the four-way Direction enum.
 */
package com.galririx.starsnake

enum class ArrowDirection {
    LEFT, RIGHT
}
