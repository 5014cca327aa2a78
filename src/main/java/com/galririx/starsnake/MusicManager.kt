/*
 * Owns one looping background player and a list of one-shot effect players, and saves the music
 * switch under the "music_enabled" key. setMusicEnabled updates the flow, saves the flag, then
 * starts or stops the track. startMusic checks the flag itself, so callers can call it without
 * checking first. release frees both kinds of player.
 */
package com.galririx.starsnake

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Gestor de la música de fondo y de los efectos de sonido. La preferencia de música se guarda
 * en SharedPreferences. MediaPlayer.create puede devolver null; entonces no suena nada.
 */
class MusicManager(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("starsnake_music", Context.MODE_PRIVATE)

    // Música activada por defecto
    private val _isMusicEnabled = MutableStateFlow(prefs.getBoolean("music_enabled", true))
    val isMusicEnabled: StateFlow<Boolean> = _isMusicEnabled.asStateFlow()

    private var musicPlayer: MediaPlayer? = null
    private val soundPlayers = mutableListOf<MediaPlayer>()

    /**
     * Guarda la preferencia y arranca o detiene la música de fondo
     */
    fun setMusicEnabled(enabled: Boolean) {
        // The flow changes before the preference is written, so collectors such as
        // MusicOptionsScreen redraw at once. apply saves the preference in the background.
        _isMusicEnabled.value = enabled
        prefs.edit().putBoolean("music_enabled", enabled).apply()
        if (enabled) startMusic() else stopMusic()
    }

    /**
     * Reproduce la música de fondo en bucle si está activada y no suena ya
     */
    fun startMusic() {
        // Returns early when music is off or a track already exists, so repeated calls never start
        // a second copy.
        if (!_isMusicEnabled.value || musicPlayer != null) return
        // If create returns null, musicPlayer stays null, and a later call tries again.
        musicPlayer = MediaPlayer.create(context, R.raw.galacticbyte)?.apply {
            isLooping = true
            start()
        }
    }

    /**
     * Does nothing when no track exists. Clearing the field lets startMusic build a fresh player
     * next time.
     */
    fun stopMusic() {
        musicPlayer?.stop()
        musicPlayer?.release()
        musicPlayer = null
    }

    /**
     * Reproduce un efecto una vez y libera su reproductor al terminar
     */
    fun playSound(resId: Int) {
        val player = MediaPlayer.create(context, resId) ?: return
        // The player is listed so that release can free effects that are still playing. The
        // completion listener removes and frees each player when it finishes.
        soundPlayers.add(player)
        player.setOnCompletionListener {
            soundPlayers.remove(it)
            it.release()
        }
        player.start()
    }

    /**
     * Libera todos los reproductores
     */
    fun release() {
        stopMusic()
        soundPlayers.forEach { it.release() }
        soundPlayers.clear()
    }
}
