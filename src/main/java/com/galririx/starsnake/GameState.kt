/*
 * Two game phases: play in progress, or game ended.
 */
package com.galririx.starsnake

enum class GameState {
    PLAYING, GAME_OVER
}
