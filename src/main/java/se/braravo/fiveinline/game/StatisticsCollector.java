/*
 * Holds the end-of-game bookkeeping as static methods, each of which reads both players from
 * GameState. The second step in each method acts only when exactly one player is human and the
 * game time is above MIN_GAME_TIME. autoResign makes the human resign. collectStatistics updates
 * both profiles' counters and records the human-vs-bot result. tryUnlockNextPlayer counts the
 * human's latest run of wins against one bot type and unlocks the next opponent when that run
 * reaches the profile's threshold.
 */
package se.braravo.fiveinline.game;

import android.content.Context;

import se.braravo.fiveinline.players.PlayerInfo;
import se.braravo.fiveinline.players.PlayerManager;
import se.braravo.fiveinline.players.PlayerProfile;

/**
 * Collects statistics after a game is finished.
 * 
 * 
 */
public class StatisticsCollector
{
    /**
     * Resigns the human player in a "human vs. bot" game that has been running.
     */
    public static void autoResign(final Context context, final GameState gameState, final PlayerManager profiles)
    {
        PlayerInfo info1 = gameState.getPlayerInfo(0);
        PlayerInfo info2 = gameState.getPlayerInfo(1);
        // Exactly one human marks a human-vs-bot game; games with zero or two humans skip the
        // whole body.
        int human_count = (info1.isHuman() ? 1 : 0) + (info2.isHuman() ? 1 : 0);
        if (human_count == 1)
        {
            final double MIN_GAME_TIME = 1.0;
            if (gameState.getGameTime() > MIN_GAME_TIME)
            {
                // getPlayerInfo takes indices 0 and 1, but resign takes player numbers 1 and 2, so
                // the human at index 0 resigns as player 1.
                if (info1.isHuman())
                {
                    gameState.resign(1);
                }
                else
                {
                    gameState.resign(2);
                }
                // The game-over check runs right after the resignation, in the same call, so the
                // resignation is followed by that check.
                gameState.checkGameOver();
            }
        }
    }

    public static void collectStatistics(final Context context, final GameState gameState, final PlayerManager profiles)
    {
        PlayerInfo info1 = gameState.getPlayerInfo(0);
        PlayerInfo info2 = gameState.getPlayerInfo(1);
        PlayerProfile profile1 = profiles.getProfile(info1);
        PlayerProfile profile2 = profiles.getProfile(info2);
        profile1.getProfileStats().increaseGamesPlayed();
        profile2.getProfileStats().increaseGamesPlayed();
        // Games played was already increased for both profiles; only a winner of 1 or 2 also
        // changes the won and lost counters.
        final int winner = gameState.getWinner();
        if (winner == 1)
        {
            profile1.getProfileStats().increaseGamesWon();
            profile2.getProfileStats().increaseGamesLost();
        }
        else if (winner == 2)
        {
            profile1.getProfileStats().increaseGamesLost();
            profile2.getProfileStats().increaseGamesWon();
        }

        // Update "human vs. bot" statistics
        int human_count = (info1.isHuman() ? 1 : 0) + (info2.isHuman() ? 1 : 0);
        if (human_count == 1)
        {
            final double MIN_GAME_TIME = 1.0;
            if (gameState.getGameTime() > MIN_GAME_TIME)
            {
                GameStatistics stats = GameStatistics.load(context);
                if (info1.isHuman())
                {
                    // Results are keyed by the bot's difficulty level; only a win also stores the
                    // game time and the bot's type.
                    if (winner == 1)
                    {
                        stats.addWin(info2.getDifficultyLevel(), gameState.getGameTime(), info2.getType());
                    }
                    else if (winner == 2)
                    {
                        stats.addLoss(info2.getDifficultyLevel());
                    }
                    else
                    {
                        // Any winner value other than 1 or 2 is recorded here as a draw.
                        stats.addDraw(info2.getDifficultyLevel());
                    }
                }
                else
                {
                    if (winner == 2)
                    {
                        stats.addWin(info1.getDifficultyLevel(), gameState.getGameTime(), info1.getType());
                    }
                    else if (winner == 1)
                    {
                        stats.addLoss(info1.getDifficultyLevel());
                    }
                    else
                    {
                        stats.addDraw(info1.getDifficultyLevel());
                    }
                }
                // Both saves happen only on this human-vs-bot path, after the win, loss or draw
                // has been added.
                stats.save(context);
                profiles.saveProfileStats();
            }
        }
    }

    public static int tryUnlockNextPlayer(final Context context, final GameState gameState, final PlayerManager profiles)
    {
        int remaining = -1;
        PlayerInfo info1 = gameState.getPlayerInfo(0);
        PlayerInfo info2 = gameState.getPlayerInfo(1);

        // Update "unlock next" statistics
        int human_count = (info1.isHuman() ? 1 : 0) + (info2.isHuman() ? 1 : 0);
        if (human_count == 1)
        {
            final double MIN_GAME_TIME = 1.0;
            if (gameState.getGameTime() > MIN_GAME_TIME)
            {
                // The bot is taken to be info1 by default and is swapped to info2 when info1 is
                // the human.
                int player_type = info1.getDifficultyLevel();
                int computer_player_type = info1.getType();
                if (info1.isHuman())
                {
                    player_type = info2.getDifficultyLevel();
                    computer_player_type = info2.getType();
                }
                // The unlock goes ahead only if the bot just played has the same type as the
                // highest unlocked profile for this level.
                PlayerProfile next_to_unlock = profiles.getHighestUnlockedProfile(player_type);
                if (next_to_unlock != null)
                {
                    if (next_to_unlock.getType() == computer_player_type)
                    {
                        int unlock_type = next_to_unlock.getType();
                        GameStatistics stats = GameStatistics.load(context);
                        int[] history = stats.getOpponentHistory(player_type);
                        int win_count = 0;
                        // This counts only the leading run of matching entries; for example,
                        // history {3, 3, 5, 3} with unlock_type 3 gives win_count 2 and stops at
                        // 5.
                        for (int i = 0; i < history.length; i++)
                        {
                            if (history[i] == unlock_type)
                            {
                                win_count++;
                            }
                            else
                            {
                                break;
                            }
                        }
                        // With getUnlockNextCount 3 and win_count 2, remaining is 1 and nothing
                        // unlocks; the unlock happens only when remaining is exactly 0, and -1 is
                        // returned when no check ran.
                        remaining = next_to_unlock.getUnlockNextCount() - win_count;
                        if (remaining == 0)
                        {
                            profiles.unlockNextPlayer(player_type);
                            profiles.saveProfileStats();
                        }
                    }
                }
            }
        }
        return remaining;
    }
}
