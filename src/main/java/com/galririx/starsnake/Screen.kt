package com.galririx.starsnake

// Declaración del enum que define todas las posibles pantallas
enum class Screen {
    /**
     * Each value names one screen the app can show.
     */
    START, GAME, MAIN_OPTIONS, PAUSE_OPTIONS, INFO, PATREON, MUSIC_OPTIONS, HOW_TO,
    SCORE, NAME_INPUT
}
