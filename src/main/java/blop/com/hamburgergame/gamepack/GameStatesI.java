/*
 * Listener contract; GameSurface calls finishGame on it when the hero dies, and compares against
 * these state names.
 */
package blop.com.hamburgergame.gamepack;

public interface GameStatesI {
    String STATE_STARTED = "started";
    String STATE_FINISHED="finished";

    void startGame();
    void finishGame();
    void showScoreBoard();
}
