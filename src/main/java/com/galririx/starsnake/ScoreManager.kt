package com.galririx.starsnake

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Gestor de puntuaciones que implementa un sistema de persistencia con SharedPreferences
 * y almacena las 10 mejores puntuaciones junto con los nombres de los jugadores.
 */
class ScoreManager(private val context: Context) {

    // Configuración para el almacenamiento persistente
    private val prefs: SharedPreferences = context.getSharedPreferences("starsnake_scores", Context.MODE_PRIVATE)
    private val maxScores = 10

    // Estado para las puntuaciones que se pueden observar
    private val _scores = MutableStateFlow<List<ScoreEntry>>(emptyList())
    val scores: StateFlow<List<ScoreEntry>> = _scores.asStateFlow()

    private val _currentScore = MutableStateFlow(0)
    val currentScore: StateFlow<Int> = _currentScore.asStateFlow()

    init {
        // Cargar las puntuaciones al iniciar
        loadScores()
    }

    /**
     * Carga las puntuaciones guardadas desde SharedPreferences
     */
    private fun loadScores() {
        val loadedScores = mutableListOf<ScoreEntry>()

        // Intentar cargar las 10 puntuaciones guardadas
        for (i in 1..maxScores) {
            val name = prefs.getString("score_name_$i", null)
            // A stored score of -1 counts as an empty slot, so an entry actually saved with -1 is
            // dropped on load.
            val score = prefs.getInt("score_value_$i", -1)

            // A slot loads only when both keys are present; a name without a score, or the
            // reverse, is skipped.
            if (name != null && score != -1) {
                loadedScores.add(ScoreEntry(name, score))
            }
        }

        // Ordenar por puntuación de mayor a menor
        _scores.value = loadedScores.sortedByDescending { it.score }
    }

    /**
     * Guarda las puntuaciones actuales en SharedPreferences
     */
    private fun saveScores() {
        val editor = prefs.edit()

        // Borrar las entradas anteriores
        for (i in 1..maxScores) {
            // Every slot is removed first, so a shorter list leaves no stale entries at higher
            // indices. The editor applies removals before puts, so rewriting the same keys works.
            editor.remove("score_name_$i")
            editor.remove("score_value_$i")
        }

        // Guardar las nuevas
        _scores.value.sortedByDescending { it.score }.take(maxScores).forEachIndexed { index, entry ->
            editor.putString("score_name_${index + 1}", entry.name)
            editor.putInt("score_value_${index + 1}", entry.score)
        }

        // apply() writes to disk in the background; the in-memory list is already updated.
        editor.apply()
    }

    /**
     * Añade una nueva puntuación con el nombre del jugador
     */
    fun addScore(name: String, score: Int) {
        val currentList = _scores.value.toMutableList()

        // Añadir la nueva puntuación
        currentList.add(ScoreEntry(name, score))

        // Ordenar y mantener solo las 10 mejores
        val updatedList = currentList.sortedByDescending { it.score }.take(maxScores)

        // The sort is stable, so a new score equal to the tenth one sorts after it and is dropped.
        _scores.value = updatedList
        saveScores()
    }

    /**
     * Actualiza la puntuación actual (no necesariamente la guarda)
     */
    fun updateCurrentScore(score: Int) {
        // This value is never persisted; only addScore writes to storage.
        _currentScore.value = score
    }

    /**
     * Reinicia la puntuación actual
     */
    fun resetCurrentScore() {
        _currentScore.value = 0
    }

    /**
     * Verifica si una puntuación es lo suficientemente alta para estar en el top 10
     */
    fun isHighScore(score: Int): Boolean {
        val currentList = _scores.value
        // With fewer than 10 entries any score qualifies; with a full list it must be strictly
        // above the lowest, matching how addScore drops ties.
        return currentList.size < maxScores || score > (currentList.minOfOrNull { it.score } ?: 0)
    }

    /**
     * Obtiene la puntuación más alta alcanzada
     */
    fun getBestScore(): Int {
        // An empty list gives 0.
        return _scores.value.maxOfOrNull { it.score } ?: 0
    }

    /**
     * Limpia todas las puntuaciones guardadas
     */
    fun clearScores() {
        _scores.value = emptyList()

        val editor = prefs.edit()
        // This removes every key in "starsnake_scores", not only the score slots.
        editor.clear()
        editor.apply()
    }
}
