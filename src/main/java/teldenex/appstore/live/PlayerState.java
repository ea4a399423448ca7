/*
 * Three playback stages, moving from idle through preparing to prepared.
 */
package teldenex.appstore.live;

enum PlayerState {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED
}
