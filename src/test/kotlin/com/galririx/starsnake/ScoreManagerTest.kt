/*
 * Checks ScoreManager's top-ten table directly against the application context. fillTen stores ten
 * players with 10 to 100 points, and the tests add entries around that lowest score of 10.
 */
package com.galririx.starsnake

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The top-10 rules that the game-over and score-table jobs rest on. */
@RunWith(AndroidJUnit4::class)
class ScoreManagerTest {
    private val manager = ScoreManager(ApplicationProvider.getApplicationContext())

    /**
     * P1 gets 10 points and P10 gets 100.
     */
    private fun fillTen() = (1..10).forEach { manager.addScore("P$it", it * 10) }

    @Test
    fun keepsTheBestTenAndDropsANewTieWithTheTenth() {
        fillTen()
        manager.addScore("Low", 5)
        // Tie equals the lowest score, 10, and is dropped, while Top at 200 pushes out P1, leaving
        // P2 with 20 last.
        manager.addScore("Tie", 10)
        manager.addScore("Top", 200)
        val scores = manager.scores.value
        assertEquals(10, scores.size)
        assertEquals(ScoreEntry("Top", 200), scores.first())
        assertEquals(ScoreEntry("P2", 20), scores.last())
        assertFalse(scores.any { it.name == "Low" || it.name == "Tie" })
    }

    @Test
    fun aFullTableTakesOnlyScoresAboveItsLowest() {
        // An empty table accepts even zero; once full, a score must beat the lowest, 10, to count.
        assertTrue(manager.isHighScore(0))
        fillTen()
        assertFalse(manager.isHighScore(10))
        assertTrue(manager.isHighScore(11))
    }
}
