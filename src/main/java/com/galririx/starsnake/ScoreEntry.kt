/*
 * Pairs a player name with an integer score, compared by value equality.
 */
package com.galririx.starsnake

data class ScoreEntry(val name: String, val score: Int)
