/*
 * Keeps one lazily created, process-wide holder for the current HighScore, which stays null until
 * setHighScore is called.
 */
package drowning.zebra.bugsracefree;

public class Hscore
{

    private static Hscore instance;
    private HighScore highscore;

    protected Hscore()
    {
    }

    public static Hscore getInstance()
    {
        if (instance == null)
        {
            instance = new Hscore();
        }

        return instance;
    }

    public HighScore getHighScore()
    {
        return highscore;
    }

    public void setHighScore(HighScore highscore)
    {
        this.highscore = highscore;
    }
}
